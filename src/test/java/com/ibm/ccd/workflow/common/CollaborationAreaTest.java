/*
 * Tests collaboration areas: catalog items and categories are checked out of a source container
 * into copies in an area container, moved through workflow steps, and checked back in or dropped.
 * Each test begins with a fresh database holding a catalog and a category tree named 'src' (id 1)
 * and 'area' (id 2). It builds a workflow with workflow, the area with area and the entries with
 * item or new categories. Events that are posted rather than run synchronously are executed in
 * this thread by runEvents, one at a time, as an engine would. Results are read straight from the
 * tables through count and stepsOf.
 */
package com.ibm.ccd.workflow.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.content.common.Catalog;
import com.ibm.ccd.content.common.Category;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.TestEnv;
import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String1DProcessor;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.SaveEventTypeEnum;
import common.enum_.gen.WorkflowEventStatusEnum;
import common.gendb.GenWflWfeWorkflowEvent;
import common.gendb.GenWflWfeWorkflowEventTable;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CollaborationAreaTest
{
	/**
	 * The version passed to every name lookup. Rows inserted directly by the tests carry the same
	 * number.
	 */
	private static final int V = 999999999;
	/**
	 * The database code of the NEW status, passed as both status arguments of the next-event
	 * query.
	 */
	private static final String NEW = WorkflowEventStatusEnum.NEW_ENUM.db;
	private Connection conn;
	private AustinContext ctx;
	/**
	 * The id of the last step definition inserted. JUnit creates a new instance for each test, so
	 * step ids restart at 1 in every test.
	 */
	private int stepId;

	@BeforeEach
	void setUp() throws Exception
	{
		conn = TestEnv.freshDb();
		ctx = new AustinContext();
		// Company 1 gets catalogs and category trees 1 'src' and 2 'area'.
		sql("insert into tctg_ctg_catalog values (1, 1, 'src')", "insert into tctg_ctg_catalog values (1, 2, 'area')",
			"insert into tctg_ctr_category_tree values (1, 1, 'src')", "insert into tctg_ctr_category_tree values (1, 2, 'area')");
	}

	private void sql(String... statements) throws Exception
	{
		// Each statement runs on the test connection, so it is committed at once unless a test has
		// turned autocommit off.
		for (String statement : statements)
			conn.createStatement().executeUpdate(statement);
	}

	private int count(String sql) throws Exception
	{
		// Returns the first value of the first column, so it serves both counts and single ids. A
		// query with no row throws ArrayIndexOutOfBoundsException.
		return ((int[]) ctx.getDBContext().newQuery(sql).execute(Int1DProcessor.inst()))[0];
	}

	/**
	 * Workflow id with its Initial, Success, Failure and Fixit steps and the given lines: a step
	 * "name:TYPE[:script path or nested workflow id]", or a next step "step EXIT_VALUE next".
	 */
	private void workflow(int id, String... lines) throws Exception
	{
		sql("insert into twfl_wfd_workflow_def values (" + id + ", 1, 'w" + id + "')");
		// The four fixed steps come first, so they get the lowest step ids.
		List all = new ArrayList(List.of("Initial:INITIAL", "Success:SUCCESS", "Failure:FAILURE", "Fixit:FIXIT"));
		all.addAll(Arrays.asList(lines));
		for (Object line : all)
		{
			// Splits on a colon or a space. "Review:GENERAL:/scripts/review" gives Review, GENERAL
			// and /scripts/review, and "Initial DONE Review" gives Initial, DONE and Review.
			String[] t = ((String) line).split("[: ]");
			String extra = t.length > 2 ? t[2] : "";
			// Lines with a colon define steps. The other lines are graph edges.
			if (((String) line).contains(":"))
				sql("insert into twfl_std_step_def values (" + ++stepId + ", " + id + ", '" + t[0] + "', '" + t[1] + "', "
					+ (extra.startsWith("/") ? "'" + extra + "'" : "null") + ", " + (extra.matches("\\d+") ? extra : "null") + ", 'N', null)");
			else
				sql("insert into twfl_wfg_workflow_graph select s.std_id, '" + t[1] + "', n.std_id from twfl_std_step_def s, twfl_std_step_def n"
					+ " where s.std_wfl_id = " + id + " and s.std_name = '" + t[0] + "' and n.std_wfl_id = " + id + " and n.std_name = '" + t[2] + "'");
		}
	}

	/** Area 1 of workflow 1 over the container type's 'src' and 'area', checking in attribute 1. */
	private CollaborationArea area(String containerType) throws Exception
	{
		sql("insert into twfl_coa_collaboration_area values (1, 1, 'ca', 1, '" + containerType + "', 'area', 'src', '1', 'N')");
		return CollaborationArea.getById(ctx, 1);
	}

	private Catalog catalog(String name)
	{
		return Catalog.getByNameVersion(ctx, 1, name, V);
	}

	/** A new item of catalog src with value "old" for attribute 1. */
	private int item(String primaryKey)
	{
		Item item = new Item(catalog("src"), primaryKey);
		item.setAttributeValue(1, "old");
		item.toDB(0, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
		// The returned id is the source entry id that checkout and copyOf take.
		return item.getId();
	}

	private void setValue(Item entry, String value)
	{
		entry.setAttributeValue(1, value);
		entry.toDB(2, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
	}

	private Map checkout(CollaborationArea ca, int... ids)
	{
		// Runs the checkout at the Initial step synchronously and returns a status per primary
		// key, for example "A" to "CHECKED_OUT".
		return new CheckoutEvent(ca, ids, StepAtPath.getByTextPath(ctx, 1, "Initial"), true).processSynchronouslyAndReturnStatusByPk(ctx, false);
	}

	private int copyOf(int srcEntryId) throws Exception
	{
		// Returns the id of the copy that is mapped to the source entry, not a count.
		return count("select cem_entry_id from twfl_cem_coll_entry_mapping where cem_src_entry_id = " + srcEntryId);
	}

	/** The paths of the steps the entry is at. */
	private List stepsOf(int entryId)
	{
		// Sorting the paths keeps the list stable for an entry at two steps, for example Join
		// before Other.
		return Arrays.asList((String[]) ctx.getDBContext().newQuery("select spt_text_path from TWFL_CAE_COLL_AREA_ENTRY, twfl_spt_step_path"
			+ " where spt_id = CAE_STEP_PATH_ID and CAE_ENTRY_ID = " + entryId + " order by 1").execute(String1DProcessor.inst()));
	}

	private void leave(CollaborationArea ca, String path, String exitValue, int... entryIds)
	{
		// Only posts the event. Nothing runs until runEvents.
		ctx.getWorkflowMgr().postEvent(new LeaveStepEvent(ca, entryIds, "", StepAtPath.getByTextPath(ctx, 1, path), exitValue));
	}

	/** Runs the stored events, as the workflow engine does, until none is new. */
	private void runEvents()
	{
		GenWflWfeWorkflowEvent[] next;
		// Each round takes one new event, loads its entry ids, rebuilds the event from its row and
		// runs it. Events posted during a round are taken in later rounds, and the loop ends when
		// the query returns no event.
		while ((next = (GenWflWfeWorkflowEvent[]) QueryExec.getNextWorkflowEventQ(ctx, NEW, NEW).execute(GenWflWfeWorkflowEventTable.inst())).length == 1)
		{
			int[] entryIds = (int[]) QueryExec.getWorkflowEventEntryQ(ctx, next[0].getId()).execute(Int1DProcessor.inst());
			new WorkflowRunnable(WorkflowEventPersistenceManager.createWorkflowEventFromDb(next[0], entryIds, ctx)).run();
		}
	}

	/** No entry is in the area, no copy is left, every source entry is free and every event done. */
	private void assertAreaEmpty(String entryTable) throws Exception
	{
		assertEquals(0, count("select count(*) from TWFL_CAE_COLL_AREA_ENTRY") + count("select count(*) from twfl_cem_coll_entry_mapping"));
		// Characters 5 to 8 of the table name are its three-letter prefix, so "tctg_itm_item"
		// gives itm_collab_info and "tctg_cat_category" gives cat_collab_info.
		assertEquals(0, count("select count(*) from " + entryTable + " where " + entryTable.substring(5, 8) + "_collab_info is not null"));
		assertEquals(0, count("select count(*) from twfl_wfe_workflow_event where wfe_event_status <> 'DONE'"));
	}

	@Test
	void catalogAreaChecksItemsOutAndBackIn() throws Exception
	{
		workflow(1, "Initial DONE Success");
		int a = item("A"), b = item("B");
		CollaborationArea ca = area("CATALOG");
		assertEquals(Map.of("A", "CHECKED_OUT", "B", "CHECKED_OUT"), checkout(ca, a, b));
		setValue((Item) catalog("area").getItemById(copyOf(a)), "new");
		// This second checkout of A is posted rather than run synchronously. Its id is then used
		// to read the status for each key.
		int again = ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] { a }, StepAtPath.getByTextPath(ctx, 1, "Initial"), true));
		runEvents();
		assertEquals(Map.of("A", "ALREADY_CHECKED_OUT"),
			AbstractWorkflowEvent.getPkToCheckoutStatusForEvent(ctx, 0, again, new int[] { a }, ContainerTypeEnum.CATALOG_ENUM));
		// After the events run, A's edited copy has been checked back in, B keeps its old value,
		// and the area catalog is empty.
		assertEquals("new", ((AbstractEntry) catalog("src").getItemById(a)).getAttributeValue(1));
		assertEquals("old", ((AbstractEntry) catalog("src").getItemById(b)).getAttributeValue(1));
		assertEquals(0, count("select count(*) from tctg_itm_item where itm_catalog_id = 2"));
		assertAreaEmpty("tctg_itm_item");
	}

	@Test
	void leavingAStepMovesEachEntryToTheStepOfItsExitValue() throws Exception
	{
		workflow(1, "Review:GENERAL:/scripts/review", "Publish:GENERAL", "Rework:GENERAL", "Initial DONE Review",
			"Review APPROVED Publish", "Review REJECTED Rework");
		int a = item("A"), b = item("B");
		CollaborationArea ca = area("CATALOG");
		ctx.getDocStoreMgr().create("/scripts/review", false);
		checkout(ca, a, b);
		runEvents();
		int copyA = copyOf(a), copyB = copyOf(b);
		assertEquals(List.of("Review"), stepsOf(copyB));
		ctx.getDocStoreMgr().get("/scripts/review").setContent("function OUT(entrySet) { exitValues.put(" + copyA + ", 'REJECTED'); }");
		// A lock row on B's copy at Review. Leaving the step must remove it, as the last assertion
		// checks.
		sql("insert into twfl_cel_coll_entry_lock values (1, " + StepAtPath.getByTextPath(ctx, 1, "Review").getId() + ", " + copyB + ", 7)");
		// no such exit value: the default one, the first in order other than FIXIT and TIMEOUT, APPROVED
		leave(ca, "Review", "NO_SUCH_VALUE", copyA, copyB);
		runEvents();
		// The review script's OUT function sets REJECTED for A's copy, which overrides the exit
		// value that was passed. B's copy takes the default value.
		assertEquals(List.of("Rework"), stepsOf(copyA));
		assertEquals(List.of("Publish"), stepsOf(copyB));
		assertEquals(0, count("select count(*) from twfl_cel_coll_entry_lock"));
	}

	@Test
	void failedCheckinGoesToFixitWhichChecksInOrDrops() throws Exception
	{
		workflow(1, "Initial DONE Success");
		int a = item("A"), b = item("B");
		CollaborationArea ca = area("CATALOG");
		checkout(ca, a, b);
		int copyA = copyOf(a), copyB = copyOf(b);
		setValue((Item) catalog("area").getItemById(copyA), "new");
		setValue((Item) catalog("area").getItemById(copyB), "new");
		// other source items take their primary keys: the source rejects the saves
		sql("insert into tctg_itm_item values (1, 900, 1, 'A', null, 1, 999999999)", "insert into tctg_itm_item values (1, 901, 1, 'B', null, 1, 999999999)");
		// Both check-ins fail, so both copies go to Fixit, and A's mapping records an error that
		// mentions A.
		runEvents();
		assertEquals(List.of("Fixit"), stepsOf(copyA));
		assertEquals(List.of("Fixit"), stepsOf(copyB));
		assertEquals(1, count("select count(*) from twfl_cem_coll_entry_mapping where cem_entry_id = " + copyA + " and cem_errors like '%A%'"));
		// Freeing key A lets A's check-in succeed. B is dropped, so its source item keeps "old".
		sql("delete from tctg_itm_item where itm_id = 900");
		leave(ca, "Fixit", "CHECKIN", copyA);
		leave(ca, "Fixit", "DROP", copyB);
		runEvents();
		assertEquals("new", ((AbstractEntry) catalog("src").getItemById(a)).getAttributeValue(1));
		assertEquals("old", ((AbstractEntry) catalog("src").getItemById(b)).getAttributeValue(1));
		assertEquals(0, count("select count(*) from tctg_itm_item where itm_catalog_id = 2"));
		assertAreaEmpty("tctg_itm_item");
	}

	@Test
	void nestedWorkflowAndMergeStep() throws Exception
	{
		workflow(2, "Initial DONE Success");
		// Initial branches to Nested and Other, both branches lead to the merge step Join, and
		// Join leads to Success.
		workflow(1, "Nested:NESTED_WORKFLOW:2", "Other:GENERAL", "Join:MERGE", "Initial DONE Nested", "Initial DONE Other",
			"Nested SUCCESS Join", "Other DONE Join", "Join DONE Success");
		int a = item("A");
		CollaborationArea ca = area("CATALOG");
		checkout(ca, a);
		runEvents();
		int copy = copyOf(a);
		// through the nested workflow to the merge step, where it waits for the other branch
		assertEquals(1, count("select count(*) from twfl_ceh_coll_entry_history, twfl_spt_step_path"
			+ " where spt_id = ceh_step_path_id and spt_text_path = 'Nested/Success' and ceh_event_type = 'LEAVESTEP'"));
		// The copy stays at both Join and Other until the Other branch leaves.
		assertEquals(List.of("Join", "Other"), stepsOf(copy));
		leave(ca, "Other", "DONE", copy);
		runEvents();
		assertEquals(0, count("select count(*) from tctg_itm_item where itm_catalog_id = 2"));
		assertAreaEmpty("tctg_itm_item");
		assertNull(StepAtPath.getByTextPath(ctx, 1, "Nested/Other"));
		// a stored event of an entry that came to the nested step from its sibling: it enters the nested workflow
		LeaveStepEvent fromSibling = new LeaveStepEvent(ca, new int[] { 9001 }, "", StepAtPath.getByTextPath(ctx, 1, "Nested"), "SUCCESS");
		// The prior step is Initial, a sibling of Nested, rather than a step inside the nested
		// workflow.
		fromSibling.setPriorStepAtPath(StepAtPath.getByTextPath(ctx, 1, "Initial"));
		ctx.getWorkflowMgr().postEvent(fromSibling);
		runEvents();
		// Workflow 2 leads from Initial to Success, so the entry comes out of the nested workflow
		// with SUCCESS and reaches Join.
		assertEquals(List.of("Join"), stepsOf(9001));
	}

	@Test
	void categoryTreeAreaChecksCategoriesOutAndBackIn() throws Exception
	{
		workflow(1, "Initial DONE Success");
		CategoryTree src = CategoryTree.getByNameVersion(ctx, 1, "src", V);
		Category c1 = new Category(src, null, "C1"), c2 = new Category(src, null, "C2");
		c1.setAttributeValue(1, "old");
		// One tree save stores both new categories. Only C1 gets a value.
		src.toDB(2, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
		CollaborationArea ca = area("CATEGORY_TREE");
		assertEquals(Map.of("C1", "CHECKED_OUT", "C2", "CHECKED_OUT"), checkout(ca, c1.getId(), c2.getId()));
		CategoryTree copies = CategoryTree.getByNameVersion(ctx, 1, "area", V);
		Category copy = (Category) copies.getCategory(copyOf(c1.getId()));
		copy.setAttributeValue(1, "new");
		copy.markForAttribUpdate();
		copies.toDB(2, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
		runEvents();
		assertEquals("new", ((Category) CategoryTree.getByNameVersion(ctx, 1, "src", V).getCategory(c1.getId())).getAttributeValue(1));
		assertEquals(0, count("select count(*) from tctg_cat_category where cat_cat_tree_id = 2"));
		assertAreaEmpty("tctg_cat_category");
	}

	/** Each check-in runs by itself: a category left unsaved would fail the tree saves of the others. */
	@Test
	void categoriesWhoseCheckinFailsGoToFixit() throws Exception
	{
		workflow(1, "Initial DONE Success");
		CategoryTree src = CategoryTree.getByNameVersion(ctx, 1, "src", V);
		Category[] c = { new Category(src, null, "C0"), new Category(src, null, "C1"), new Category(src, null, "C2"), new Category(src, null, "C3") };
		src.toDB(2, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
		CollaborationArea ca = area("CATEGORY_TREE");
		// another source category takes the key of C0: the tree save reports it
		checkout(ca, c[0].getId());
		int copy0 = copyOf(c[0].getId());
		// A row with C0's key in tree 1.
		sql("insert into tctg_cat_category values (1, 900, 1, 0, 'C0', null, 1, 999999999)");
		runEvents();
		assertEquals(List.of("Fixit"), stepsOf(copy0));
		// another transaction holds the row of C1: the tree save throws
		checkout(ca, c[1].getId());
		int copy1 = copyOf(c[1].getId());
		// With autocommit off, the update keeps its row lock while the events run, and the
		// rollback then releases it.
		conn.setAutoCommit(false);
		sql("update tctg_cat_category set cat_collab_info = cat_collab_info where cat_id = " + c[1].getId());
		runEvents();
		conn.rollback();
		conn.setAutoCommit(true);
		assertEquals(List.of("Fixit"), stepsOf(copy1));
		// the copy of C2 has no mapping: its check-in throws, and C3 after it is not checked in either
		checkout(ca, c[2].getId(), c[3].getId());
		int copy3 = copyOf(c[3].getId());
		// The mapping is deleted after the checkout, so the check-in of C2's copy cannot find its
		// source.
		sql("delete from twfl_cem_coll_entry_mapping where cem_src_entry_id = " + c[2].getId());
		runEvents();
		assertEquals(List.of("Fixit"), stepsOf(copy3));
	}

	@Test
	void aFailingEventEndsInErrorWithNothingDone() throws Exception
	{
		workflow(1, "Initial DONE Success");
		int a = item("A");
		CollaborationArea ca = area("CATALOG");
		// the area already holds an item with the primary key: the copy cannot be saved
		sql("insert into tctg_itm_item values (1, 900, 2, 'A', null, 1, 999999999)");
		// Posted rather than run synchronously, so the failure shows up only in the event's stored
		// status.
		int id = ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] { a }, StepAtPath.getByTextPath(ctx, 1, "Initial"), true));
		runEvents();
		// getEventAtStatus returns 1 because the event is at ERROR.
		assertEquals(1, QueryExec.getEventAtStatus(ctx, WorkflowEventStatusEnum.ERROR_ENUM.db, id));
		assertEquals(1, count("select count(*) from twfl_wfe_workflow_event"));
		// No mapping and no history remain, so the failed event kept none of its work.
		assertEquals(0, count("select count(*) from twfl_cem_coll_entry_mapping") + count("select count(*) from twfl_ceh_coll_entry_history"));
		// A null event is not stored, and postEvent returns -1.
		assertEquals(-1, ctx.getWorkflowMgr().postEvent(null));
	}
}
