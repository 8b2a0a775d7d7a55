/*
 * Tests LDAP user lookups against an in-memory directory server that TestEnv starts once for the
 * class and that holds three people. The checks cover attributes and groups read into LdapUser and
 * a single space standing in for a missing attribute. They also check that every lookup closes its
 * connection, failed ones included, and that each context binds with the principal of its own
 * call. Finally, bind must give a context only for the right password.
 */
package com.ibm.ccd.ldap.common;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import common.TestEnv;
import common.context.AustinContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LdapUserFactoryTest
{
	private static final String PEOPLE = "ou=people,dc=example,dc=com";
	private static InMemoryDirectoryServer server;

	@BeforeAll
	static void startLdap() throws Exception
	{
		server = TestEnv.startLdap();
	}

	@AfterAll
	static void stopLdap()
	{
		server.shutDown(true);
	}

	@Test
	void getLdapUserReadsTheMappedAttributesAndGroups() throws Exception
	{
		LdapUser user = new LdapUserFactory().getLdapUser("jdoe");
		assertEquals("jdoe", user.getUserName());
		assertEquals("John", user.getFirstName());
		assertEquals("Doe", user.getLastName());
		assertEquals("jdoe@example.com", user.getEmailAddress());
		assertEquals("555-0100", user.getPhone());
		assertEquals("555-0101", user.getFax());
		assertEquals("1 Main Street", user.getAddress());
		assertEquals(Arrays.asList("Admin", "Catalog Manager"), user.getWPCRoles());

		LdapUser partial = new LdapUserFactory().getLdapUser("cwu");
		// A user without phone, fax or address gets a single space for each, not null, and an
		// empty role list.
		assertEquals(" ", partial.getPhone());
		assertEquals(" ", partial.getFax());
		assertEquals(" ", partial.getAddress());
		assertTrue(partial.getWPCRoles().isEmpty());
	}

	@Test
	void getAllLdapUsersReadsEveryUser() throws Exception
	{
		HashMap byName = new HashMap();
		for (LdapUser u : new LdapUserFactory().getAllLdapUsers())
			byName.put(u.getUserName(), u);
		assertEquals(3, byName.size());
		assertEquals("Smith", ((LdapUser) byName.get("asmith")).getLastName());
		assertEquals(Arrays.asList("Catalog Manager"), ((LdapUser) byName.get("asmith")).getWPCRoles());
		assertEquals("555-0100", ((LdapUser) byName.get("jdoe")).getPhone());
		assertEquals(" ", ((LdapUser) byName.get("cwu")).getPhone());
		assertEquals("cwu@example.com", ((LdapUser) byName.get("cwu")).getEmailAddress());
	}

	@Test
	void queryAllLdapUserKeysEachEntryByItsOwnId()
	{
		// cwu, between asmith and jdoe, has no phone
		HashMap byPhone = new FetchLDAPInfo().queryAllLdapUser(PEOPLE, new String[] { "uid", "telephoneNumber" },
			"telephoneNumber", "inetOrgPerson");
		assertEquals(Arrays.asList("asmith"), ((HashMap) byPhone.get("555-0200")).get("uid"));
		assertEquals(Arrays.asList("cwu"), ((HashMap) byPhone.get(null)).get("uid"));
	}

	@Test
	void lookupsCloseTheirConnections() throws Exception
	{
		// Connections already open form the baseline, and the wait at the end allows for closes
		// that complete after the calls return.
		int open = TestEnv.ldapConnections();
		assertEquals(3, new LdapUserFactory().getAllLdapUsers().length);
		assertNull(new LdapUserFactory().getLdapUser("nosuch"));
		assertNotNull(new FetchLDAPInfo().queryLdapUser(PEOPLE, new String[] { "uid" }, "uid", "jdoe", null, null,
			"inetOrgPerson", null));
		// A search under a base that does not exist throws, and its connection must be closed as
		// well.
		assertThrows(NamingException.class, () -> new FetchLDAPInfo().queryLdapUser("ou=nosuch,dc=example,dc=com",
			new String[] { "uid" }, "uid", "jdoe", null, null, "inetOrgPerson", new LdapUser()));
		TestEnv.await("the lookups' connections are closed", () -> TestEnv.ldapConnections() <= open);
	}

	@Test
	void eachConnectionTakesTheEnvironmentOfItsOwnCall() throws Exception
	{
		FetchLDAPInfo info = new FetchLDAPInfo();
		assertEquals("uid=jdoe," + PEOPLE, principal(info.getLdapContext("jdoe", "secret")));
		assertEquals("cn=Directory Manager", principal(info.getLdapContext()));
		// A copy of the configured environment, given another principal and password, so the
		// shared configuration map is left as it was.
		Hashtable env = new Hashtable(LDAPConfig.getLDAPConfig());
		env.put(Context.SECURITY_PRINCIPAL, "uid=asmith," + PEOPLE);
		env.put(Context.SECURITY_CREDENTIALS, "secret2");
		LdapUser user = new LdapUser();
		info.queryLdapUser(PEOPLE, new String[] { "uid" }, "uid", "asmith", null, env, "inetOrgPerson", user);
		// The context kept on the user carries the principal from env passed to this call, not the
		// one in the configuration.
		assertEquals("uid=asmith," + PEOPLE, principal(user.getLdapContext()));
	}

	private static Object principal(InitialLdapContext ctx) throws Exception
	{
		Object principal = ctx.getEnvironment().get(Context.SECURITY_PRINCIPAL);
		ctx.close();
		return principal;
	}

	@Test
	void bindGivesAContextOnlyForTheRightPassword()
	{
		assertNotNull(new FetchLDAPInfo(new AustinContext()).bind("jdoe", "secret"));
		assertNull(new FetchLDAPInfo(new AustinContext()).bind("jdoe", "wrong"));
	}
}
