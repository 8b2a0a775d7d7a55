/*
 * Holds one JDBC connection for its context, opened lazily from configuration and counted in
 * AustinContext's process-wide tally, which releaseConnection lowers again on close.
 * useTransaction turns auto-commit off until commit or rollback turns it back on. Queries and
 * updates are built by QueryExec with the owning context.
 */
package common.context.common;

import common.context.AustinContext;
import common.context.interfaces.IDBContext;
import common.db.IQuery;
import common.db.QueryExec;
import common.error.AustinException;
import common.util.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The connection of one context, opened on first use from the db_url, db_user and db_password
 * settings.
 */
public class DBContext implements IDBContext
{
	private final AustinContext m_ctx;
	private Connection m_conn;
	private boolean m_inTransaction;

	public DBContext(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	public Connection getConnection()
	{
		try
		{
			// A closed connection is replaced as well, so a dead one is not handed out; each new
			// one adds 1 to the open-connection count.
			if (m_conn == null || m_conn.isClosed())
			{
				m_conn = DriverManager.getConnection(Configuration.getValue("db_url"),
					Configuration.getValue("db_user", ""), Configuration.getValue("db_password", ""));
				AustinContext.connectionOpened(1);
			}
			return m_conn;
		}
		catch (SQLException e)
		{
			throw new AustinException("No database connection", e);
		}
	}

	public void releaseConnection(Connection conn)
	{
		try
		{
			if (conn != null && !conn.isClosed())
			{
				conn.close();
				AustinContext.connectionOpened(-1);
			}
		}
		catch (SQLException e)
		{
			throw new AustinException(e);
		}
		// Closing a connection this context does not hold leaves its own connection and
		// transaction flag as they are.
		if (conn == m_conn)
		{
			m_conn = null;
			// A later getConnection opens a fresh connection in auto-commit, so the transaction
			// flag must drop with the old one.
			m_inTransaction = false;
		}
	}

	/** Closes the connection of this context, if one is open. */
	public void cleanUp()
	{
		releaseConnection(m_conn);
	}

	public void useTransaction()
	{
		try
		{
			getConnection().setAutoCommit(false);
			m_inTransaction = true;
		}
		catch (SQLException e)
		{
			throw new AustinException(e);
		}
	}

	private void endTransaction(boolean commit)
	{
		// With no open connection there is nothing to commit or roll back, so both calls return
		// quietly.
		if (m_conn == null)
			return;
		try
		{
			if (commit)
				m_conn.commit();
			else
				m_conn.rollback();
			// Back to auto-commit, so later statements commit one by one until useTransaction is
			// called again.
			m_conn.setAutoCommit(true);
			m_inTransaction = false;
		}
		catch (SQLException e)
		{
			throw new AustinException(e);
		}
	}

	public void commit()
	{
		endTransaction(true);
	}

	public void rollback()
	{
		endTransaction(false);
	}

	public boolean inTransaction()
	{
		return m_inTransaction;
	}

	public IQuery newQuery(String sql)
	{
		return new QueryExec(m_ctx, sql, null);
	}

	public IQuery newQuery(int queryId, int[] intBinds, String[] strBinds)
	{
		return QueryExec.byId(m_ctx, queryId, intBinds, strBinds);
	}

	public int executeUpdate(int queryId, int[] intBinds, String[] strBinds, String errMsg)
	{
		QueryExec query = QueryExec.byId(m_ctx, queryId, intBinds, strBinds);
		query.setErrMsg(errMsg);
		return query.executeUpdate();
	}

	public int executeUpdate(String sql)
	{
		return new QueryExec(m_ctx, sql, null).executeUpdate();
	}
}
