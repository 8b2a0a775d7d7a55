/*
 * Turns company query results into GenSecCmpCompany arrays through one shared processor, and
 * offers two single-row lookups. getById and getByCode each build a query with only the parameter
 * kind they need, passing null for the other. Both go through first, which sets the error text and
 * keeps the first row.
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
 * Maps the rows of tsec_cmp_company (synonym cmp) to GenSecCmpCompany objects.
 */
public class GenSecCmpCompanyTable
	implements IRsProcessor, IGenDBTable
{
	private static GenSecCmpCompanyTable _inst = new GenSecCmpCompanyTable();

	public String getTableName()
	{
		return("tsec_cmp_company");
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
			// Columns are read as id, name and code by position, with no defaults. A NULL id
			// becomes 0, and a NULL name or code stays null.
			dbBeanList.add(new GenSecCmpCompany(rs.getInt(1), rs.getString(2), rs.getString(3)));
		}
		return(dbBeanList.toArray(GenSecCmpCompany.EMPTY_ARRAY));
	}

	/** The company of that id, or null. */
	public static GenSecCmpCompany getById(AustinContext context, int companyId)
		throws AustinException
	{
		return first(context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETBYID, new int[] { companyId }, null), "getById");
	}

	/** The company of that code, or null. */
	public static GenSecCmpCompany getByCode(AustinContext context, String companyCode)
		throws AustinException
	{
		return first(context.getDBContext().newQuery(QueryXML.GEN_SEC_CMP_COMPANY_GETBYCODE, null, new String[] { companyCode }), "getByCode");
	}

	private static GenSecCmpCompany first(IQuery query, String name)
	{
		query.setErrMsg("Failed to execute '" + name + "' on 'GenSecCmpCompany'.");
		GenSecCmpCompany[] companies = (GenSecCmpCompany[])query.execute(inst());
		// If several rows match, the rest are dropped; which row comes first depends on the
		// query's ordering.
		return (companies.length == 0 ? null : companies[0]);
	}
}
