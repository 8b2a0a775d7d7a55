/*
 * Runs the workflow engine as a child process against a fresh seeded database and checks what it
 * leaves in the tables. The BeforeAll step sets the database, port and poll settings before
 * starting the process, because the child gets only settings made up to that point. Scripts,
 * direct posts from this JVM and engine-side processing are observed only through SQL, with
 * waitUntil polling until the engine catches up. Step 7 carries a timeout of 2 and a TIMEOUT edge
 * to Late, which the deadline test relies on.
 */
package com.ibm.ccd.workflow.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.TestEnv;
import common.context.AustinContext;
import common.fastcollections.FastIntArrayList;
import common.interpreter.engine.Script;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The workflow engine, running in a process of its own, runs the events of the collaboration areas. */
class WorkflowEngineTest
{
	/**
	 * Connection to the same database the engine reaches through the db_url setting, so it can
	 * read the rows the engine writes.
	 */
	private static Connection db;
	private static AustinContext ctx;
	/**
	 * Stays null if setup fails before the process starts, which is why stop checks it.
	 */
	private static Process engine;

	@BeforeAll
	static void start() throws Exception
	{
		db = TestEnv.freshDb();
		// A port that is free right now, so the engine's RMI endpoint does not clash with one
		// already listening.
		TestEnv.setting("rmi_port", String.valueOf(TestEnv.freePort()));
		// A short poll time keeps each waitUntil below far from its 30 s limit.
		TestEnv.setting("wfe_db_event_poll_time", "100");
		ctx = new AustinContext();
		// Items 901 to 904 (keys A to D) belong to catalog 1, the source catalog of every area,
		// and the tests check them out or move them by these ids.
		for (String sql : new String[] {
			"insert into tctg_ctg_catalog values (1, 1, 'src'), (1, 2, 'area')",
			"insert into tctg_itm_item values (1, 901, 1, 'A', null, 1, 999999999), (1, 902, 1, 'B', null, 1, 999999999),"
				+ " (1, 903, 1, 'C', null, 1, 999999999), (1, 904, 1, 'D', null, 1, 999999999)",
			// workflow 1: Initial -> Success; workflow 2: Initial -> Review, Wait (timeout 2 s) -TIMEOUT-> Late, Approve
			"insert into twfl_wfd_workflow_def values (1, 1, 'w1'), (2, 1, 'w2')",
			"insert into twfl_std_step_def values (1, 1, 'Initial', 'INITIAL', null, null, 'N', null),"
				+ " (2, 1, 'Success', 'SUCCESS', null, null, 'N', null), (3, 1, 'Failure', 'FAILURE', null, null, 'N', null),"
				+ " (4, 1, 'Fixit', 'FIXIT', null, null, 'N', null), (5, 2, 'Initial', 'INITIAL', null, null, 'N', null),"
				+ " (6, 2, 'Review', 'GENERAL', null, null, 'N', null), (7, 2, 'Wait', 'GENERAL', null, null, 'N', 2),"
				+ " (8, 2, 'Late', 'GENERAL', null, null, 'N', null), (9, 2, 'Approve', 'AND_APPROVAL', null, null, 'N', null)",
			"insert into twfl_wfg_workflow_graph values (1, 'DONE', 2), (5, 'DONE', 6), (7, 'TIMEOUT', 8)",
			// areas 1 and 3 (locked) of workflow 1, area 2 of workflow 2
			"insert into twfl_coa_collaboration_area values (1, 1, 'ca1', 1, 'CATALOG', 'area', 'src', '1', 'N'),"
				+ " (2, 1, 'ca2', 2, 'CATALOG', 'area', 'src', '1', 'N'), (3, 1, 'ca3', 1, 'CATALOG', 'area', 'src', '1', 'Y')" })
			db.createStatement().executeUpdate(sql);
		// Started only after the rows and every setting exist, since TestEnv.java passes on just
		// the settings made so far.
		engine = TestEnv.java(WorkflowEngine.class);
	}

	@AfterAll
	static void stop()
	{
		if (engine != null)
			engine.destroyForcibly();
	}

	/**
	 * Reads the first column of the first row as an int; it suits count(*) queries, which always
	 * return exactly one row.
	 */
	private static int one(String sql) throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	/**
	 * Polls every 100 ms for up to 30 s and returns false on timeout rather than throwing, so
	 * callers wrap it in assertTrue; an exception from the condition ends the wait at once, unlike
	 * TestEnv.await.
	 */
	private static boolean waitUntil(Callable<Boolean> done) throws Exception
	{
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100))
			if (done.call())
				return true;
		return false;
	}

	/** The value of the script call, with the area and an entry set of the area's source entries as variables. */
	private static Object run(String call, int areaId, int... srcEntryIds)
	{
		// The script sees area and entrySet by name, and the call is wrapped in a function f so
		// that its return value comes back as this method's result.
		CollaborationArea ca = CollaborationArea.getById(ctx, areaId);
		HashMap vars = new HashMap(Map.of("area", ca, "entrySet", AbstractEntrySet.getEntrySet(ctx, ca.getSrcContainer(), srcEntryIds)));
		return Script.getScript(ctx, new StringReader("function f() { return " + call + "; }"), false).runFunction(ctx, vars, "f", new ArrayList());
	}

	/**
	 * With no arguments the list is empty, which the move test uses to post a move of nothing.
	 */
	private static FastIntArrayList ids(int... ids)
	{
		FastIntArrayList list = new FastIntArrayList();
		list.add(ids);
		return list;
	}

	private static IStepAtPath step(String path)
	{
		// Each step path named in these tests belongs to workflow 2; the lookup passes the id 2,
		// which area 2 also carries.
		return StepAtPath.getByTextPath(ctx, 2, path);
	}

	/** The paths of the steps of area 2 the entry is at. */
	private static List stepsOf(int entryId) throws Exception
	{
		List paths = new ArrayList();
		// Sorted by path, so a result compares reliably with a List.of; an entry at no step of
		// area 2 gives an empty list.
		ResultSet rs = db.createStatement().executeQuery("select spt_text_path from TWFL_CAE_COLL_AREA_ENTRY, twfl_spt_step_path"
			+ " where spt_id = CAE_STEP_PATH_ID and CAE_CA_ID = 2 and CAE_ENTRY_ID = " + entryId + " order by 1");
		while (rs.next())
			paths.add(rs.getString(1));
		return paths;
	}

	@Test
	void aScriptChecksEntriesOutAndTheEngineRunsThatEventAndEveryFollowingOne() throws Exception
	{
		// Without a step or a wait flag the call returns null, and the engine takes the checkout
		// from there.
		assertNull(run("checkOutEntries(area, entrySet)", 1, 901, 902));
		assertTrue(waitUntil(() -> one("select count(*) from twfl_wfe_workflow_event where wfe_collaboration_area_id = 1"
			+ " and wfe_event_status <> 'DONE'") == 0));
		// Five distinct event types for the run of A and B through workflow 1, whose only edge
		// leads Initial to Success on DONE.
		assertEquals(5, one("select count(distinct wfe_event_type) from twfl_wfe_workflow_event where wfe_collaboration_area_id = 1"));
		// checked in and dropped: the sources are free, no copy is left in the area
		assertEquals(0, one("select count(*) from tctg_itm_item where itm_id in (901, 902) and itm_collab_info is not null"));
		assertEquals(0, one("select count(*) from tctg_itm_item where itm_catalog_id = 2 and itm_primary_key in ('A', 'B')"));
		// Counts are never negative, so a sum of 0 means both tables hold no rows for area 1.
		assertEquals(0, one("select count(*) from twfl_cem_coll_entry_mapping where cem_ca_id = 1")
			+ one("select count(*) from TWFL_CAE_COLL_AREA_ENTRY where CAE_CA_ID = 1"));
	}

	@Test
	void aScriptWaitsForTheCheckoutStatusesUnlessTheAreaIsLockedOrTheStepUnknown() throws Exception
	{
		// With a step and the wait flag, the call returns each checked-out entry's key mapped to
		// its status.
		assertEquals(Map.of("C", "CHECKED_OUT"), run("checkOutEntries(area, entrySet, 'Initial', true, 20)", 1, 903));
		// Area 3 is locked (its last column is 'Y'), so the call returns null.
		assertNull(run("checkOutEntries(area, entrySet, 'Initial', true, 20)", 3, 904));
		assertNull(run("checkOutEntries(area, entrySet, 'NoSuchStep', true, 20)", 1, 904));
		// Neither refused call left an event entry for D.
		assertEquals(0, one("select count(*) from twfl_wee_workflow_event_entry where wee_entry_id = 904"));
	}

	@Test
	void entriesMoveIntoTheInitialOrAGivenStepHereOrThroughTheEngine() throws Exception
	{
		CollaborationArea ca = CollaborationArea.getById(ctx, 2);
		// Passing true handles the move in this process; false posts it for the engine.
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, ids(951), true);
		// entered here: its history is written, and no ENTERSTEPS event is stored for it
		assertEquals(1, one("select count(*) from twfl_ceh_coll_entry_history where ceh_entry_id = 951 and ceh_event_type = 'ENTERSTEPS'"));
		WorkflowEngine.postEventOnMoveEntriesToStep(new AustinContext(), ca, ids(952), false);
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, ids(953), step("Approve"), false);
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, ids(), false);
		// 951 and 952 end at Review because workflow 2 links Initial to Review on DONE, while 953
		// was placed at Approve directly.
		assertTrue(waitUntil(() -> stepsOf(951).equals(List.of("Review")) && stepsOf(952).equals(List.of("Review"))
			&& stepsOf(953).equals(List.of("Approve"))));
		// Exactly two: the engine-side moves of 952 and 953; neither the in-process move of 951
		// nor the empty move stores one.
		assertEquals(2, one("select count(*) from twfl_wfe_workflow_event where wfe_collaboration_area_id = 2"
			+ " and wfe_event_type = 'ENTERSTEPS' and wfe_source_step_path_id = -1"));
		// a move here that fails (no such step) ends its transaction: the next move here is committed
		CollaborationArea own = CollaborationArea.getById(new AustinContext(), 2);
		assertThrows(RuntimeException.class, () -> WorkflowEngine.postEventOnMoveEntriesToStep(own, ids(954), step("NoSuchStep"), true));
		WorkflowEngine.postEventOnMoveEntriesToStep(own, ids(955), step("Late"), true);
		// Read at once over the other connection without waiting, so only a committed move can
		// show up here.
		assertEquals(List.of("Late"), stepsOf(955));

		int[] entry = { 951 };
		// True only for leaving Approve with APPROVED; leaving Review with DONE and any
		// EnterStepsEvent, even one from Approve or with no source step, give false.
		assertTrue(WorkflowEngine.isLeaveStepAndApproval(new LeaveStepEvent(ca, entry, "", step("Approve"), "APPROVED")));
		assertFalse(WorkflowEngine.isLeaveStepAndApproval(new LeaveStepEvent(ca, entry, "", step("Review"), "DONE")));
		assertFalse(WorkflowEngine.isLeaveStepAndApproval(new EnterStepsEvent(ca, entry, "", step("Approve"), new IStepAtPath[] { step("Late") }, "DONE")));
		assertFalse(WorkflowEngine.isLeaveStepAndApproval(new EnterStepsEvent(ca, entry, "", null, new IStepAtPath[] { step("Late") }, null)));
	}

	@Test
	void theDeadlineThreadMovesEntriesThatOutstayTheirStepsTimeoutOutOfIt() throws Exception
	{
		CollaborationArea ca = CollaborationArea.getById(ctx, 2);
		// Taken before the post, so the measured time can only overstate how long 961 stayed at
		// Wait.
		long entered = System.currentTimeMillis();
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, ids(961), step("Wait"), true);
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, ids(962), step("Late"), true);
		assertEquals(List.of("Wait"), stepsOf(961));
		assertTrue(waitUntil(() -> stepsOf(961).equals(List.of("Late"))));
		// At least 2000 ms, matching step 7's timeout of 2.
		assertTrue(System.currentTimeMillis() - entered >= 2000);
		assertEquals(1, one("select count(*) from twfl_ceh_coll_entry_history where ceh_entry_id = 961"
			+ " and ceh_event_type = 'LEAVESTEP' and ceh_attributes like '%TIMEOUT%'"));
		// Late has no timeout
		assertEquals(List.of("Late"), stepsOf(962));
	}
}
