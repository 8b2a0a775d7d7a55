package common.context.interfaces;

import common.db.IQuery;

import java.sql.Connection;

/**
 * The database side of a context: one connection, in auto-commit until useTransaction().
 */
public interface IDBContext
{
	/** Starts a transaction; harmless while one is already open. */
	void useTransaction();

	/**
	 * Commits and returns to auto-commit; nothing happens while no connection is open.
	 */
	void commit();

	void rollback();

	boolean inTransaction();

	IQuery newQuery(String sql);

	/** The named query of that id, its placeholders taking the values in the order it states. */
	IQuery newQuery(int queryId, int[] intBinds, String[] strBinds);

	int executeUpdate(int queryId, int[] intBinds, String[] strBinds, String errMsg);

	int executeUpdate(String sql);

	/**
	 * Opens the connection on first use, and again after it has been closed.
	 */
	Connection getConnection() throws Exception;

	/**
	 * Releasing the context's own connection also ends its transaction flag.
	 */
	void releaseConnection(Connection conn) throws Exception;
}
