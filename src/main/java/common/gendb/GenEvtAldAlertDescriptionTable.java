/*
 * Turns alert query results into arrays of GenEvtAldAlertDescription through one shared processor
 * instance. getByEventType binds the company id as its only int parameter and the enabled flag and
 * event name as strings. It then hands the result set to that processor. process reads every row
 * through processRecord, which replaces a null column with an empty string.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IQuery;
import common.db.IRsProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Maps rows of table tevt_ald_alert_description (the alerts of each company on each event type)
 * to GenEvtAldAlertDescription objects.
 */
public class GenEvtAldAlertDescriptionTable
	implements IRsProcessor
{
	public static String EMAIL_DEFAULT_VALUE = "";
	public static String CONDITION_DEFAULT_VALUE = "";

	/**
	 * A zero-length typed array, used only to fix the runtime type of the array that process
	 * returns.
	 */
	private Object[] _arrayTypeObj = GenEvtAldAlertDescription.EMPTY_ARRAY;
	private static GenEvtAldAlertDescriptionTable _inst = new GenEvtAldAlertDescriptionTable();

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
			dbBeanList.add(processRecord(context, rs));
		}
		// The typed empty array makes toArray allocate a GenEvtAldAlertDescription[], which the
		// cast in getByEventType relies on. No rows gives an empty array, not null.
		return(dbBeanList.toArray(_arrayTypeObj));
	}

	public static GenEvtAldAlertDescription processRecord(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		String s;
		// Email is read from column 1 and condition from column 2, so the query must select them
		// in that order.
		GenEvtAldAlertDescription dbBeanObj = new GenEvtAldAlertDescription(
			((s=rs.getString(1)) != null)?s:EMAIL_DEFAULT_VALUE,
			((s=rs.getString(2)) != null)?s:CONDITION_DEFAULT_VALUE
		);
		return(dbBeanObj);
	}

	/** The alerts of the company on that event type whose enabled flag has that value. */
	public static GenEvtAldAlertDescription[] getByEventType(AustinContext context, int companyId, String enabled, String eventName)
		throws AustinException
	{
		String errMsg = "Failed to execute 'getByEventType' on 'GenEvtAldAlertDescription'.";
		int[] intVar = new int[1];
		String[] strVar = new String[2];
		intVar[0] = companyId;
		strVar[0] = enabled;
		strVar[1] = eventName;
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE, intVar, strVar);
		query.setErrMsg(errMsg);
		return ((GenEvtAldAlertDescription[])query.execute(inst()));
	}
}
