/*
 * Stand-in for the Oracle database server, which this project cannot have. It is not part of the
 * product: a JDBC driver in front of H2 for the URLs jdbc:ccdstub:<H2 URL>. It hands every
 * statement to H2 as it is, except Oracle's hierarchical query form
 *   SELECT cols FROM table WHERE cond START WITH cond CONNECT BY PRIOR a = b [AND cond] [ORDER BY ...]
 * (with literal values, as CategoryOrdering.checkTargetIndexValidity writes it), which H2 cannot
 * parse: that one it turns into H2's WITH RECURSIVE, computing LEVEL (1 for the rows that START WITH
 * picks, one more for each step down).
 */
package ccdstub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver
{
	private static final String PREFIX = "jdbc:ccdstub:";
	private static final Pattern CONNECT_BY = Pattern.compile("\\bCONNECT\\s+BY\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern HIERARCHICAL = Pattern.compile("^\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(.+?)"
		+ "\\s+START\\s+WITH\\s+(.+?)\\s+CONNECT\\s+BY\\s+PRIOR\\s+(\\w+)\\s*=\\s*(\\w+)(.*?)(?:\\s+ORDER\\s+BY\\s+(.+?))?\\s*$",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern LEVEL = Pattern.compile("\\blevel\\b", Pattern.CASE_INSENSITIVE);

	static
	{
		try
		{
			DriverManager.registerDriver(new OracleStandInDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Connection h2 = DriverManager.getConnection(url.substring(PREFIX.length()), info);
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
			(proxy, method, args) -> {
				// Only SQL given to prepare methods is rewritten; a CONNECT BY query run through
				// createStatement reaches H2 unchanged and fails, while Oracle runs it.
				if (method.getName().startsWith("prepare") && args[0] instanceof String)
					args[0] = rewrite((String) args[0]);
				try
				{
					return method.invoke(h2, args);
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			});
	}

	/** The statement in a form H2 runs: only the hierarchical query form changes. */
	static String rewrite(String sql)
	{
		Matcher m = CONNECT_BY.matcher(sql).find() ? HIERARCHICAL.matcher(sql) : null;
		if (m == null || !m.matches())
			return sql;
		String table = m.group(2);
		String walk = "WITH RECURSIVE ccd_h (ccd_rowid, ccd_prior, ccd_level) AS (\n"
			+ "SELECT " + table + "._ROWID_, " + table + "." + m.group(5) + ", 1 FROM " + table + " WHERE " + m.group(4) + "\nUNION ALL\n"
			+ "SELECT " + table + "._ROWID_, " + table + "." + m.group(5) + ", ccd_h.ccd_level + 1 FROM " + table + ", ccd_h"
			+ " WHERE ccd_h.ccd_prior = " + table + "." + m.group(6) + " " + m.group(7) + ")\n";
		String select = "SELECT " + level(m.group(1)) + " FROM " + table + ", ccd_h WHERE " + table + "._ROWID_ = ccd_h.ccd_rowid"
			+ " AND (" + level(m.group(3)) + ")";
		return walk + select + (m.group(8) == null ? "" : " ORDER BY " + level(m.group(8)));
	}

	private static String level(String text)
	{
		return LEVEL.matcher(text).replaceAll("ccd_h.ccd_level");
	}

	public boolean acceptsURL(String url)
	{
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
