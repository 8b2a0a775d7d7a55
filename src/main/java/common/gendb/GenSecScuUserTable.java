/*
 * Turns tsec_scu_user query results into GenSecScuUser objects and wraps the database context's
 * query and update calls for that table. Reads go through newQuery and execute with the shared
 * instance as row processor; process then calls processRecord once per row, and the single-row
 * lookups take the first element or null. Writes call executeUpdate with an int array, a string
 * array of bind values and an error message, and return the row count. Only insertAll treats zero
 * rows as an error.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IGenDBTable;
import common.db.IQuery;
import common.db.IRsProcessor;
import common.db.Int1DProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Maps the rows of tsec_scu_user (synonym scu) to GenSecScuUser objects for the static query and
 * update helpers.
 */
public class GenSecScuUserTable
	implements IRsProcessor, IGenDBTable
{
	/**
	 * One stateless instance serves every query as row processor; inst() returns it typed as
	 * IRsProcessor.
	 */
	private static GenSecScuUserTable _inst = new GenSecScuUserTable();

	public String getTableName()
	{
		return("tsec_scu_user");
	}

	public static IRsProcessor inst()
	{
		return(_inst);
	}

	public Object process(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		ArrayList dbBeanList = new ArrayList();
		// Collects every remaining row. An empty result gives a zero-length array, which getById
		// and getByUserCompany turn into null.
		while(rs.next())
		{
			dbBeanList.add(processRecord(context, rs));
		}
		return(dbBeanList.toArray(GenSecScuUser.EMPTY_ARRAY));
	}

	/** Reads the columns in table order; a SQL NULL becomes -1, 0 (log flag) or "". */
	public static GenSecScuUser processRecord(AustinContext context, ResultSet rs)
		throws AustinException, SQLException
	{
		int i;
		String s;
		// getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0. A
		// stored 0 stays 0 and a NULL becomes -1; for example, a NULL in column 7 gives company id
		// -1. Column 13 gets no such check.
		GenSecScuUser dbBeanObj = new GenSecScuUser(
			((i=rs.getInt(1)) != 0 || !rs.wasNull())?i:-1,
			((s=rs.getString(2)) != null)?s:"",
			((s=rs.getString(3)) != null)?s:"",
			((s=rs.getString(4)) != null)?s:"",
			((s=rs.getString(5)) != null)?s:"",
			((s=rs.getString(6)) != null)?s:"",
			((i=rs.getInt(7)) != 0 || !rs.wasNull())?i:-1,
			((s=rs.getString(8)) != null)?s:"",
			((s=rs.getString(9)) != null)?s:"",
			((s=rs.getString(10)) != null)?s:"",
			((s=rs.getString(11)) != null)?s:"",
			((s=rs.getString(12)) != null)?s:"",
			rs.getInt(13),
			((s=rs.getString(14)) != null)?s:"",
			((s=rs.getString(15)) != null)?s:""
		);
		return(dbBeanObj);
	}

	public static int getSequence(AustinContext context)
		throws AustinException
	{
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETSEQUENCE, null, null);
		query.setErrMsg("Failed to execute 'getSequence' on 'GenSecScuUser'.");
		// The sequence query's processor yields an int array, and its first element is the new id.
		return (((int[])query.execute(Int1DProcessor.inst()))[0]);
	}

	public static int insertAll(AustinContext context, GenSecScuUser obj)
		throws AustinException
	{
		String errMsg = "Failed to insert 'GenSecScuUser' object.";
		// Bind values go in two arrays by type, three ints and twelve strings, not in column
		// order.
		int[] intVar = new int[] { obj.getUserId(), obj.getCompanyId(), obj.getLogFlag() };
		String[] strVar = new String[] { obj.getActive(), obj.getUsername(), obj.getPassword(), obj.getFirstName(),
			obj.getLastName(), obj.getUserPhone(), obj.getUserAddress(), obj.getUserEmail(), obj.getUserTitle(),
			obj.getUserFax(), obj.getLdapFlag(), obj.getNotifyEmail() };
		int retVal = context.getDBContext().executeUpdate(QueryXML.GEN_SEC_SCU_USER_INSERTALL, intVar, strVar, errMsg);
		// A zero row count is raised as an AustinException with the same message, so callers get
		// either a positive count or an exception.
		if (0 == retVal)
			throw new AustinException(errMsg);
		return(retVal);
	}

	public static int delById(AustinContext context, int userId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delById' on 'GenSecScuUser'.";
		// Returns the number of rows removed. An unknown id gives 0, which is returned as is, not
		// raised.
		return (context.getDBContext().executeUpdate(QueryXML.GEN_SEC_SCU_USER_DELBYID, new int[] { userId }, null, errMsg));
	}

	/** The user of that id, or null. */
	public static GenSecScuUser getById(AustinContext context, int userId)
		throws AustinException
	{
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYID, new int[] { userId }, null);
		query.setErrMsg("Failed to execute 'getById' on 'GenSecScuUser'.");
		GenSecScuUser[] users = (GenSecScuUser[])query.execute(inst());
		return (users.length == 0 ? null : users[0]);
	}

	/** The user of that name in that company, or null. */
	public static GenSecScuUser getByUserCompany(AustinContext context, String username, int companyId)
		throws AustinException
	{
		// The company id goes in the int array and the name in the string array, because newQuery
		// takes its values split by type.
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SEC_SCU_USER_GETBYUSERCOMPANY, new int[] { companyId }, new String[] { username });
		query.setErrMsg("Failed to execute 'getByUserCompany' on 'GenSecScuUser'.");
		GenSecScuUser[] users = (GenSecScuUser[])query.execute(inst());
		return (users.length == 0 ? null : users[0]);
	}

	/** Sets one column of the user's row; returns the number of rows changed. */
	private static int updColumn(AustinContext context, int queryId, String value, int userId, String name)
	{
		// The update name is spliced into the message; for example, name updEmail gives "Failed to
		// execute 'updEmail' on 'GenSecScuUser'.".
		String errMsg = "Failed to execute '" + name + "' on 'GenSecScuUser'.";
		// The new value is the single string bind and the user id the single int bind. Every
		// single-column update below has this shape.
		return (context.getDBContext().executeUpdate(queryId, new int[] { userId }, new String[] { value }, errMsg));
	}

	public static int resetPasswd(AustinContext context, GenSecScuUser obj)
	{
		// Writes the password exactly as held in the object, so any encryption must already have
		// been applied, as createUser does.
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_RESETPASSWD, obj.getPassword(), obj.getUserId(), "resetPasswd");
	}

	public static int updActive(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDACTIVE, obj.getActive(), obj.getUserId(), "updActive");
	}

	public static int updLdapEnabled(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDLDAPENABLED, obj.getLdapFlag(), obj.getUserId(), "updLdapEnabled");
	}

	public static int updLdapPhone(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDLDAPPHONE, obj.getUserPhone(), obj.getUserId(), "updLdapPhone");
	}

	public static int updLdapFax(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDLDAPFAX, obj.getUserFax(), obj.getUserId(), "updLdapFax");
	}

	public static int updLdapAddress(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDLDAPADDRESS, obj.getUserAddress(), obj.getUserId(), "updLdapAddress");
	}

	public static int updFirstName(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDFIRSTNAME, obj.getFirstName(), obj.getUserId(), "updFirstName");
	}

	public static int updLastName(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDLASTNAME, obj.getLastName(), obj.getUserId(), "updLastName");
	}

	public static int updEmail(AustinContext context, GenSecScuUser obj)
	{
		return updColumn(context, QueryXML.GEN_SEC_SCU_USER_UPDEMAIL, obj.getUserEmail(), obj.getUserId(), "updEmail");
	}

	/** Sets the name, contact data, title and LDAP flag of the user's row. */
	public static int updUsrProfile(AustinContext context, GenSecScuUser obj)
		throws AustinException
	{
		String errMsg = "Failed to execute 'updUsrProfile' on 'GenSecScuUser'.";
		// Sends these nine strings in this order, then the user id as the only int. The active
		// flag, password, company id, log flag and notify e-mail are not sent, which is why
		// createUser follows this call with resetPasswd and updActive.
		String[] strVar = new String[] { obj.getUsername(), obj.getFirstName(), obj.getLastName(), obj.getUserPhone(),
			obj.getUserAddress(), obj.getUserEmail(), obj.getUserTitle(), obj.getUserFax(), obj.getLdapFlag() };
		return (context.getDBContext().executeUpdate(QueryXML.GEN_SEC_SCU_USER_UPDUSRPROFILE, new int[] { obj.getUserId() }, strVar, errMsg));
	}
}
