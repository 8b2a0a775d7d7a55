/*
 * Turns role query results into GenSecRolRole arrays through one shared processor. getByRoleName
 * binds the company id as the int parameter and the role name as the string one. It runs the query
 * through that processor and keeps only the first row.
 */
package common.gendb;

import common.context.AustinContext;
import common.db.IGenDBTable;
import common.db.IQuery;
import common.db.IRsProcessor;
import common.db.QueryXML;
import common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Maps rows of tsec_rol_role (synonym rol), selected as role id and role name, to GenSecRolRole
 * objects.
 */
public class GenSecRolRoleTable
	implements IRsProcessor, IGenDBTable
{
	private static GenSecRolRoleTable _inst = new GenSecRolRoleTable();

	public String getTableName()
	{
		return("tsec_rol_role");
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
			// No defaults are applied: a NULL role id reads as 0 and a NULL name stays null.
			dbBeanList.add(new GenSecRolRole(rs.getInt(1), rs.getString(2)));
		}
		return(dbBeanList.toArray(GenSecRolRole.EMPTY_ARRAY));
	}

	/** The company's role of that name, or null. */
	public static GenSecRolRole getByRoleName(AustinContext context, String roleName, int companyId)
		throws AustinException
	{
		IQuery query = context.getDBContext().newQuery(QueryXML.GEN_SEC_ROL_ROLE_GETBYROLENAME, new int[] { companyId }, new String[] { roleName });
		query.setErrMsg("Failed to execute 'getByRoleName' on 'GenSecRolRole'.");
		GenSecRolRole[] roles = (GenSecRolRole[])query.execute(inst());
		// An empty result means the company has no such role and gives null; any further matching
		// rows are ignored.
		return (roles.length == 0 ? null : roles[0]);
	}
}
