/*
 * Collects the first column of each result row into a String array through one shared instance.
 */
package common.db;

import common.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/** The first column of every row, as String[]. */
public class String1DProcessor implements IRsProcessor
{
	private static final String1DProcessor s_inst = new String1DProcessor();

	public static IRsProcessor inst()
	{
		return s_inst;
	}

	public Object process(AustinContext context, ResultSet rs) throws SQLException
	{
		ArrayList rows = new ArrayList();
		// An SQL NULL becomes a null element; a set with no rows gives an empty array.
		while (rs.next())
			rows.add(rs.getString(1));
		return rows.toArray(new String[rows.size()]);
	}
}
