package common.db;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.XMLUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One statement with its values, run on the connection of a context. The named queries are read
 * from common/db/queries.xml: each holds its SQL with ? placeholders; its "binds" attribute, where
 * given, says which value takes each placeholder (i0 the first int, s0 the first string, ...).
 * The static methods bind their arguments, in call order, to the query of their name.
 */
public class QueryExec implements IQuery
{
	private static HashMap s_sql;
	private static HashMap s_binds;

	private final AustinContext m_ctx;
	private final String m_sql;
	private final Object[] m_args;
	private String m_errMsg;

	public QueryExec(AustinContext ctx, String sql, Object[] args)
	{
		m_ctx = ctx;
		m_sql = sql;
		m_args = args == null ? new Object[0] : args;
		m_errMsg = "Failed to execute: " + sql;
	}

	private static synchronized void load()
	{
		if (s_sql != null)
			return;
		HashMap sql = new HashMap();
		HashMap binds = new HashMap();
		try
		{
			NodeList list = XMLUtils.read(new InputStreamReader(QueryExec.class.getResourceAsStream("queries.xml"),
				StandardCharsets.UTF_8), true).getElementsByTagName("query");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element q = (Element) list.item(i);
				sql.put(q.getAttribute("name"), q.getTextContent().trim());
				if (q.hasAttribute("binds"))
					binds.put(q.getAttribute("name"), q.getAttribute("binds").trim().split("\\s+"));
			}
		}
		catch (Exception e)
		{
			throw new AustinException("queries.xml not read", e);
		}
		s_binds = binds;
		s_sql = sql;
	}

	/** The named query, taking the values in call order. */
	public static QueryExec named(AustinContext ctx, String name, Object... args)
	{
		load();
		String sql = (String) s_sql.get(name);
		if (sql == null)
			throw new AustinException("No query named " + name);
		return new QueryExec(ctx, sql, args);
	}

	/** The query of that QueryXML id, its values ordered by its binds attribute. */
	public static QueryExec byId(AustinContext ctx, int queryId, int[] intBinds, String[] strBinds)
	{
		load();
		String name = QueryXML.QueryName[queryId];
		String[] order = (String[]) s_binds.get(name);
		Object[] args = new Object[order == null ? 0 : order.length];
		for (int i = 0; i < args.length; i++)
		{
			int index = Integer.parseInt(order[i].substring(1));
			args[i] = order[i].charAt(0) == 'i' ? (Object) Integer.valueOf(intBinds[index]) : strBinds[index];
		}
		return named(ctx, name, args);
	}

	public void setErrMsg(String errMsg)
	{
		m_errMsg = errMsg;
	}

	private PreparedStatement prepare() throws Exception
	{
		Connection conn = m_ctx.getDBContext().getConnection();
		PreparedStatement ps = conn.prepareStatement(m_sql);
		for (int i = 0; i < m_args.length; i++)
			ps.setObject(i + 1, m_args[i]);
		return ps;
	}

	public Object execute(IRsProcessor processor)
	{
		try (PreparedStatement ps = prepare(); ResultSet rs = ps.executeQuery())
		{
			return processor.process(m_ctx, rs);
		}
		catch (AustinException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new AustinException(m_errMsg, e);
		}
	}

	/** Runs the statement as an update; returns the number of rows it changed. */
	public int executeUpdate()
	{
		try (PreparedStatement ps = prepare())
		{
			return ps.executeUpdate();
		}
		catch (Exception e)
		{
			throw new AustinException(m_errMsg, e);
		}
	}

	// ===== users, companies, login (issue 7) =====

	/** The login row (14 columns, see GET_USER_DATA) of the user of that name and active flag in that company. */
	public static String[][] checkUserLogin(AustinContext ctx, String active, String username, String companyCode)
	{
		return (String[][]) named(ctx, "CHECK_USER_LOGIN", active, username, companyCode).execute(String2DProcessor.inst());
	}

	/** The login row of the user of that id. */
	public static String[][] getUserData(AustinContext ctx, int userId)
	{
		return (String[][]) named(ctx, "GET_USER_DATA", Integer.valueOf(userId)).execute(String2DProcessor.inst());
	}

	/** Sets the user's password digest if the old digest matches; returns the rows changed. */
	public static int updPasswd(AustinContext ctx, String newPasswd, String oldPasswd, int userId)
	{
		return named(ctx, "UPD_PASSWD", newPasswd, oldPasswd, Integer.valueOf(userId)).executeUpdate();
	}
}
