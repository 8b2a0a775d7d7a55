/*
 * Checks the event queue in one process with no services running: Enqueue stores events stamped
 * with the context's company and user, DeQueue.getTop reads the oldest, and deleteById removes it.
 * PopulateUsage counts events per event type and company, and the generated alert table is
 * searched by company, enabled flag and event name. Each test gets a fresh database and a context
 * with company 7 and user 3.
 */
package common.event;

import static org.junit.jupiter.api.Assertions.*;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.AlertEnum;
import common.event.common.PopulateUsage;
import common.event.queue.DeQueue;
import common.gendb.GenEvtAldAlertDescription;
import common.gendb.GenEvtAldAlertDescriptionTable;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventQueueTest
{
	private Connection db;
	private AustinContext ctx;

	@BeforeEach
	void setUp() throws Exception
	{
		db = TestEnv.freshDb();
		ctx = new AustinContext();
		// These ids are stamped on every event queued with this context, as the checks on cmpId
		// and userId show.
		ctx.getSecurityContext().setEffCmpId(7);
		ctx.getSecurityContext().setUserId(3);
	}

	private String one(String sql) throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	void eventsComeOffTheQueueOldestFirstAsStored() throws Exception
	{
		Enqueue.enQueueUserAdded(ctx, "jdoe added");
		Enqueue.enQueueUserRoleDeleted(ctx, "roles of jdoe deleted", "jdoe", "All");

		Event first = DeQueue.getTop(ctx);
		assertEquals(EventXML.USER_ADDED, first.id);
		assertEquals(7, first.cmpId);
		assertEquals(3, first.userId);
		assertEquals("jdoe added", first.message);
		// Parameters come back as strings, so the company id reads as "7".
		assertEquals("7", first.getParamValue("cmpid"));
		DeQueue.deleteById(ctx, first);

		Event second = DeQueue.getTop(ctx);
		assertEquals(EventXML.USER_ROLE_DELETED, second.id);
		assertEquals("jdoe", second.getParamValue("username"));
		assertEquals("All", second.getParamValue("roles"));
		DeQueue.deleteById(ctx, second);
		// Once both events are deleted the queue yields null.
		assertNull(DeQueue.getTop(ctx));
	}

	@Test
	void usageIsCountedPerEventTypeAndCompany() throws Exception
	{
		Enqueue.enQueuePasswordChanged(ctx, "password of jdoe changed");
		// The second event is queued under company 8, so usage splits across two companies.
		ctx.getSecurityContext().setEffCmpId(8);
		Enqueue.enQueuePasswordChanged(ctx, "password of asmith changed");
		PopulateUsage usage = new PopulateUsage();
		// Drains the queue, deleting each event after its usage is counted.
		for (Event evt; (evt = DeQueue.getTop(ctx)) != null; DeQueue.deleteById(ctx, evt))
			usage.addUsageData(ctx, evt);
		Enqueue.enQueuePasswordChanged(ctx, "password of asmith changed again");
		// The third event is counted without being deleted, raising company 8 to 2 and giving "7
		// 1, 8 2".
		usage.addUsageData(ctx, DeQueue.getTop(ctx));
		assertEquals("7 1, 8 2", one("select listagg(usg_company_id || ' ' || usg_count, ', ') within group (order by usg_company_id)"
			+ " from tusg_usg_usage_event where usg_event_name = 'PASSWORD_CHANGED'"));
	}

	@Test
	void alertsAreFoundByCompanyEventTypeAndEnabledFlag() throws Exception
	{
		String insert = "insert into tevt_ald_alert_description (ald_company_id, ald_event_name, ald_enabled, ald_email) values ";
		db.createStatement().executeUpdate(insert + "(7, 'USER_ADDED', 'ENABLED', 'a@example.com')");
		db.createStatement().executeUpdate(insert + "(7, 'USER_ADDED', 'DISABLED', 'b@example.com')");
		db.createStatement().executeUpdate(insert + "(8, 'USER_ADDED', 'ENABLED', 'c@example.com')");
		db.createStatement().executeUpdate(insert + "(7, 'PASSWORD_CHANGED', 'ENABLED', 'd@example.com')");

		// Only a matching company, enabled flag and event name qualify, which leaves the single
		// row for company 7.
		GenEvtAldAlertDescription[] alerts = GenEvtAldAlertDescriptionTable.getByEventType(ctx, 7,
			AlertEnum.ENABLED_ENUM.db, "USER_ADDED");
		assertEquals(1, alerts.length);
		assertEquals("a@example.com", alerts[0].getEmail());
	}
}
