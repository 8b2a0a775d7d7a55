/*
 * Copies every column of every result row as text into a String[][], one inner array per row,
 * through one shared instance.
 */
package common.db;

import common.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/** Every column of every row, as String[][]. */
public class String2DProcessor implements IRsProcessor
{
	private static final String2DProcessor s_inst = new String2DProcessor();

	public static IRsProcessor inst()
	{
		return s_inst;
	}

	public Object process(AustinContext context, ResultSet rs) throws SQLException
	{
		// Read once, since every row has the same width; JDBC columns start at 1, and an SQL NULL
		// becomes a null element.
		int columns = rs.getMetaData().getColumnCount();
		ArrayList rows = new ArrayList();
		while (rs.next())
		{
			String[] row = new String[columns];
			for (int i = 0; i < columns; i++)
				row[i] = rs.getString(i + 1);
			rows.add(row);
		}
		return rows.toArray(new String[rows.size()][]);
	}
}
