package com.ibm.ccd.ldap.common;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import common.TestEnv;
import common.context.AustinContext;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LdapUserFactoryTest
{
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
		assertEquals(" ", partial.getPhone());
		assertEquals(" ", partial.getFax());
		assertEquals(" ", partial.getAddress());
		assertTrue(partial.getWPCRoles().isEmpty());
	}

	@Test
	void getAllLdapUsersSkipsIncompleteEntries() throws Exception
	{
		HashMap byName = new HashMap();
		for (LdapUser u : new LdapUserFactory().getAllLdapUsers())
			byName.put(u.getUserName(), u);
		assertEquals(2, byName.size());
		assertEquals("Smith", ((LdapUser) byName.get("asmith")).getLastName());
		assertEquals(Arrays.asList("Catalog Manager"), ((LdapUser) byName.get("asmith")).getWPCRoles());
		assertEquals("555-0100", ((LdapUser) byName.get("jdoe")).getPhone());
	}

	@Test
	void bindGivesAContextOnlyForTheRightPassword()
	{
		assertNotNull(new FetchLDAPInfo(new AustinContext()).bind("jdoe", "secret"));
		assertNull(new FetchLDAPInfo(new AustinContext()).bind("jdoe", "wrong"));
	}
}
