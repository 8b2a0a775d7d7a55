/*
 * Runs OddTableDataMigration as a child process against the older ordering detail table, which
 * still has an ODD_ORDER column, and checks that each row's previous id ends up as the child
 * before it in that order.
 */
package common.migration;

import static org.junit.jupiter.api.Assertions.*;

import common.TestEnv;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class OddTableDataMigrationTest
{
	@Test
	void chainsEachRowToThePreviousChild() throws Exception
	{
		Connection conn = TestEnv.freshDb();
		Statement st = conn.createStatement();
		// the table as it was before the upgrade, with the ODD_ORDER column
		st.execute("alter table tctg_odd_ord_detail add odd_order number(9, 0)");
		// Pairs of child id and order under parent 10; every row starts with previous id -1.
		int[][] rows = { { 7, 0 }, { 9, 1 }, { 4, 2 } };
		for (int[] r : rows)
			st.execute("insert into tctg_odd_ord_detail values (1, 5, 2, 3, 10, " + r[0] + ", 'CC', 1, 999999999, -1, " + r[1] + ")");
		st.execute("insert into tctg_odd_ord_detail values (1, 5, 2, 3, 20, 30, 'CI', 1, 999999999, -1, 0)");
		st.execute("insert into tctg_odd_ord_detail values (1, 5, 2, 3, 20, 31, 'CI', 1, 999999999, -1, 1)");

		// The child process finds the database through the db_url setting made by freshDb.
		Process p = TestEnv.java(OddTableDataMigration.class);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));

		// Sorted by type, then order: CC children 7, 9, 4, then CI 30, 31, where each first child
		// gets 0 and each later one its predecessor's id, so 9 gets 7 and 4 gets 9.
		ResultSet rs = st.executeQuery("select odd_child_id, odd_prev_id from tctg_odd_ord_detail order by odd_type, odd_order");
		int[][] expected = { { 7, 0 }, { 9, 7 }, { 4, 9 }, { 30, 0 }, { 31, 30 } };
		for (int[] e : expected)
		{
			assertTrue(rs.next());
			assertEquals(e[0], rs.getInt(1));
			assertEquals(e[1], rs.getInt(2), "prev id of " + e[0]);
		}
	}
}
