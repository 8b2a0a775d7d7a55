/*
 * Reads and writes twfl_cem_coll_entry_mapping rows keyed by company, collaboration area and entry
 * id. process builds a GenWflCemCollEntryMapping from the first four columns of each row. The
 * static helpers bind only int values through the database context, and getByCaEntryId returns the
 * first match or null.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IGenDBTable;
import common.db.IRsProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Table twfl_cem_coll_entry_mapping (synonym cem): which source entry each entry of a
 * collaboration area was checked out from.
 */
public class GenWflCemCollEntryMappingTable
	implements IRsProcessor, IGenDBTable
{
	private static GenWflCemCollEntryMappingTable _inst = new GenWflCemCollEntryMappingTable();

	public String getTableName()
	{
		return("twfl_cem_coll_entry_mapping");
	}

	public static IRsProcessor inst()
	{
		return(_inst);
	}

	public Object process(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		ArrayList dbBeanList = new ArrayList();
		while(rs.next())
		{
			// Uses plain getInt with no wasNull check, so a SQL NULL in any of the four columns
			// arrives as 0, not as the bean's -1 default.
			dbBeanList.add(new GenWflCemCollEntryMapping(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4)));
		}
		return(dbBeanList.toArray(new GenWflCemCollEntryMapping[dbBeanList.size()]));
	}

	public static int insert(AustinContext context, GenWflCemCollEntryMapping bean)
		throws AustinException
	{
		String errMsg = "Failed to insert 'GenWflCemCollEntryMapping' object.";
		int[] intVar = { bean.getCmpId(), bean.getCaId(), bean.getEntryId(), bean.getSrcEntryId() };
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT, intVar, null, errMsg);
		// Zero inserted rows raise an AustinException; any other count is returned.
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}

	/** The mapping of that area entry, or null when it has none. */
	public static GenWflCemCollEntryMapping getByCaEntryId(AustinContext context, int companyId, int caId, int entryId)
		throws AustinException
	{
		GenWflCemCollEntryMapping[] rows = (GenWflCemCollEntryMapping[]) context.getDBContext().newQuery(
			QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID, new int[] { companyId, caId, entryId }, null).execute(inst());
		// Only the first of several matching rows is kept.
		return(rows.length == 0 ? null : rows[0]);
	}

	public static int delByCaEntryId(AustinContext context, int companyId, int caId, int entryId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByCaEntryId' on 'GenWflCemCollEntryMapping'.";
		// Returns the deleted row count. A missing mapping gives 0, which is not treated as an
		// error.
		return(context.getDBContext().executeUpdate(QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_DELBYCAENTRYID,
			new int[] { companyId, caId, entryId }, null, errMsg));
	}

	public static int updateSrcEntryId(AustinContext context, int companyId, int caId, int entryId, int srcEntryId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'updateSrcEntryId' on 'GenWflCemCollEntryMapping'.";
		// The new source id comes first and the three key ids after it, unlike the other helpers
		// here, which start with the company id.
		return(context.getDBContext().executeUpdate(QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_UPDATESRCENTRYID,
			new int[] { srcEntryId, companyId, caId, entryId }, null, errMsg));
	}
}
