/*
 * Runs the event processor and the queue service as child processes sharing a fresh database, with
 * a GreenMail SMTP server on a port both know through the smtp_port setting. The tests run in a
 * fixed order because each relies on what the earlier ones leave behind: the third stops the SMTP
 * server, and the fourth stops both services. The event processor is started first and must answer
 * before the queue service starts. Results are observed in the tables through the shared
 * connection and, for mail, through GreenMail's received messages.
 */
package common.event;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.admin.common.RootAdmin;
import com.ibm.ccd.connectivity.common.QueueManager;
import com.ibm.ccd.connectivity.common.QueueService;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.AdminCmdEnum;
import common.util.EmailBean;

import jakarta.mail.internet.MimeMessage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The event processor and the queue manager, each running in a process of its own. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventProcessorQueueServiceTest
{
	private static Connection db;
	private static GreenMail smtp;
	private static Process eventProcessor;
	private static Process queueService;

	@BeforeAll
	static void start() throws Exception
	{
		db = TestEnv.freshDb();
		// Each setting is made before either process starts, because TestEnv.java passes on only
		// the settings made so far; the short poll times keep the awaits quick.
		TestEnv.setting("rmi_port", String.valueOf(TestEnv.freePort()));
		TestEnv.setting("smtp_port", String.valueOf(TestEnv.freePort()));
		TestEnv.setting("evp_poll_time", "100");
		TestEnv.setting("queuemanager_poll_time", "100");
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("smtp_port")), "127.0.0.1", "smtp"));
		smtp.start();
		// the first service creates the registry, so the second starts once the first answers
		eventProcessor = TestEnv.java(EventProcessor.class);
		// status returns null until the service answers, so await keeps polling until it does.
		TestEnv.await("the event processor answers", () -> status("eventprocessor") != null);
		queueService = TestEnv.java(QueueService.class);
		TestEnv.await("the queue manager answers", () -> status("queuemanager") != null);
	}

	@AfterAll
	static void stop()
	{
		for (Process p : new Process[] { queueService, eventProcessor })
			if (p != null)
				p.destroyForcibly();
		smtp.stop();
	}

	/**
	 * Any failure to reach the service, such as a registry that does not exist yet, becomes null
	 * instead of an exception.
	 */
	private static String status(String svc)
	{
		try
		{
			return RootAdmin.execCmdOnSvc(svc, AdminCmdEnum.STATUS_ENUM, null, null, 0);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns null when the query yields no row; count queries return their number as a string
	 * such as "0".
	 */
	private static String one(String sql) throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	@Order(1)
	void eventProcessorAuditsTheEventAndQueuesTheMailOfItsEnabledAlert() throws Exception
	{
		String alert = "insert into tevt_ald_alert_description (ald_company_id, ald_event_name, ald_enabled, ald_email) values ";
		db.createStatement().executeUpdate(alert + "(1, 'USER_ADDED', 'ENABLED', 'admin@example.com')");
		// A second, disabled alert for the same event, which must not produce a mail.
		db.createStatement().executeUpdate(alert + "(1, 'USER_ADDED', 'DISABLED', 'off@example.com')");

		Enqueue.enQueueUserAdded(new AustinContext(), "User jdoe was added.");

		// Done once the event is audited, the event queue is empty and exactly one USER_ADDED mail
		// is queued, which shows the disabled alert added none.
		TestEnv.await("the event is audited and alerted",
			() -> one("select alo_message from taud_alo_audit_log where alo_event_name = 'USER_ADDED'") != null
			&& one("select count(*) from tevt_que_queue").equals("0")
			&& one("select count(*) from tque_msg_message where msg_subject = 'USER_ADDED'").equals("1"));
		assertEquals("User jdoe was added.", one("select alo_message from taud_alo_audit_log"));
		// Recipient and body are joined into one string, so a single check covers both; the
		// recipient is the enabled alert's.
		assertEquals("admin@example.com User jdoe was added.",
			one("select msg_to || ' ' || msg_body from tque_msg_message where msg_subject = 'USER_ADDED'"));
	}

	@Test
	@Order(2)
	void queueManagerRollsBackAPollThatFailsOnAMessageInTheWrongState() throws Exception
	{
		// a mail, and behind it a failed one flagged for sending again, which fails each poll until it is marked arrived
		db.createStatement().executeUpdate("insert into tque_msg_message (msg_queue_id, msg_company_id, msg_status,"
			+ " msg_processable, msg_to, msg_subject, msg_body) values (1, 1, 'MSG_ARRIVED', 'TRUE', 'a@example.com', 'First', 'one'),"
			+ " (1, 1, 'MSG_SEND_FAILED', 'TRUE', 'b@example.com', 'Resent', 'two')");
		// Leaves the queue manager several polls in which the Resent message is still in the
		// failing state.
		Thread.sleep(1000);
		db.createStatement().executeUpdate("update tque_msg_message set msg_status = 'MSG_ARRIVED' where msg_subject = 'Resent'");
		// Once Resent is marked arrived, the next poll sends both, First included.
		TestEnv.await("both are sent", () -> one("select count(*) from tque_msg_message"
			+ " where msg_subject in ('First', 'Resent') and msg_status = 'MSG_SENT'").equals("2"));
	}

	@Test
	@Order(3)
	void queueManagerSendsTheQueuedMailOverSmtpOrMarksItFailed() throws Exception
	{
		QueueManager.sendEmail(new AustinContext(), new EmailBean("jdoe@example.com", "Welcome", "Hello jdoe"));
		// nvl2 yields 'picked' when a pickup time is set, so status, processable flag and pickup
		// come back as one string.
		String sql = "select msg_status || ' ' || msg_processable || ' ' || nvl2(msg_send_pickup_time, 'picked', '-')"
			+ " from tque_msg_message where msg_subject = 'Welcome'";
		TestEnv.await("the mail is sent", () -> one(sql).startsWith("MSG_SENT"));
		// A sent mail is expected to be no longer processable and to carry its pickup time.
		assertEquals("MSG_SENT FALSE picked", one(sql));
		MimeMessage mail = null;
		// GreenMail also holds mails from the earlier tests, so the one sent here is picked out by
		// its subject.
		for (MimeMessage m : smtp.getReceivedMessages())
			if ("Welcome".equals(m.getSubject()))
				mail = m;
		assertEquals("Hello jdoe", ((String) mail.getContent()).trim());

		// With the SMTP server down, the next send cannot connect and should end as
		// MSG_SEND_FAILED with the connect error recorded.
		smtp.stop();
		QueueManager.sendEmail(new AustinContext(), new EmailBean("jdoe@example.com", "Again", "Hello again"));
		TestEnv.await("the mail fails", () -> "MSG_SEND_FAILED".equals(one("select msg_status from tque_msg_message where msg_subject = 'Again'")));
		assertTrue(one("select msg_error from tque_msg_message where msg_subject = 'Again'").contains("Connect"));
	}

	@Test
	@Order(4)
	void rootAdminReportsStatusAndStopsBothServices() throws Exception
	{
		assertTrue(status("eventprocessor").startsWith("The event processor is running."));
		assertTrue(status("queuemanager").startsWith("The queue manager is running"));
		// the registry lives in the event processor's process, so that one stops last
		assertEquals("The queue manager will stop.", RootAdmin.execCmdOnSvc("queuemanager", AdminCmdEnum.STOP_ENUM, null, null, 0));
		// The stop command only announces the stop, so the test waits for the process to exit
		// before stopping the event processor.
		assertTrue(queueService.waitFor(20, TimeUnit.SECONDS));
		assertEquals("event processor stopped", RootAdmin.execCmdOnSvc("eventprocessor", AdminCmdEnum.STOP_ENUM, null, null, 0));
		assertTrue(eventProcessor.waitFor(20, TimeUnit.SECONDS));
		// An empty registry table shows the event processor removed its entry as it stopped.
		assertEquals("0", one("select count(*) from tcon_jvm_registry"), "the event processor deregistered");
	}
}
