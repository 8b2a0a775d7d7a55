/*
 * Collects the first column of each result row into an int array through one shared instance.
 */
package common.db;

import common.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/** The first column of every row, as int[]. */
public class Int1DProcessor implements IRsProcessor
{
	private static final Int1DProcessor s_inst = new Int1DProcessor();

	public static IRsProcessor inst()
	{
		return s_inst;
	}

	public Object process(AustinContext context, ResultSet rs) throws SQLException
	{
		// The row count is unknown until reading ends, so values are boxed first and copied out
		// after; an SQL NULL reads as 0.
		ArrayList rows = new ArrayList();
		while (rs.next())
			rows.add(Integer.valueOf(rs.getInt(1)));
		int[] result = new int[rows.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Integer) rows.get(i)).intValue();
		return result;
	}
}
