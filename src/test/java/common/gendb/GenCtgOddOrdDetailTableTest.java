/*
 * Exercises the generated table class for ordering detail rows through an AustinContext alone, on
 * a fresh database seeded with four rows. Reads go by company, ordering, the version number passed
 * and type, and deletes go by ordering, catalog, category tree or a full key.
 */
package common.gendb;

import static org.junit.jupiter.api.Assertions.*;

import common.TestEnv;
import common.context.AustinContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GenCtgOddOrdDetailTableTest
{
	private AustinContext ctx;

	@BeforeEach
	void setUp() throws Exception
	{
		// The connection is not kept, since every access goes through the generated table class.
		TestEnv.freshDb();
		ctx = new AustinContext();
		// ordering 5 of company 1: parent 10 in catalog 2, tree 3; ordering 6 in catalog 4, tree 7
		GenCtgOddOrdDetailTable.insert(ctx, new GenCtgOddOrdDetail(1, 5, 2, 3, 10, 11, "CC", 1, 999999999, 0));
		GenCtgOddOrdDetailTable.insert(ctx, new GenCtgOddOrdDetail(1, 5, 2, 3, 10, 12, "CC", 1, 999999999, 11));
		GenCtgOddOrdDetailTable.insert(ctx, new GenCtgOddOrdDetail(1, 5, 2, 3, 10, 13, "CI", 1, 999999999, 0));
		GenCtgOddOrdDetailTable.insert(ctx, new GenCtgOddOrdDetail(1, 6, 4, 7, 20, 21, "CC", 1, 999999999, 0));
	}

	private int count()
	{
		return GenCtgOddOrdDetailTable.execDynQuery(ctx, "select * from tctg_odd_ord_detail").length;
	}

	@Test
	void insertedRowsReadBackByOrderingAndType()
	{
		// Matches children 11 and 12 of ordering 5; the second is 12, whose previous child is 11.
		GenCtgOddOrdDetail[] rows = GenCtgOddOrdDetailTable.getByParentOrderingAndType(ctx, 1, 5, 999999999, "CC");
		assertEquals(2, rows.length);
		GenCtgOddOrdDetail second = rows[1];
		assertEquals(5, second.getOrdId());
		assertEquals(2, second.getCatalogId());
		assertEquals(3, second.getCatTreeId());
		assertEquals(10, second.getParentId());
		assertEquals(12, second.getChildId());
		assertEquals("CC", second.getType());
		assertEquals(1, second.getVersionId());
		assertEquals(999999999, second.getNextVersionId());
		assertEquals(11, second.getPrevId());
		// With 0 in the version argument nothing matches.
		assertEquals(0, GenCtgOddOrdDetailTable.getByParentOrderingAndType(ctx, 1, 5, 0, "CC").length);
	}

	@Test
	void deletesTakeOnlyTheirRows()
	{
		// Deletes only the CI row, child 13.
		assertEquals(1, GenCtgOddOrdDetailTable.delByOrderingVersionAndTypeAndParentId(ctx, 1, 5, "CI", 1, 999999999, 10));
		// No row has catalog 3 (3 is ordering 5's tree), so nothing is deleted.
		assertEquals(0, GenCtgOddOrdDetailTable.delByCatalog(ctx, 1, 3));
		assertEquals(1, GenCtgOddOrdDetailTable.delByCategoryTree(ctx, 1, 7));
		// Children 11 and 12 remain, both in catalog 2.
		assertEquals(2, count());
		assertEquals(2, GenCtgOddOrdDetailTable.delByCatalog(ctx, 1, 2));
		// A row under a new ordering 8, so that deleting by ordering removes it alone.
		GenCtgOddOrdDetailTable.insert(ctx, new GenCtgOddOrdDetail(1, 8, 2, 3, 10, 11, "CC", 1, 999999999, 0));
		assertEquals(1, GenCtgOddOrdDetailTable.delByOrdering(ctx, 1, 8));
		assertEquals(0, count());
	}
}
