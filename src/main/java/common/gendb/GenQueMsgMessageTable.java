/*
 * Reads and writes queue messages. process walks the whole result set and turns each row into a
 * GenQueMsgMessage through processRecord, returning a typed array that getProcessable casts.
 * insert and updateProcessed each pack the fields they store into an int array and a string array
 * for the database context. A message read by getProcessable can have its flags, time and error
 * changed, then be passed to updateProcessed.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IQuery;
import common.db.IRsProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Maps rows of table tque_msg_message (the messages of the queues) to GenQueMsgMessage objects,
 * and stores them.
 */
public class GenQueMsgMessageTable
	implements IRsProcessor
{
	/**
	 * These defaults stand in for SQL NULL columns; -1 is the same value the bean uses for an id
	 * it has not been given.
	 */
	public static int MSG_ID_DEFAULT_VALUE = -1;
	public static int QUEUE_ID_DEFAULT_VALUE = -1;
	public static int COMPANY_ID_DEFAULT_VALUE = -1;
	public static String STATUS_DEFAULT_VALUE = "";
	public static String PROCESSABLE_DEFAULT_VALUE = "";
	public static String TO_DEFAULT_VALUE = "";
	public static String SUBJECT_DEFAULT_VALUE = "";
	public static String BODY_DEFAULT_VALUE = "";
	public static String ERROR_DEFAULT_VALUE = "";

	/**
	 * A zero-length typed array that makes process return GenQueMsgMessage[] for the cast in
	 * getProcessable.
	 */
	private Object[] _arrayTypeObj = GenQueMsgMessage.EMPTY_ARRAY;
	private static GenQueMsgMessageTable _inst = new GenQueMsgMessageTable();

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
		return(dbBeanList.toArray(_arrayTypeObj));
	}

	public static GenQueMsgMessage processRecord(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		// getInt returns 0 for SQL NULL, so each int column checks wasNull only when the value is
		// 0. A stored 0 stays 0, while NULL becomes -1. A NULL pick-up time stays null, since it
		// has no default.
		int i;
		String s;
		// Columns are read by position, in the order of the table's create statement.
		GenQueMsgMessage dbBeanObj = new GenQueMsgMessage(
			((i=rs.getInt(1)) != 0 || !rs.wasNull())?i:MSG_ID_DEFAULT_VALUE,
			((i=rs.getInt(2)) != 0 || !rs.wasNull())?i:QUEUE_ID_DEFAULT_VALUE,
			((i=rs.getInt(3)) != 0 || !rs.wasNull())?i:COMPANY_ID_DEFAULT_VALUE,
			((s=rs.getString(4)) != null)?s:STATUS_DEFAULT_VALUE,
			((s=rs.getString(5)) != null)?s:PROCESSABLE_DEFAULT_VALUE,
			rs.getTimestamp(6),
			((s=rs.getString(7)) != null)?s:TO_DEFAULT_VALUE,
			((s=rs.getString(8)) != null)?s:SUBJECT_DEFAULT_VALUE,
			((s=rs.getString(9)) != null)?s:BODY_DEFAULT_VALUE,
			((s=rs.getString(10)) != null)?s:ERROR_DEFAULT_VALUE
		);
		return(dbBeanObj);
	}

	public static int insert(AustinContext context, GenQueMsgMessage bean)
		throws AustinException
	{
		String errMsg = "Failed to insert 'GenQueMsgMessage' object.";
		// Only queue id, company id, status, processable flag, recipient, subject and body are
		// sent. The message id, pick-up time and error are not part of the insert.
		int[] intVar = new int[2];
		String[] strVar = new String[5];
		intVar[0] = bean.getQueueId();
		intVar[1] = bean.getCompanyId();
		strVar[0] = bean.getStatus();
		strVar[1] = bean.getProcessable();
		strVar[2] = bean.getTo();
		strVar[3] = bean.getSubject();
		strVar[4] = bean.getBody();
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_QUE_MSG_MESSAGE_INSERT, intVar, strVar, errMsg);
		// A zero row count is thrown as failure, so a normal return is never 0.
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}

	/** The messages whose processable flag has that value, oldest first. */
	public static GenQueMsgMessage[] getProcessable(AustinContext context, String processable)
		throws AustinException
	{
		String errMsg = "Failed to execute 'getProcessable' on 'GenQueMsgMessage'.";
		String[] strVar = new String[1];
		strVar[0] = processable;
		// Passes null for the int parameters, since this query takes only the flag.
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_QUE_MSG_MESSAGE_GETPROCESSABLE, null, strVar);
		query.setErrMsg(errMsg);
		return ((GenQueMsgMessage[])query.execute(inst()));
	}

	/** Stores the processable flag, status, pick-up time and error of the message. */
	public static int updateProcessed(AustinContext context, GenQueMsgMessage bean)
		throws AustinException
	{
		String errMsg = "Failed to execute 'updateProcessed' on 'GenQueMsgMessage'.";
		int[] intVar = new int[1];
		String[] strVar = new String[4];
		intVar[0] = bean.getMsgId();
		strVar[0] = bean.getProcessable();
		strVar[1] = bean.getStatus();
		// the time goes as text, which the database reads back as a timestamp
		strVar[2] = bean.getSendPickupTime() == null ? null : new Timestamp(bean.getSendPickupTime().getTime()).toString();
		strVar[3] = bean.getError();
		// Unlike insert, a zero row count is returned rather than thrown, for example when no row
		// has that message id.
		return (context.getDBContext().executeUpdate(QueryXML.GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED, intVar, strVar, errMsg));
	}
}
