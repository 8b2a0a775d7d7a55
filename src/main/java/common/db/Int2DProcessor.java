/*
 * Copies every column of every result row into an int[][], one inner array per row, through one
 * shared instance.
 */
package common.db;

import common.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/** Every column of every row, as int[][]. */
public class Int2DProcessor implements IRsProcessor
{
	private static final Int2DProcessor s_inst = new Int2DProcessor();

	public static IRsProcessor inst()
	{
		return s_inst;
	}

	public Object process(AustinContext context, ResultSet rs) throws SQLException
	{
		// Read once, since every row has the same width; JDBC columns start at 1, hence i + 1
		// below, and an SQL NULL reads as 0.
		int columns = rs.getMetaData().getColumnCount();
		ArrayList rows = new ArrayList();
		while (rs.next())
		{
			int[] row = new int[columns];
			for (int i = 0; i < columns; i++)
				row[i] = rs.getInt(i + 1);
			rows.add(row);
		}
		return rows.toArray(new int[rows.size()][]);
	}
}
