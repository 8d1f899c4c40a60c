package quadelia;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A short example for the ConnectionFactory.
 * 
 * The optional first argument is a directory with a QuadeLia.properties
 * in it; it has to end with a file separator.
 * 
 */

public class Example {

	public static void main(String[] args) throws Exception {
		if (args.length > 0) ConnectionFactory.setPropertiesPath(args[0]);

		boolean connected = ConnectionFactory.connect();
		System.out.println("connected: " + connected);
		System.out.println("driver:    " + ConnectionFactory.getDriver());
		System.out.println("database:  " + ConnectionFactory.getDatabase());
		System.out.println("account:   " + ConnectionFactory.getAccount());

		// When connect() returns false the factory holds no connection, so getConnection() would
		// give null here.
		if (connected) {
			Statement st = ConnectionFactory.getConnection().createStatement();
			ResultSet rs = st.executeQuery("SELECT CURRENT_USER()");
			// The cursor starts before the first row, so next() has to run before getString(1).
			rs.next();
			System.out.println("current user: " + rs.getString(1));
			ConnectionFactory.getConnection().close();
		}
	}
}
