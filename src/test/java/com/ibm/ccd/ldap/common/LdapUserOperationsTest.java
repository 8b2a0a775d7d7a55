/*
 * Tests the LDAP user lookups that a script exposes, by running script functions against an
 * in-memory directory started once for the class. setUp starts the directory and a fresh database
 * before loading SCRIPT, so every test calls the same script through run. The helper text reads
 * each returned Reader into a string.
 */
package com.ibm.ccd.ldap.common;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import common.TestEnv;
import common.context.AustinContext;
import common.interpreter.engine.Script;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The LDAP script operations, called from a script. */
class LdapUserOperationsTest
{
	/**
	 * one looks a user up with no connection settings. withParams passes JNDI environment
	 * properties that point at the in-memory server on the port the test gives it.
	 */
	private static final String SCRIPT = "function one(name) { return getLdapUser(name); }\n"
		+ "function withParams(name, port) { return getLdapUser(name, {\n"
		+ " 'java.naming.factory.initial': 'com.sun.jndi.ldap.LdapCtxFactory',\n"
		+ " 'java.naming.provider.url': 'ldap://127.0.0.1:' + port,\n"
		+ " 'java.naming.security.principal': 'cn=Directory Manager',\n"
		+ " 'java.naming.security.credentials': 'password' }); }\n"
		+ "function all() { return getAllLdapUser(); }\n";

	private static InMemoryDirectoryServer server;
	private static AustinContext ctx;
	private static Script script;

	@BeforeAll
	static void setUp() throws Exception
	{
		server = TestEnv.startLdap();
		TestEnv.freshDb();
		ctx = new AustinContext();
		script = Script.getScript(ctx, new StringReader(SCRIPT), false);
	}

	@AfterAll
	static void stopLdap()
	{
		server.shutDown(true);
	}

	private static Object run(String function, Object... args)
	{
		// Each call gets a new empty map and its arguments as a mutable list.
		return script.runFunction(ctx, new HashMap(), function, new ArrayList(Arrays.asList(args)));
	}

	private static String text(Object reader) throws Exception
	{
		StringWriter out = new StringWriter();
		((Reader) reader).transferTo(out);
		return out.toString();
	}

	@Test
	void getLdapUserReturnsTheUserLineAndStoresIt() throws Exception
	{
		// The document holds other content beforehand, so the next two assertions show that the
		// lookup replaces it with just the user's line.
		ctx.getDocStoreMgr().create("/ldap/ldapUser", false).setContent("an older\ncontent");
		String line = "jdoe|John|Doe|jdoe@example.com|Admin,Catalog Manager";
		assertEquals(line, text(run("one", "jdoe")));
		assertEquals(line, text(ctx.getDocStoreMgr().get("/ldap/ldapUser").getContentReader()));
		assertEquals(line, text(run("withParams", "jdoe", server.getListenPort())));
		// An empty name gives null instead of a reader.
		assertNull(run("one", ""));
		// Waits until the directory reports no open connections, so each lookup must close its
		// own.
		TestEnv.await("the lookups' connections are closed", () -> TestEnv.ldapConnections() == 0);
	}

	@Test
	void getAllLdapUserReturnsALinePerUser() throws Exception
	{
		// The order of the lines is not asserted, so they are sorted first. cwu has no groups,
		// which leaves the last field empty.
		String[] lines = text(run("all")).split("\n");
		Arrays.sort(lines);
		assertArrayEquals(new String[] { "asmith|Anna|Smith|asmith@example.com|Catalog Manager", "cwu|Chen|Wu|cwu@example.com|",
			"jdoe|John|Doe|jdoe@example.com|Admin,Catalog Manager" }, lines);
	}
}
