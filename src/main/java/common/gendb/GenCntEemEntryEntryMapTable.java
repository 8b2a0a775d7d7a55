package common.gendb;

import com.ibm.ccd.element.common.DbEntryToEntryMap;

import common.context.AustinContext;
import common.db.QueryXML;
import common.error.AustinException;

/**
 * The update helpers of tcnt_eem_entry_entry_map (synonym eem): maps from a source entry to a
 * destination entry of a container, by type and version.
 */
public class GenCntEemEntryEntryMapTable
{
	public static int insert(AustinContext context, DbEntryToEntryMap obj)
		throws AustinException
	{
		String errMsg = "Failed to insert 'GenCntEemEntryEntryMap' object.";
		// The ints go to the insert query's placeholders in this order. The type is the only
		// string.
		int[] intVar = new int[] { obj.getCompanyId(), obj.getSrcEntryId(), obj.getSrcContainerId(), obj.getDstContainerId(),
			obj.getDstEntryId(), obj.getVersionId(), obj.getNextVersionId() };
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT, intVar, new String[] { obj.getType() }, errMsg);
		// Zero rows inserted counts as failure and is raised with the same message.
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}
}
