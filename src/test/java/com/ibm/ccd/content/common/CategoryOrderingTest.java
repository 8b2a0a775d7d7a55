/*
 * Tests category orderings, stored as rows of tctg_odd_ord_detail in which each row links a child
 * to the id before it, with 0 before the first child. Each test starts from a fresh database with
 * one catalog and tree, a parent category and three saved children, whose ids c holds in creation
 * order. The tests then work on ordering 5 of that parent. order() reads the stored chain back, so
 * each check covers both what the ordering object answers and the rows it wrote.
 */
package com.ibm.ccd.content.common;

import static org.junit.jupiter.api.Assertions.*;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.OrderingElementType;
import common.enum_.gen.SaveEventTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgOrdOrdering;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CategoryOrderingTest
{
	private static final OrderingElementType CC = OrderingElementType.CATEGORY_CATEGORY_ENUM;
	private Connection conn;
	private AustinContext ctx;
	private CategoryTree tree;
	private Category parent;
	private int[] c;

	@BeforeEach
	void setUp() throws Exception
	{
		conn = TestEnv.freshDb();
		conn.createStatement().execute("insert into tctg_ctg_catalog values (1, 1, 'ctg')");
		conn.createStatement().execute("insert into tctg_ctr_category_tree values (1, 1, 'tree')");
		conn.createStatement().execute("insert into tctg_cct_catalog_cat_tree values (1, 1, 1)");
		ctx = new AustinContext();
		tree = CategoryTree.getByNameVersion(ctx, 1, "tree", 999999999);
		parent = new Category(tree, null, "parent");
		c = new int[] { child("c1"), child("c2"), child("c3") };
	}

	private int child(String primaryKey)
	{
		Category child = new Category(tree, parent, primaryKey);
		tree.toDB(2, new ArrayList(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
		return child.getId();
	}

	/** Ordering 5 of the parent's children. */
	private CategoryOrdering ordering(OrderingElementType type)
	{
		return new CategoryOrdering(ctx, parent, 1, type, new GenCtgOrdOrdering(5));
	}

	/** The children of ordering 5, walked from its head; every row must be on the walk. */
	private List order() throws Exception
	{
		// next maps each row's previous id to its child id, so the walk starts at key 0 and uses
		// each child as the next key.
		HashMap next = new HashMap();
		ResultSet rs = conn.createStatement().executeQuery("select odd_prev_id, odd_child_id from tctg_odd_ord_detail where odd_ord_id = 5");
		while (rs.next())
			next.put(rs.getInt(1), rs.getInt(2));
		List order = new ArrayList();
		// The size bound ends a looping chain one step past the row count, and the assert after
		// the loop then fails on a loop or a break. Example: rows 0→11, 11→12 and 12→13 give [11,
		// 12, 13].
		for (Object id = next.get(0); id != null && order.size() <= next.size(); id = next.get(id))
			order.add(id);
		assertEquals(next.size(), order.size());
		return order;
	}

	@Test
	void positionsOfChildCategoriesBuildTheOrderingOnFirstUse() throws Exception
	{
		CategoryOrdering ordering = ordering(CC);
		// The ordering has no rows yet; asking for a position builds it, with c[1] at 1.
		assertEquals(1, ordering.getPositionOfEntry(tree.getCategory(c[1])));
		assertEquals(Arrays.asList(c[0], c[1], c[2]), order());
		assertEquals(0, ordering.getPositionOfEntry(tree.getCategory(c[0])));
		assertEquals(2, ordering.getPositionOfEntry(tree.getCategory(c[2])));
		assertThrows(AustinException.class, () -> ordering.getPositionOfEntry(parent));

		// a child added later goes to the end
		int c4 = child("c4");
		// A new ordering object over the stored rows puts the later child last, at 3.
		assertEquals(3, ordering(CC).getPositionOfEntry(tree.getCategory(c4)));
		assertEquals(Arrays.asList(c[0], c[1], c[2], c4), order());
	}

	@Test
	void itemsOfACategoryAreOrderedAndADeletedItemLeavesItsOrderings() throws Exception
	{
		Catalog ctg = Catalog.getByNameVersion(ctx, 1, "ctg", 999999999);
		Item[] items = new Item[3];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = new Item(ctg, "item" + i);
			items[i].recategorizeToCategoriesWithinCtr(tree, new ArrayList(Arrays.asList(parent)));
			items[i].toDB(0, SaveEventTypeEnum.DATA_ENTRY_ENUM);
		}
		CategoryOrdering ordering = ordering(OrderingElementType.CATEGORY_ITEM_ENUM);
		ordering.buildOrdering();
		assertEquals(Arrays.asList(items[0].getId(), items[1].getId(), items[2].getId()), order());
		assertEquals(2, ordering.getPositionOfEntry(items[2]));

		assertEquals(2, ctg.getItemById(items[1].getId()).toDB(1, SaveEventTypeEnum.DELETE_ENUM));
		assertEquals(Arrays.asList(items[0].getId(), items[2].getId()), order());
	}

	@Test
	void adjustOrderingPutsTheSourceBeforeOrAfterTheTarget() throws Exception
	{
		int c4 = child("c4");
		CategoryOrdering ordering = ordering(CC);
		ordering.buildOrdering();
		ordering.setSourceId(c[0]);
		ordering.setTargetId(c4);
		// true moves the source in front of the target: c[0] lands just before c4, giving c[1],
		// c[2], c[0], c4.
		ordering.adjustOrdering(true);
		assertEquals(Arrays.asList(c[1], c[2], c[0], c4), order());
		ordering.setSourceId(c4);
		ordering.setTargetId(c[1]);
		// false moves the source behind the target: c4 lands right after c[1].
		ordering.adjustOrdering(false);
		assertEquals(Arrays.asList(c[1], c4, c[2], c[0]), order());
	}

	@Test
	void targetIndexPicksTheChildAtThatPosition() throws Exception
	{
		CategoryOrdering ordering = ordering(CC);
		ordering.buildOrdering();
		ordering.setSourceId(c[2]);
		// Index 1 stands for the child at position 1, c[1], so c[2] moves in front of it.
		ordering.setTargetIndex(1);
		ordering.checkTargetIndexValidity();
		ordering.adjustOrdering(true);
		assertEquals(Arrays.asList(c[0], c[2], c[1]), order());

		// With three children only 0 to 2 are valid, so 3 and -1 both fail.
		ordering.setTargetIndex(3);
		assertThrows(AustinException.class, ordering::checkTargetIndexValidity);
		ordering.setTargetIndex(-1);
		assertThrows(AustinException.class, ordering::checkTargetIndexValidity);
	}

	@Test
	void deleteAndRemoveEntryRelinkTheSuccessor() throws Exception
	{
		ordering(CC).buildOrdering();
		// Both calls unlink a child and join its neighbours: c[0] then leads to c[2], and once
		// c[0] goes too, c[2] is the head.
		CategoryOrdering.deleteEntry(ctx, c[1], CC);
		assertEquals(Arrays.asList(c[0], c[2]), order());
		CategoryOrdering.removeEntry(ctx, 5, c[0], CC, parent.getId());
		assertEquals(Arrays.asList(c[2]), order());
	}
}
