/*
 * Checks how ConnectionFactory chooses its properties file and connects: a given directory wins
 * over the working directory, which wins over user.home; missing keys fall back to defaults; a
 * second connect closes the first connection; a failed connect returns false, keeps no connection
 * and prints the account but not the password to System.err. The properties path is static state
 * in ConnectionFactory, so the @After method resets it and deletes every written file.
 */
package quadelia;

import static org.junit.Assert.*;
import static quadelia.ConnectionFactory.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;

import org.junit.After;
import org.junit.Test;

/**
 * user.home and the working directory are folders under target/ (see pom.xml);
 * each test deletes the files it wrote.
 */

public class ConnectionFactoryTest {

	private static final File HOME  = new File(HOME_DIR);
	private static final File CURR  = new File(CURR_DIR);
	/**
	 * A sibling of the working directory, so it is created on first write.
	 */
	private static final File GIVEN = new File(CURR.getParentFile(), "given");

	@After
	public void removeFiles() {
		for (File dir : new File[] { HOME, CURR, GIVEN }) new File(dir, PROPERTY_FILENAME).delete();
		// Clears the given path, which would otherwise carry over into later tests.
		setPropertiesPath("");
	}

	private static void write(File dir, String driver, String password, String database) throws Exception {
		write(dir, PROP_DRIVER_KEY   + "=" + driver   + "\n"
				 + PROP_PASSWORD_KEY + "=" + password + "\n"
				 + PROP_ACCOUNT_KEY  + "=" + DEFAULT_ACCOUNT + "\n"
				 + PROP_DATABASE_KEY + "=" + database + "\n");
	}

	/**
	 * mkdirs is needed because GIVEN does not exist beforehand; FileWriter replaces any earlier
	 * file.
	 */
	private static void write(File dir, String lines) throws Exception {
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, PROPERTY_FILENAME))) {
			w.write(lines);
		}
	}

	@Test
	public void givenDirectoryBeforeWorkingDirectoryBeforeHome() throws Exception {
		setPropertiesPath(GIVEN.getPath() + FILE_SEP);

		// Each write adds a file of higher priority while the lower ones stay, so the reported
		// path and database move from home to working directory to given directory.
		write(HOME, DEFAULT_DRIVER, DEFAULT_PASSWORD, "jdbc:mysql://localhost:3306");
		assertEquals(HOME_DIR + FILE_SEP + PROPERTY_FILENAME, getPropertiesPath());
		assertTrue(connect());
		assertEquals("jdbc:mysql://localhost:3306", getDatabase());

		write(CURR, DEFAULT_DRIVER, DEFAULT_PASSWORD, "jdbc:mysql://127.0.0.1:3306");
		assertEquals(CURR_DIR + FILE_SEP + PROPERTY_FILENAME, getPropertiesPath());
		assertTrue(connect());
		assertEquals("jdbc:mysql://127.0.0.1:3306", getDatabase());

		write(GIVEN, "com.mysql.cj.jdbc.Driver", DEFAULT_PASSWORD, "jdbc:mysql://localhost");
		assertEquals(GIVEN.getPath() + FILE_SEP + PROPERTY_FILENAME, getPropertiesPath());
		assertTrue(connect());
		assertEquals("jdbc:mysql://localhost", getDatabase());
		assertEquals("com.mysql.cj.jdbc.Driver", getDriver());
	}

	@Test
	public void missingKeysTakeTheirDefaults() throws Exception {
		// Only the password is written, so every other value must come from its default.
		write(CURR, PROP_PASSWORD_KEY + "=" + DEFAULT_PASSWORD + "\n");
		assertTrue(connect());
		assertEquals(DEFAULT_DRIVER, getDriver());
		assertEquals(DEFAULT_ACCOUNT, getAccount());
		assertEquals(DEFAULT_DATABASE, getDatabase());
	}

	@Test
	public void connectAgainClosesTheFirstConnection() throws Exception {
		write(CURR, DEFAULT_DRIVER, DEFAULT_PASSWORD, DEFAULT_DATABASE);
		assertTrue(connect());
		Connection first = getConnection();
		assertTrue(connect());
		assertTrue(first.isClosed());
		assertFalse(getConnection().isClosed());
	}

	@Test
	public void wrongPasswordReturnsFalseAndLeavesNoConnection() throws Exception {
		write(CURR, DEFAULT_DRIVER, DEFAULT_PASSWORD, DEFAULT_DATABASE);
		assertTrue(connect());

		write(CURR, DEFAULT_DRIVER, "not-the-password", DEFAULT_DATABASE);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			assertFalse(connect());
		} finally {
			// Restored in finally so a failing assertion cannot leave System.err redirected.
			System.setErr(stderr);
		}
		// The failure also drops the connection made earlier with the right password.
		assertNull(getConnection());
		assertTrue(err.toString().contains("account=" + DEFAULT_ACCOUNT));
		assertFalse(err.toString().contains("not-the-password"));
	}
}
