package com.ibm.ccd.concurrency.common;

import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.LockObjectEnum;
import common.error.AustinException;

import java.sql.SQLIntegrityConstraintViolationException;

/**
 * Master locks: one row per locked object in the database, owned by a JVM and a thread, so that
 * the threads of every service JVM exclude one another. The lock rows are written on a connection
 * of their own, outside the callers' transactions.
 */
public class LockManager
{
	/**
	 * A waiting caller retries the insert every 50 ms, with no time limit.
	 */
	private static final long WAIT_POLL_MILLIS = 50;
	private static final LockManager s_inst = new LockManager();
	/**
	 * This context is shared by every caller, which is why the methods that use it are
	 * synchronized.
	 */
	private final AustinContext m_lockCtx = new AustinContext();

	public static LockManager inst()
	{
		return s_inst;
	}

	/**
	 * Takes the lock on that object for the current thread. When another thread holds it, waits
	 * until it is free if wait is set, else returns false.
	 */
	public boolean acquireMasterLock(LockObjectEnum lockObject, int objectId, boolean wait) throws InterruptedException
	{
		// The lock is the row itself; the insert fails with an integrity violation while a row for
		// that object exists. Interrupting the thread ends the wait with InterruptedException.
		while (!tryLock(lockObject, objectId))
		{
			if (!wait)
				return false;
			Thread.sleep(WAIT_POLL_MILLIS);
		}
		return true;
	}

	private synchronized boolean tryLock(LockObjectEnum lockObject, int objectId)
	{
		try
		{
			QueryExec.named(m_lockCtx, "INSERT_MASTER_LOCK", lockObject.db, Integer.valueOf(objectId),
				ResourceRegistrar.getJVMId(), Long.valueOf(Thread.currentThread().getId())).executeUpdate();
			return true;
		}
		catch (AustinException e)
		{
			// Any database error other than a lock that is already taken is passed on to the
			// caller.
			if (e.getCause() instanceof SQLIntegrityConstraintViolationException)
				return false;
			throw e;
		}
	}

	/** Releases the lock on that object if the current thread holds it. */
	public synchronized void releaseMasterLockForThread(LockObjectEnum lockObject, int objectId)
	{
		// This deletes nothing when the row belongs to another JVM or thread, or when there is no
		// row.
		QueryExec.named(m_lockCtx, "DELETE_MASTER_LOCK_FOR_THREAD", lockObject.db, Integer.valueOf(objectId),
			ResourceRegistrar.getJVMId(), Long.valueOf(Thread.currentThread().getId())).executeUpdate();
	}

	/**
	 * Releases the locks of every JVM without a heartbeat in the last maxAge milliseconds, and
	 * forgets those JVMs.
	 */
	public synchronized void releaseLocksOfInactiveJVMs(long maxAge)
	{
		// For example, with maxAge 300000 at time T, the JVMs whose last heartbeat came before T −
		// 300000 count as inactive.
		Long oldest = Long.valueOf(System.currentTimeMillis() - maxAge);
		QueryExec.named(m_lockCtx, "DELETE_MASTER_LOCKS_OF_INACTIVE_JVMS", oldest).executeUpdate();
		QueryExec.named(m_lockCtx, "DELETE_INACTIVE_JVMS", oldest).executeUpdate();
	}
}
