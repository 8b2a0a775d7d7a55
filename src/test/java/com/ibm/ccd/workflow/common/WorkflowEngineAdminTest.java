/*
 * Tests the workflow engine in two ways: as an instance in this JVM, whose event pick-up is
 * checked against the database, and as a separate process administered through RootAdmin over RMI.
 * start prepares a fresh database and a free RMI port that both tests share. stop kills the
 * process only if the second test started one. exec turns any failure into null, so callers can
 * poll until the engine answers.
 */
package com.ibm.ccd.workflow.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.admin.common.RootAdmin;
import com.ibm.ccd.admin.interfaces.IRemoteWorkFlowEngine;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.DropEvent;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.AdminCmdEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** How the workflow engine takes events up, and the engine in a process of its own, administered through RootAdmin. */
class WorkflowEngineAdminTest
{
	private static Connection db;
	private static Process engine;

	@BeforeAll
	static void start() throws Exception
	{
		db = TestEnv.freshDb();
		TestEnv.setting("rmi_port", String.valueOf(TestEnv.freePort()));
	}

	@AfterAll
	static void stop()
	{
		if (engine != null)
			engine.destroyForcibly();
	}

	private static String exec(AdminCmdEnum cmd)
	{
		try
		{
			return RootAdmin.execCmdOnSvc("workflowengine", cmd, null, null, 0);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static String one(String sql) throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery(sql);
		// Expects at least one row and reads the first column as text.
		rs.next();
		return rs.getString(1);
	}

	/** Stores an event of area 1 posted by that user. */
	private static int post(int userId)
	{
		AustinContext ctx = new AustinContext();
		ctx.getSecurityContext().setUserId(userId);
		// A drop event for entry 7 of area 1 with no step. The context's user is the one who
		// posted it.
		return ctx.getWorkflowMgr().postEvent(new DropEvent(CollaborationArea.getById(ctx, 1), new int[] { 7 }, "", null));
	}

	@Test
	void theEngineTakesTheOldestNewEventForItsUserOrLeavesItNewWhenItCannot() throws Exception
	{
		db.createStatement().executeUpdate("insert into twfl_coa_collaboration_area values (1, 1, 'ca', 1, 'CATALOG', 'area', 'src', null, 'N')");
		// The service type is set before the engine is constructed, and the finally block unbinds
		// the engine from RMI.
		RMIUtils.setSvcTypeAndName(IRemoteWorkFlowEngine.SVC_ENUM);
		WorkflowEngine wfe = new WorkflowEngine();
		try
		{
			assertNull(wfe.getNextWorkflowEventAndMarkEventHandled());
			int unknownUsers = post(99), rootsEvent = post(1);
			// User 99 is unknown, so the engine cannot take that older event. It returns null
			// without moving on to root's event, and the event stays NEW.
			assertNull(wfe.getNextWorkflowEventAndMarkEventHandled());
			assertEquals("NEW", one("select wfe_event_status from twfl_wfe_workflow_event where wfe_id = " + unknownUsers));
			// taken again by another thread: the lock of the failed attempt is gone
			assertNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> wfe.getNextWorkflowEventAndMarkEventHandled()));

			// With the unknown user's event removed, root's event becomes the oldest new one.
			db.createStatement().executeUpdate("delete from twfl_wfe_workflow_event where wfe_id = " + unknownUsers);
			AbstractWorkflowEvent event = wfe.getNextWorkflowEventAndMarkEventHandled();
			assertEquals(rootsEvent, event.getId());
			assertEquals("PROCESSING", one("select wfe_event_status from twfl_wfe_workflow_event where wfe_id = " + rootsEvent));
			// The event's area carries a context for the posting user, user 1, whose name is
			// trigo_root.
			assertEquals("trigo_root", ((CollaborationArea) event.getCollaborationArea()).getContext().getSecurityContext().getUsername());
			// Taking the event leaves no rows in the lock table.
			assertEquals("0", one("select count(*) from tcon_lck_lock"));
			// Clears the events so that none is left for the engine process the other test starts.
			db.createStatement().executeUpdate("delete from twfl_wfe_workflow_event");
		}
		finally
		{
			RMIUtils.unbindSvc(wfe);
		}
	}

	@Test
	void rootAdminShowsTheEnginesStatusAndStopsIt() throws Exception
	{
		engine = TestEnv.java(WorkflowEngine.class);
		// the engine is bound before its thread pool is made: until then the status tells of the missing pool
		String status = null;
		// Polls every 100 ms for up to 30 s while the status is null or contains Error.
		for (long end = System.currentTimeMillis() + 30000; (status == null || status.contains("Error")) && System.currentTimeMillis() < end;
			Thread.sleep(100))
			status = exec(AdminCmdEnum.STATUS_FOR_CMD_LINE_ENUM);
		assertEquals("Workflow-Engine is picking up new Events (True/False) : true\n No of busy workflow engine threads :0", status);
		assertTrue(exec(AdminCmdEnum.STATUS_ENUM).contains("<li>Alive: true</li><li>Running: true</li>"));

		assertEquals("workflowengine stops after its running jobs.", exec(AdminCmdEnum.STOP_ENUM));
		// STOP lets the process end within 20 s with exit code 0, leaving no row in the JVM
		// registry.
		assertTrue(engine.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, engine.exitValue());
		assertEquals("0", one("select count(*) from tcon_jvm_registry"));
	}
}
