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
	/**
	 * Maps query name to SQL text. It stays null until load succeeds, and load checks exactly
	 * that.
	 */
	private static HashMap s_sql;
	/**
	 * Maps query name to its binds tokens: "i1 s0 i0" is kept as {"i1", "s0", "i0"}. A query
	 * without a binds attribute has no entry.
	 */
	private static HashMap s_binds;

	private final AustinContext m_ctx;
	private final String m_sql;
	private final Object[] m_args;
	private String m_errMsg;

	public QueryExec(AustinContext ctx, String sql, Object[] args)
	{
		m_ctx = ctx;
		m_sql = sql;
		// A null array binds no values.
		m_args = args == null ? new Object[0] : args;
		// Used for any failure in execute or executeUpdate until setErrMsg replaces it.
		m_errMsg = "Failed to execute: " + sql;
	}

	/**
	 * Reads queries.xml once. It is synchronized, so concurrent first callers do not both read the
	 * file. If reading fails, s_sql stays null and the next call tries again.
	 */
	private static synchronized void load()
	{
		if (s_sql != null)
			return;
		HashMap sql = new HashMap();
		HashMap binds = new HashMap();
		try
		{
			// A missing resource gives a null stream, which fails here and is reported as the
			// AustinException below.
			NodeList list = XMLUtils.read(new InputStreamReader(QueryExec.class.getResourceAsStream("queries.xml"),
				StandardCharsets.UTF_8), true).getElementsByTagName("query");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element q = (Element) list.item(i);
				// A later query with the same name replaces the SQL of an earlier one.
				sql.put(q.getAttribute("name"), q.getTextContent().trim());
				if (q.hasAttribute("binds"))
					binds.put(q.getAttribute("name"), q.getAttribute("binds").trim().split("\\s+"));
			}
		}
		catch (Exception e)
		{
			throw new AustinException("queries.xml not read", e);
		}
		// s_binds is set before s_sql, so once s_sql is non-null both maps are in place.
		s_binds = binds;
		s_sql = sql;
	}

	/** The named query, taking the values in call order. */
	public static QueryExec named(AustinContext ctx, String name, Object... args)
	{
		load();
		String sql = (String) s_sql.get(name);
		// Names match exactly; an unknown name throws rather than running nothing.
		if (sql == null)
			throw new AustinException("No query named " + name);
		return new QueryExec(ctx, sql, args);
	}

	/** The query of that QueryXML id, its values ordered by its binds attribute. */
	public static QueryExec byId(AustinContext ctx, int queryId, int[] intBinds, String[] strBinds)
	{
		load();
		// An id outside QueryName throws ArrayIndexOutOfBoundsException, not AustinException.
		String name = QueryXML.QueryName[queryId];
		String[] order = (String[]) s_binds.get(name);
		Object[] args = new Object[order == null ? 0 : order.length];
		for (int i = 0; i < args.length; i++)
		{
			// Each token is a letter and an index. With binds "i1 s0 i0", intBinds {7, 9} and
			// strBinds {"x"}, args become {9, "x", 7}. Any letter other than i takes a string.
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
		// The connection belongs to the context and stays open; only the statement and result set
		// are closed by the callers below.
		Connection conn = m_ctx.getDBContext().getConnection();
		PreparedStatement ps = conn.prepareStatement(m_sql);
		for (int i = 0; i < m_args.length; i++)
			ps.setObject(i + 1, m_args[i]);
		return ps;
	}

	public Object execute(IRsProcessor processor)
	{
		// The result set and then the statement are closed after process returns, so the processor
		// must copy out what it needs.
		try (PreparedStatement ps = prepare(); ResultSet rs = ps.executeQuery())
		{
			return processor.process(m_ctx, rs);
		}
		catch (AustinException e)
		{
			// Passed on unwrapped so that its own message is kept.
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

	// catalog content, category ordering: the orderings of tctg_odd_ord_detail

	/** The zero-based position of the child in the ordering, found by walking back to its head. */
	public static String[][] getOddEntryPosition(AustinContext ctx, int companyId, int childId, int ordId, int parentId, String type,
		int versionId, int nextVersionId, int companyId2, int ordId2, int parentId2, String type2, int versionId2, int nextVersionId2,
		int companyId3, int ordId3, int parentId3, String type3, int versionId3, int nextVersionId3)
	{
		// Values bind strictly in argument order, one per placeholder, so each group here must
		// follow the placeholder order of GET_ODD_ENTRY_POSITION.
		return (String[][]) named(ctx, "GET_ODD_ENTRY_POSITION", companyId, childId, ordId, parentId, type, versionId, nextVersionId,
			companyId2, ordId2, parentId2, type2, versionId2, nextVersionId2, companyId3, ordId3, parentId3, type3, versionId3,
			nextVersionId3).execute(String2DProcessor.inst());
	}

	/**
	 * The order here (childId, companyId, parentId, ordId) differs from the other ordering queries
	 * and must match the placeholders of GET_ODD_PREV_ID.
	 */
	public static String[][] getOddPrevId(AustinContext ctx, int childId, int companyId, int parentId, int ordId, String type, int versionId)
	{
		return (String[][]) named(ctx, "GET_ODD_PREV_ID", childId, companyId, parentId, ordId, type, versionId).execute(String2DProcessor.inst());
	}

	/** Points the row that follows oldPrevId at newPrevId. */
	public static int updateOddPrevIdByPrevid(AustinContext ctx, int newPrevId, int oldPrevId, int companyId, int parentId, int ordId,
		String type, int versionId)
	{
		return named(ctx, "UPDATE_ODD_PREV_ID_BY_PREVID", newPrevId, oldPrevId, companyId, parentId, ordId, type, versionId).executeUpdate();
	}

	public static int updateOddPrevIdByChildid(AustinContext ctx, int newPrevId, int childId, int companyId, int parentId, int ordId,
		String type, int versionId)
	{
		return named(ctx, "UPDATE_ODD_PREV_ID_BY_CHILDID", newPrevId, childId, companyId, parentId, ordId, type, versionId).executeUpdate();
	}

	/** The id, version id and next version id of each child category that the ordering lacks. */
	public static String[][] getCatalogCategoryNewCategoriesForOrdering(AustinContext ctx, int companyId, int parentId, int ordId,
		String type, int versionId, int catCompanyId, int catVersionId, int catParentId, int catNextVersionId)
	{
		return (String[][]) named(ctx, "GET_CATALOG_CATEGORY_NEW_CATEGORIES_FOR_ORDERING", companyId, parentId, ordId, type, versionId,
			catCompanyId, catVersionId, catParentId, catNextVersionId).execute(String2DProcessor.inst());
	}

	/** The id, version id and next version id of each item of the category that the ordering lacks. */
	public static String[][] getCatalogCategoryNewItemsForOrdering(AustinContext ctx, int companyId, int parentId, int ordId,
		String type, int versionId, int icmCompanyId, int catalogId, int categoryId, int itmVersionId, int itmNextVersionId)
	{
		return (String[][]) named(ctx, "GET_CATALOG_CATEGORY_NEW_ITEMS_FOR_ORDERING", companyId, parentId, ordId, type, versionId,
			icmCompanyId, catalogId, categoryId, itmVersionId, itmNextVersionId).execute(String2DProcessor.inst());
	}

	/** The child id of the last row of the ordering's chain. */
	public static String[][] getOddMaxLevelRow(AustinContext ctx, int companyId, int parentId, int ordId, String type, int versionId,
		int nextVersionId, int companyId2, int parentId2, int ordId2, String type2, int versionId2, int nextVersionId2, int companyId3,
		int parentId3, int ordId3, String type3, int versionId3, int nextVersionId3, int companyId4, int parentId4, int ordId4,
		String type4, int versionId4, int nextVersionId4)
	{
		return (String[][]) named(ctx, "GET_ODD_MAX_LEVEL_ROW", companyId, parentId, ordId, type, versionId, nextVersionId, companyId2,
			parentId2, ordId2, type2, versionId2, nextVersionId2, companyId3, parentId3, ordId3, type3, versionId3, nextVersionId3,
			companyId4, parentId4, ordId4, type4, versionId4, nextVersionId4).execute(String2DProcessor.inst());
	}

	/** Rows of parent id, prev id and ordering id of each ordering that holds the child. */
	public static QueryExec getOddEntriesByCompanyidChildidTypeAndVersionQ(AustinContext ctx, int companyId, int childId, String type,
		int versionId)
	{
		// Returned unrun, so the caller picks the processor and may set its own error message.
		return named(ctx, "GET_ODD_ENTRIES_BY_COMPANYID_CHILDID_TYPE_AND_VERSION", companyId, childId, type, versionId);
	}

	public static int deleteOddItemByItemidCompanyidTypeAndVersion(AustinContext ctx, int childId, int companyId, String type, int versionId)
	{
		return named(ctx, "DELETE_ODD_ITEM_BY_ITEMID_COMPANYID_TYPE_AND_VERSION", childId, companyId, type, versionId).executeUpdate();
	}

	/** The prev id and ordering id of the child's row in the ordering under the parent. */
	public static String[][] getOddPrevIdByCompanyChildidTypeParentidAndVersion(AustinContext ctx, int ordId, int childId, int companyId,
		int parentId, String type, int versionId)
	{
		// Here ordId binds first, unlike the delete below, where it follows parentId.
		return (String[][]) named(ctx, "GET_ODD_PREV_ID_BY_COMPANY_CHILDID_TYPE_PARENTID_AND_VERSION", ordId, childId, companyId, parentId,
			type, versionId).execute(String2DProcessor.inst());
	}

	public static int deleteOddItemByItemidCompanyidTypeParentidAndVersion(AustinContext ctx, int childId, int companyId, int parentId,
		int ordId, String type, int versionId)
	{
		return named(ctx, "DELETE_ODD_ITEM_BY_ITEMID_COMPANYID_TYPE_PARENTID_AND_VERSION", childId, companyId, parentId, ordId, type,
			versionId).executeUpdate();
	}

	// collaboration areas, workflow
	public static QueryExec getNextWorkflowEventQ(AustinContext ctx, String status, String status2)
	{
		return named(ctx, "GET_NEXT_WORKFLOW_EVENT", status, status2);
	}

	public static QueryExec getWorkflowEventEntryQ(AustinContext ctx, int eventId)
	{
		return named(ctx, "GET_WORKFLOW_EVENT_ENTRY", eventId);
	}

	public static QueryExec getUserNameForIdQ(AustinContext ctx, int userId)
	{
		return named(ctx, "GET_USER_NAME_FOR_ID", userId);
	}

	/**
	 * Reads the first column of the first row. With no row, the [0] throws
	 * ArrayIndexOutOfBoundsException; a SQL NULL reads as 0.
	 */
	public static int getEventAtStatus(AustinContext ctx, String status, int eventId)
	{
		return ((int[]) named(ctx, "GET_EVENT_AT_STATUS", status, eventId).execute(Int1DProcessor.inst()))[0];
	}

	public static int updateWeeStatus(AustinContext ctx, String status, int eventId, int entryId)
	{
		return named(ctx, "UPDATE_WEE_STATUS", status, eventId, entryId).executeUpdate();
	}

	// users, companies, login

	/** The login row (14 columns, see GET_USER_DATA) of the user of that name and active flag in that company. */
	public static String[][] checkUserLogin(AustinContext ctx, String active, String username, String companyCode)
	{
		// An empty array means no matching user.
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
		// 0 when the old digest does not match or no user has that id.
		return named(ctx, "UPD_PASSWD", newPasswd, oldPasswd, Integer.valueOf(userId)).executeUpdate();
	}
}
