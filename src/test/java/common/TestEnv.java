package common;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.h2.tools.RunScript;

/**
 * What the tests share: a fresh database loaded from schema.sql, a settings folder of their own,
 * an in-memory LDAP server, and programs run as child processes. Each test class runs in a JVM of
 * its own, so the settings it points at hold for the whole class.
 */
public class TestEnv
{
	/**
	 * This list keeps keys in the order they were set; a key set twice appears twice, and each
	 * copy passes the value current at start.
	 */
	private static final List SET = new ArrayList();
	private static final AtomicInteger LDAP_CONNECTIONS = new AtomicInteger();

	/** Sets a setting (a system property) for this JVM and the programs it starts. */
	public static void setting(String key, String value)
	{
		System.setProperty(key, value);
		SET.add(key);
	}

	/** A TCP port that nothing listens on now. */
	public static int freePort() throws Exception
	{
		// Port 0 lets the system pick a free port. The socket closes on return, so another process
		// could take the port before it is used.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/** A new database loaded from schema.sql; db_url points at it. Returns a connection to it. */
	public static Connection freshDb() throws Exception
	{
		// The nanoTime suffix gives each call a new database file. AUTO_SERVER lets the child
		// processes open the same file while this JVM holds it.
		String url = "jdbc:h2:" + new File("target/testdb/db" + System.nanoTime()).getAbsolutePath()
			+ ";MODE=Oracle;AUTO_SERVER=TRUE";
		// The programs get the URL behind the ccdstub prefix, while this JVM's own connection uses
		// the bare H2 URL.
		setting("db_url", "jdbc:ccdstub:" + url);
		Connection conn = DriverManager.getConnection(url, "sa", "");
		RunScript.execute(conn, new FileReader("src/main/resources/schema.sql"));
		return conn;
	}

	/**
	 * A settings folder of this test: etc/default with each "old=>new" replacement made in
	 * ldap_config.xml and common.properties; ccd.etc.dir points at it.
	 */
	public static Path settings(String... replacements) throws Exception
	{
		Path dir = Paths.get("target/testetc/etc" + System.nanoTime()).toAbsolutePath();
		Files.createDirectories(dir.resolve("default"));
		for (String name : new String[] { "ldap_config.xml", "common.properties" })
		{
			String text = Files.readString(Paths.get("etc/default", name));
			for (String r : replacements)
				text = text.replace(r.split("=>")[0], r.split("=>", 2)[1]);
			Files.writeString(dir.resolve("default").resolve(name), text);
		}
		// ccd.etc.dir is set only after both files have been written.
		setting("ccd.etc.dir", dir.toString());
		return dir;
	}

	/** The connections open now on the LDAP server of startLdap. */
	public static int ldapConnections()
	{
		return LDAP_CONNECTIONS.get();
	}

	/** An LDAP server holding etc/ldap/users.ldif, named by this test's ldap_config.xml. */
	public static InMemoryDirectoryServer startLdap() throws Exception
	{
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=Directory Manager", "password");
		config.setAccessLogHandler(new Handler()
		{
			public void publish(LogRecord r)
			{
				// "] DISCONNECT " does not contain "] CONNECT ", so a disconnect never increments
				// the count.
				if (r.getMessage().contains("] CONNECT "))
					LDAP_CONNECTIONS.incrementAndGet();
				else if (r.getMessage().contains("] DISCONNECT "))
					LDAP_CONNECTIONS.decrementAndGet();
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "etc/ldap/users.ldif");
		server.startListening();
		// The port is replaced in this test's copy of ldap_config.xml and common.properties.
		settings("ldap://127.0.0.1:10389=>ldap://127.0.0.1:" + server.getListenPort());
		return server;
	}

	/** Starts the main class in a JVM of its own, with this JVM's class path and settings. */
	public static Process java(Class main, String... args) throws Exception
	{
		List cmd = new ArrayList();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		// Only keys set through setting() are passed on, with their values as they are now; later
		// changes do not reach a process already started.
		for (Object key : SET)
			cmd.add("-D" + key + "=" + System.getProperty((String) key));
		cmd.add(main.getName());
		cmd.addAll(Arrays.asList(args));
		// Output and errors of each started program go to a log file of their own under target.
		return new ProcessBuilder(cmd).redirectErrorStream(true)
			.redirectOutput(new File("target/" + main.getSimpleName() + System.nanoTime() + ".log")).start();
	}

	/** Waits up to 20 s, polling every 20 ms, until the condition holds; a condition that throws does not hold. */
	public static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		Exception last = null;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				// A condition that returns null throws here, and is counted as not holding.
				if (condition.call().booleanValue())
					return;
			}
			catch (Exception e)
			{
				last = e;
			}
			Thread.sleep(20);
		}
		// The last exception the condition threw is attached as the cause.
		throw new AssertionError("Timed out waiting until " + what, last);
	}
}
