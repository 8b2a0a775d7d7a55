/*
 * Maps twfl_wfe_workflow_event result rows to GenWflWfeWorkflowEvent objects and wraps its
 * sequence, insert and status update statements. Queries run with the shared instance as
 * processor, whose process calls processRecord once per row. Writes go through executeUpdate with
 * int and string bind arrays. insert raises an error on zero rows, while updateEventStatus returns
 * the count unchecked.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IGenDBTable;
import common.db.IRsProcessor;
import common.db.Int1DProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Table twfl_wfe_workflow_event (synonym wfe): maps its rows, in column order, to
 * GenWflWfeWorkflowEvent objects, and the static query and update helpers.
 */
public class GenWflWfeWorkflowEventTable
	implements IRsProcessor, IGenDBTable
{
	private static GenWflWfeWorkflowEventTable _inst = new GenWflWfeWorkflowEventTable();

	public String getTableName()
	{
		return("twfl_wfe_workflow_event");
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
			dbBeanList.add(processRecord(context, rs));
		}
		// Sizing the array to the list lets toArray fill it in place. An empty result gives a
		// zero-length array.
		return(dbBeanList.toArray(new GenWflWfeWorkflowEvent[dbBeanList.size()]));
	}

	// A SQL NULL in a numeric column becomes -1, in a string column the empty string.
	public static GenWflWfeWorkflowEvent processRecord(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		int i;
		String s;
		GenWflWfeWorkflowEvent dbBeanObj = new GenWflWfeWorkflowEvent();
		// getInt gives 0 for NULL, so wasNull is asked only on 0. A stored 0 stays 0, and a NULL
		// id becomes -1.
		dbBeanObj.setId(((i=rs.getInt(1)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setCmpId(((i=rs.getInt(2)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setEventType(((s=rs.getString(3)) != null)?s:"");
		dbBeanObj.setEventStatus(((s=rs.getString(4)) != null)?s:"");
		// getTimestamp returns null for NULL, and otherwise a Timestamp, which is a java.util.Date
		// subclass, so no conversion is needed.
		dbBeanObj.setStartTime(rs.getTimestamp(5));
		dbBeanObj.setFinishTime(rs.getTimestamp(6));
		// Only the first character is kept, so "F" and "Fx" both give 'F'. NULL or an empty string
		// falls back to 'T'.
		dbBeanObj.setAcquireLock(((s=rs.getString(7)) != null && s.length() > 0)?s.charAt(0):'T');
		dbBeanObj.setCollaborationAreaId(((i=rs.getInt(8)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setUserId(((i=rs.getInt(9)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setComment(((s=rs.getString(10)) != null)?s:"");
		dbBeanObj.setSourceStepAtPathId(((i=rs.getInt(11)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setDestStepAtPathIds(((s=rs.getString(12)) != null)?s:"");
		dbBeanObj.setPriorStepAtPathId(((i=rs.getInt(13)) != 0 || !rs.wasNull())?i:-1);
		dbBeanObj.setExitValue(((s=rs.getString(14)) != null)?s:"");
		return(dbBeanObj);
	}

	public static int getSequence(AustinContext context)
		throws AustinException
	{
		int[] ids = (int[]) context.getDBContext().newQuery(QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE, null, null).execute(Int1DProcessor.inst());
		// The first value of the sequence query is the new event id.
		return(ids[0]);
	}

	// The row starts now and has no finish time.
	public static int insert(AustinContext context, GenWflWfeWorkflowEvent bean)
		throws AustinException
	{
		String errMsg = "Failed to insert 'GenWflWfeWorkflowEvent' object.";
		// Sends six ints and six strings; the start and finish times are not among them.
		int[] intVar = { bean.getId(), bean.getCmpId(), bean.getCollaborationAreaId(), bean.getUserId(),
			bean.getSourceStepAtPathId(), bean.getPriorStepAtPathId() };
		// The char is turned into a one-character string so it can be bound with the other
		// strings.
		String[] strVar = { bean.getEventType(), bean.getEventStatus(), String.valueOf(bean.getAcquireLock()),
			bean.getComment(), bean.getDestStepAtPathIds(), bean.getExitValue() };
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_INSERT, intVar, strVar, errMsg);
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}

	public static int updateEventStatus(AustinContext context, GenWflWfeWorkflowEvent bean)
		throws AustinException
	{
		String errMsg = "Failed to execute 'updateEventStatus' on 'GenWflWfeWorkflowEvent'.";
		// Writes only the status, keyed by the bean id. A missing row gives 0, not an exception.
		return(context.getDBContext().executeUpdate(QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS,
			new int[] { bean.getId() }, new String[] { bean.getEventStatus() }, errMsg));
	}
}
