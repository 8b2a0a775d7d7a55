/*
 * Checks that an IN list is split into groups of at most 1000 values joined by OR, and wrapped in
 * NOT when asked.
 */
package common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DelimitedStringToolsTest
{
	@Test
	void splitsInListsAtAThousandValues()
	{
		int[] ids = new int[1001];
		for (int i = 0; i < ids.length; i++)
			ids[i] = i;
		// 1001 ids give one full group, 0 to 999, and a second group holding only 1000.
		String condition = DelimitedStringTools.fixInStatementMaxExpression("id in ", ids, false);
		assertTrue(condition.startsWith("(id in (0, 1, "));
		assertTrue(condition.endsWith(", 999) OR id in (1000))"));
		assertEquals("NOT (id in (5))", DelimitedStringTools.fixInStatementMaxExpression("id in ", new int[] { 5 }, true));
	}
}
