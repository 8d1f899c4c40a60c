package quadelia;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * This is a simple ConnectionFactory with three different ways to 
 * configure it.
 * 
 * 1. Default values: It has implemented default values.
 * 2. QuadeLia.properties in the directory of this application.
 * 3. QuadeLia.properties in your home directory.
 * 
 */

public class ConnectionFactory {
	
	/**
	 * These are read once, when the class is initialised; later changes to the system properties
	 * are not seen.
	 */
	public final static String HOME_DIR = System.getProperty("user.home");  
	public final static String CURR_DIR = System.getProperty("user.dir"); 
	public final static String FILE_SEP = System.getProperty("file.separator");
	public final static String PROPERTY_FILENAME = "QuadeLia.properties";
	
		// default values
	public final static String DEFAULT_DRIVER    = "com.mysql.jdbc.Driver";
	public final static String DEFAULT_PASSWORD  = "PASSWORD_PLACEHOLDER";
	public final static String DEFAULT_ACCOUNT   = "pupil";
	public final static String DEFAULT_DATABASE  = "jdbc:mysql://localhost:3306";

		// strings used in the properties file
	public final static String PROP_DRIVER_KEY   = "driver";
	public final static String PROP_PASSWORD_KEY = "password";
	public final static String PROP_ACCOUNT_KEY  = "account";
	public final static String PROP_DATABASE_KEY = "database";

	private static String DRIVER_VALUE   = DEFAULT_DRIVER;
	private static String PASSWORD_VALUE = DEFAULT_PASSWORD;
	private static String ACCOUNT_VALUE  = DEFAULT_ACCOUNT;
	private static String DATABASE_VALUE = DEFAULT_DATABASE;
	private static String PROPERTY_PATH = ""; // if this file exists, it has priority over the others.

	private static Connection con = null;	
	
	// prevent creation of new instances
	private static ConnectionFactory cf = new ConnectionFactory();
	/**
	 * The private constructor keeps all state static; the single instance is never used.
	 */
	private ConnectionFactory() {};
		
	/**
	 * This is the main method for getting a connection for accessing databases.
	 * It reads automatically the system default locations for properties file.
	 * 
	 * @return true if a connection could be established
	 * @throws Exception
	 */
	public static boolean connect() throws Exception {
		 
		// reading the default values if a file exists
		String propertiesPath = getPropertiesPath();
		System.out.println("path: " + propertiesPath);
		
		try	{
			if (propertiesPath != "") {
				FileInputStream fis = new FileInputStream(propertiesPath);
				// A file that was found replaces all four values, a missing key by its default,
				// even when the connection attempt later fails.
				loadProperties(fis);
				fis.close();
			}
		} catch (Exception ex) {
			System.err.println("ERROR by open Stream "+ex);
		}
		
		// closing the connection
		if (null != con) con.close();  // there may be an existing connection
		// Clearing the field first means a failed attempt below leaves it null, so connect()
		// returns false instead of reporting an old connection.
		con=null;						/* on this point we ever start from 
										 * scratch, don't reuse an existing
										 * connection */
		try {
			System.out.println("loading driver class " + DRIVER_VALUE  + " ...");
			// Loading the class lets drivers that register themselves in a static initializer
			// become known to DriverManager before getConnection.
			Class.forName(DRIVER_VALUE);
			
			System.out.println("connecting db " + DATABASE_VALUE + " ...");
			con = DriverManager.getConnection(
					DATABASE_VALUE,	ACCOUNT_VALUE, PASSWORD_VALUE);
			System.out.println("returning con " + con);
		} catch (Exception ex) {
			// The password is left out of the log line on purpose; only driver, URL and account
			// are printed.
			System.err.println("ERROR by connect "+ex+ " for " +
					"driver=" + DRIVER_VALUE   +
					",db="    + DATABASE_VALUE +
					",account=" + ACCOUNT_VALUE  +
					",pwd=***" );
		}
				
		// Failures are logged, not thrown, so this boolean is the caller's only sign of success;
		// getConnection() returns null after a failed attempt.
		return (con!=null); // true if a connection is available
	}
	
	public static Connection getConnection() {
		return con;
	}
	
	private static void loadProperties(FileInputStream fis) throws Exception {
		Properties p = new Properties();
		try
		{
			p.load(fis);
			DRIVER_VALUE   = p.getProperty(PROP_DRIVER_KEY, DEFAULT_DRIVER);
			PASSWORD_VALUE = p.getProperty(PROP_PASSWORD_KEY, DEFAULT_PASSWORD);
			ACCOUNT_VALUE  = p.getProperty(PROP_ACCOUNT_KEY, DEFAULT_ACCOUNT);
			DATABASE_VALUE = p.getProperty(PROP_DATABASE_KEY, DEFAULT_DATABASE);
		}
		catch (Exception ex)
		{
			System.err.println("Reading the properties was not successful " + ex);
		}
	}
	
	/**
	 * get values for some variables available, maybe for some informations
	 * @return DRIVER_VALUE String for current Properties
	 */
	public static String getDriver  () { return DRIVER_VALUE  ;} 
	public static String getPassword() { return PASSWORD_VALUE;} 
	public static String getAccount () { return ACCOUNT_VALUE ;} 
	public static String getDatabase() { return DATABASE_VALUE;} 
	 
    /**
     * The properties file has to can be placed at three possible locations 
     * in this order:
     * 
     * 1. by setPropertiesPath(String)
     * 2. in the current working directory.
     * 3. in the home directory of the user. 
     * 
     * @return String
     */ 
    
    public static String getPropertiesPath() {
	    String path = "";
	    // PROPERTY_PATH is joined to the file name with no separator, so a directory given to
	    // setPropertiesPath must end with one. With the empty default, this names
	    // QuadeLia.properties relative to the working directory.
	    File file_cmd  = new File(PROPERTY_PATH + PROPERTY_FILENAME);
	    File file_curr = new File(CURR_DIR      + FILE_SEP + PROPERTY_FILENAME);
	    File file_home = new File(HOME_DIR      + FILE_SEP + PROPERTY_FILENAME);
	    
	    if (file_cmd.exists()) { 
	    	path = PROPERTY_PATH + PROPERTY_FILENAME;
	    } else {
	    	System.out.println("INFO: given file is not valid");
	    }

        // the current directory is tried before the home directory
        if (path.equals("")) {
		    if (file_curr.exists()) {
		    	path = CURR_DIR+FILE_SEP+PROPERTY_FILENAME;
		    } else if (file_home.exists()) { 
		    	path = HOME_DIR+FILE_SEP+PROPERTY_FILENAME;
		    } else {
		    	System.out.println("INFO: default values used");
		    }
        } // if no file were found, path = ""
	    return path;
	}
		
	/**
	 * @param PROPERTY_PATH set a directory to read properties from
	 */
	public static void setPropertiesPath(String PROPERTY_PATH) {
		// This takes effect only on the next connect() call, which reads the path again.
		ConnectionFactory.PROPERTY_PATH = PROPERTY_PATH;
	}
}
