/*
 * Reads an executed result set into one object for the caller.
 */
package common.db;

import common.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IRsProcessor
{
	Object process(AustinContext context, ResultSet rs) throws SQLException;
}
