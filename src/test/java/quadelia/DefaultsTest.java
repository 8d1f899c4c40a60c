package quadelia;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * Runs in a JVM of its own (see pom.xml), so no other test has loaded a
 * properties file before; user.home and the working directory hold none.
 */

public class DefaultsTest {

	@Test
	public void connectsWithTheDefaultValues() throws Exception {
		// With no properties file anywhere, connect() has to succeed on the built-in values alone.
		assertTrue(ConnectionFactory.connect());
		ResultSet rs = ConnectionFactory.getConnection().createStatement().executeQuery("SELECT CURRENT_USER()");
		rs.next();
		// CURRENT_USER() gives the account and host the server matched.
		assertEquals("pupil@localhost", rs.getString(1));
		assertEquals(ConnectionFactory.DEFAULT_DRIVER,   ConnectionFactory.getDriver());
		assertEquals(ConnectionFactory.DEFAULT_DATABASE, ConnectionFactory.getDatabase());
		assertEquals(ConnectionFactory.DEFAULT_ACCOUNT,  ConnectionFactory.getAccount());
		assertEquals(ConnectionFactory.DEFAULT_PASSWORD, ConnectionFactory.getPassword());
		ConnectionFactory.getConnection().close();
	}
}
