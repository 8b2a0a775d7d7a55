/*
 * Exercises DefaultAuthenticationHandler against one LDAP server shared by the whole class and a
 * database obtained from TestEnv.freshDb before each test, and checks results by querying the
 * tables directly. Every test starts from the same rows: company 2 with code acme, and roles 10
 * (Admin) and 11 (Catalog Manager), along with a new AustinContext and a handler bound to it. The
 * helpers sql, user and rows seed rows and turn query results into single strings, so each
 * expectation reads as columns joined by | and rows by ;. LDAP is switched on once, before any
 * test runs.
 */
package common.security.common;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import common.TestEnv;
import common.context.AustinContext;
import common.context.common.SecurityContext;
import common.error.AustinException;
import common.util.EncryptionUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Login, LDAP login and user administration through DefaultAuthenticationHandler. */
class DefaultAuthenticationHandlerTest
{
	private static InMemoryDirectoryServer server;
	/**
	 * Reassigned in setUp before each test; sql and rows both go through it.
	 */
	private Connection db;
	/**
	 * The handler writes its login results into this context, and the tests read the security,
	 * locale, date and company values back from it.
	 */
	private AustinContext ctx;
	private DefaultAuthenticationHandler handler;

	@BeforeAll
	static void startLdap() throws Exception
	{
		server = TestEnv.startLdap();
		// Set once for the class, so every test runs with LDAP lookups on, including the tests
		// that use only database users.
		TestEnv.setting("enable_ldap", "true");
	}

	@AfterAll
	static void stopLdap()
	{
		// The true argument also closes any connections still open to the server.
		server.shutDown(true);
	}

	@BeforeEach
	void setUp() throws Exception
	{
		db = TestEnv.freshDb();
		// Company 2 is the target of the effective-company test.
		sql("insert into tsec_cmp_company values (2, 'Acme', 'acme', 'acme')");
		// Roles 10 and 11 are the roles the LDAP sync tests expect to be matched by name.
		sql("insert into tsec_rol_role values (10, 1, 'Admin')");
		sql("insert into tsec_rol_role values (11, 1, 'Catalog Manager')");
		ctx = new AustinContext();
		// The handler is built on ctx, so the tests read its results through ctx; tests that need
		// a second login state build their own pair.
		handler = new DefaultAuthenticationHandler(ctx);
	}

	private void sql(String sql) throws Exception
	{
		// The result is not checked; a failing statement throws and fails the test.
		db.createStatement().execute(sql);
	}

	/** The rows of the query, columns joined by "|", rows by ";". */
	private String rows(String sql) throws Exception
	{
		// Columns are read as strings, so numbers come back as text (1, -1) and an SQL null is
		// appended as the word null.
		ResultSet rs = db.createStatement().executeQuery(sql);
		StringBuilder sb = new StringBuilder();
		while (rs.next())
		{
			// A ; is added only when the buffer already holds text, so rows a and b give a;b, and
			// no rows give an empty string, which the tests use to assert that a row is absent.
			sb.append(sb.length() == 0 ? "" : ";");
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				sb.append(i == 1 ? "" : "|").append(rs.getString(i));
		}
		return sb.toString();
	}

	private void user(int id, String name, String password, int companyId, String ldapFlag, int logFlag, String notify)
		throws Exception
	{
		// Values are given by position, in this order: id, active Y, name, the password encrypted
		// with EncryptionUtil, First and Last, company, five nulls, log flag, LDAP flag, then
		// notify (a null notify is written as SQL null).
		sql("insert into tsec_scu_user values (" + id + ", 'Y', '" + name + "', '" + EncryptionUtil.encrypt(password)
			+ "', 'First', 'Last', " + companyId + ", null, null, null, null, null, " + logFlag + ", '" + ldapFlag + "', "
			+ (notify == null ? "null" : "'" + notify + "'") + ")");
	}

	@Test
	void validateLogsInADatabaseUserAndNotifiesHim() throws Exception
	{
		// login_tracker names a second address that receives a copy of the login message, which
		// appears as the second of the two expected rows.
		TestEnv.setting("login_tracker", "tracker@localhost");
		// Log flag 1 together with a notify address makes a successful login queue a message to
		// alice; company 1 is the company whose code is trigo.
		user(20, "alice", "pw", 1, "N", 1, "alice@localhost");
		sql("insert into tsec_urm_user_role_map values (20, 10)");
		// A wrong password and an unknown company code each fail, and after these failures isValid
		// is still false.
		assertFalse(handler.validate("alice", "wrong", "trigo"));
		assertFalse(handler.validate("alice", "pw", "nosuch"));
		assertFalse(handler.isValid());

		assertTrue(handler.validate("alice", "pw", "trigo"));
		SecurityContext sc = ctx.getSecurityContext();
		assertTrue(handler.isValid());
		assertEquals(20, sc.getUserId());
		assertEquals("alice", sc.getUsername());
		assertEquals("trigo", sc.getCompanyCode());
		assertEquals(1, ctx.getCompanyId());
		assertEquals("Admin", sc.getRoles()[0].getRoleName());
		assertEquals("en_US", ctx.getLocaleContext().getLocale());
		// The next test turns P00530 into +330 minutes (5 × 60 + 30), so the stored TIMEZONE
		// M00800 gives −(8 × 60) = −480.
		assertEquals(-480, ctx.getDateContext().getTimeDifference());
		// No settings were inserted for alice, so these three rows were written by the login
		// itself.
		assertEquals("DATEINPUTFORMAT|MDY;DATETIMEOUTPUTFORMAT|yyyy-MM-dd HH:mm:ss;TIMEZONE|M00800",
			rows("select ust_name, ust_value from tsec_ust_user_setting where ust_user_id = 20 order by ust_name"));
		assertEquals("MDY", sc.getUserSettingValue("DATEINPUTFORMAT", "DEFAULT_INSTANCE"));
		// Ordering by msg_to puts alice's copy before the tracker's; the subject takes the first
		// and last name from the user row.
		assertEquals("alice@localhost|Login of alice (First Last);tracker@localhost|Login of alice (First Last)",
			rows("select msg_to, msg_subject from tque_msg_message order by msg_to"));
	}

	@Test
	void storedSettingsDecideLocaleTimeOffsetAndDateInput() throws Exception
	{
		// Log flag 0, so no login message is expected; the empty queue at the end checks this.
		user(21, "bruno", "pw", 1, "N", 0, "bruno@localhost");
		sql("insert into tsec_ust_user_setting values (21, 'LOCALE', 'DEFAULT_INSTANCE', 'de_DE')");
		sql("insert into tsec_ust_user_setting values (21, 'TIMEZONE', 'DEFAULT_INSTANCE', 'P00530')");
		assertTrue(handler.validate("bruno", "pw", "trigo"));
		assertEquals("de_DE", ctx.getLocaleContext().getLocale());
		// P00530 is 5 hours 30 minutes ahead: 5 × 60 + 30 = 330.
		assertEquals(330, ctx.getDateContext().getTimeDifference());
		// DMY here, against MDY for alice, where only the locale and time zone differ and no
		// DATEINPUTFORMAT row was stored.
		assertEquals("DMY", ctx.getSecurityContext().getUserSettingValue("DATEINPUTFORMAT", "DEFAULT_INSTANCE"));
		assertEquals("", rows("select * from tque_msg_message"));
	}

	@Test
	void ldapUserInTheDatabaseIsSyncedFromLdap() throws Exception
	{
		// LDAP flag Y: the stored password does not log jdoe in (see the next line); the LDAP
		// password does.
		user(22, "jdoe", "unused", 1, "Y", 0, null);
		sql("insert into tsec_urm_user_role_map values (22, 11)");
		assertFalse(handler.validate("jdoe", "unused", "trigo"));
		// A fresh handler and context, so nothing from the failed attempt carries over.
		assertTrue(new DefaultAuthenticationHandler(new AustinContext()).validate("jdoe", "secret", "trigo"));
		// Name, email, phone, fax and address are overwritten with the values from the LDAP entry.
		assertEquals("John|Doe|jdoe@example.com|555-0100|555-0101|1 Main Street", rows("select scu_first_name, scu_last_name,"
			+ " scu_user_email, scu_user_phone, scu_user_fax, scu_user_address from tsec_scu_user where scu_user_id = 22"));
		// Role 10 is added beside the stored role 11.
		assertEquals("10;11", rows("select urm_role_id from tsec_urm_user_role_map where urm_user_id = 22 order by 1"));

		// LDAP no longer gives role 11 (now Editor), and gives Catalog Manager, unknown to the DB
		sql("update tsec_rol_role set rol_role_name = 'Editor' where rol_role_id = 11");
		assertTrue(new DefaultAuthenticationHandler(new AustinContext()).validate("jdoe", "secret", "trigo"));
		// Role 11 is removed once its name no longer matches, and no role row is created for the
		// unmatched name, so only 10 remains.
		assertEquals("10", rows("select urm_role_id from tsec_urm_user_role_map where urm_user_id = 22"));
	}

	@Test
	void ldapUserNewToTheDatabaseIsCreatedInTheOrganization() throws Exception
	{
		// A failed LDAP login creates no user row; the last assertion checks this.
		assertFalse(handler.validate("cwu", "secret3", "trigo"));
		assertTrue(handler.validate("asmith", "secret2", "trigo"));
		int id = ctx.getSecurityContext().getUserId();
		// The created row is active, flagged as LDAP and placed in company 1, the company of code
		// trigo.
		assertEquals("Y|Anna|Smith|asmith@example.com|1|Y", rows("select scu_active, scu_first_name, scu_last_name,"
			+ " scu_user_email, scu_company_id, scu_ldap_flag from tsec_scu_user where scu_username = 'asmith'"));
		assertEquals("11", rows("select urm_role_id from tsec_urm_user_role_map where urm_user_id = " + id));
		// The new user also gets a UOM map row in company 1 with source container −1.
		assertEquals("1|-1|UOM", rows("select eem_company_id, eem_src_container_id, eem_type from tcnt_eem_entry_entry_map"
			+ " where eem_src_entry_id = " + id));
		assertEquals("", rows("select * from tsec_scu_user where scu_username = 'cwu'"));
	}

	@Test
	void ldapUserGoneFromLdapIsMadeInactive() throws Exception
	{
		user(23, "gone", "pw", 1, "Y", 0, null);
		// Even the correct stored password fails, and the row is deactivated rather than deleted.
		assertFalse(handler.validate("gone", "pw", "trigo"));
		assertEquals("N", rows("select scu_active from tsec_scu_user where scu_user_id = 23"));
	}

	@Test
	void userAdministrationChangesTheDatabaseAndRaisesEvents() throws Exception
	{
		// addUser returns the new id; 5 and 6 become the destination container and destination
		// entry of the UOM map row, and the user is placed in company 1.
		int id = handler.addUser("bob", "Bob", "Brown", 5, 6);
		assertEquals("bob|Bob|Brown|1|N", rows("select scu_username, scu_first_name, scu_last_name, scu_company_id,"
			+ " scu_ldap_flag from tsec_scu_user where scu_user_id = " + id));
		assertEquals("1|-1|5|6|UOM", rows("select eem_company_id, eem_src_container_id, eem_dst_container_id,"
			+ " eem_dst_entry_id, eem_type from tcnt_eem_entry_entry_map where eem_src_entry_id = " + id));
		// A duplicate name in the same company and an empty name are each refused with exactly
		// these messages.
		assertEquals("The user name bob is already taken in this company.",
			assertThrows(AustinException.class, () -> handler.addUser("bob", "B", "B", 5, 6)).getMessage());
		assertEquals("A user cannot be added without a user name.",
			assertThrows(AustinException.class, () -> handler.addUser("", "B", "B", 5, 6)).getMessage());

		// Each setter writes one column; the combined row is checked once after all of them.
		handler.setActiveForUser(id, "Y");
		handler.resetPasswordForUser(id, "one");
		handler.changePasswordForUser(id, "one", "two");
		// After the change to two, one no longer matches, so this change is refused.
		assertThrows(AustinException.class, () -> handler.changePasswordForUser(id, "one", "three"));
		handler.setLdapFlag(id, "Y");
		handler.setLdapPhone(id, "p");
		handler.setLdapFax(id, "f");
		handler.setLdapAddress(id, "a");
		handler.setFirstName(id, "Rob");
		handler.setLastName(id, "Black");
		handler.setEmail(id, "rob@localhost");
		assertEquals("Y|" + EncryptionUtil.encrypt("two") + "|Y|p|f|a|Rob|Black|rob@localhost", rows("select scu_active,"
			+ " scu_password, scu_ldap_flag, scu_user_phone, scu_user_fax, scu_user_address, scu_first_name, scu_last_name,"
			+ " scu_user_email from tsec_scu_user where scu_user_id = " + id));

		UserData profile = new UserData();
		profile.setUserId(id);
		profile.setUsername("bob");
		profile.setFirstName("Robert");
		profile.setUserTitle("Dr");
		// Only some fields are set on profile; after this call the LDAP flag reads N again,
		// although setLdapFlag had set it to Y.
		handler.updateUserProfile(profile);
		assertEquals("Robert|Dr|N", handler.getUserProfile(id).getFirstName() + "|" + handler.getUserProfile(id).getUserTitle()
			+ "|" + rows("select scu_ldap_flag from tsec_scu_user where scu_user_id = " + id));

		// The report ends each step with <br>, and the roles are deleted before the user.
		assertEquals("The roles of user bob were deleted.<br>User bob was deleted.<br>", handler.deleteUser(id));
		assertEquals("", rows("select * from tsec_scu_user where scu_user_id = " + id));
		// Events are read in queue order; both the reset and the change log a password change, and
		// only the role deletion, not the user deletion, appears.
		assertEquals("User bob was added.;The password of user bob was changed.;The password of user bob was changed.;"
			+ "The profile of user bob was modified.;The roles of user bob were deleted.",
			rows("select que_message from tevt_que_queue order by que_id"));
	}

	@Test
	void getUserDataAndTheEffectiveCompanyOfCompanyOneUsers() throws Exception
	{
		// isValid is true after getUserData alone, with no call to validate.
		assertEquals("trigo_root", handler.getUserData(1).getUsername());
		assertTrue(handler.isValid());
		// A company 1 user can switch the effective company by code or by id; the unknown id 99 is
		// refused and leaves the company at 1.
		assertTrue(handler.setEffCmpUsingCode("acme"));
		assertEquals(2, ctx.getCompanyId());
		assertTrue(handler.setEffCmpUsingId(1));
		assertFalse(handler.setEffCmpUsingId(99));
		assertEquals(1, ctx.getCompanyId());
		assertThrows(AustinException.class, () -> handler.getUserData(404));

		user(24, "carol", "pw", 2, "N", 0, null);
		AustinContext other = new AustinContext();
		DefaultAuthenticationHandler acme = new DefaultAuthenticationHandler(other);
		// Reading carol makes company 2 effective, and from there neither id 1 nor code trigo is
		// accepted.
		assertEquals("carol", acme.getUserData(24).getUsername());
		assertFalse(acme.setEffCmpUsingId(1));
		assertFalse(acme.setEffCmpUsingCode("trigo"));
		assertEquals(2, other.getCompanyId());
	}

	@Test
	void mainLogsInAndPrintsTheResult() throws Exception
	{
		// main runs in a separate JVM and logs in as Admin, so this row must exist before that
		// process starts.
		user(25, "Admin", "<password>", 1, "N", 0, null);
		// waitFor returns false if the process has not ended within 60 seconds.
		assertTrue(TestEnv.java(DefaultAuthenticationHandler.class).waitFor(60, TimeUnit.SECONDS));
		// The newest file in target whose name starts with DefaultAuthenticationHandler is taken
		// as this run's log; get throws if there is none.
		File log = Arrays.stream(new File("target").listFiles((d, n) -> n.startsWith("DefaultAuthenticationHandler")))
			.max(Comparator.comparingLong(File::lastModified)).get();
		assertTrue(Files.readString(log.toPath()).contains("logged in successfully = true"));
	}
}
