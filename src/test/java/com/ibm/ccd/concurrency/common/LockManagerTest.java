/*
 * Tests the lock manager's master locks on a fresh database. A lock held on one object and id
 * blocks other threads until it is released, whether they give up at once or wait. Locks of a
 * registered JVM whose heartbeat has fallen behind the sweep's limit are freed by the sweep, and
 * its registry row is removed. Each acquisition from another thread runs on a plain new thread, so
 * it never shares the test's thread.
 */
package com.ibm.ccd.concurrency.common;

import static org.junit.jupiter.api.Assertions.*;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.LockObjectEnum;

import java.sql.Connection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LockManagerTest
{
	private static Connection db;
	private final LockManager locks = new AustinContext().getLockMgr();

	@BeforeAll
	static void database() throws Exception
	{
		db = TestEnv.freshDb();
	}

	/** Asks for the schedule lock of that id in a thread of its own. */
	private CompletableFuture<Boolean> acquireInOtherThread(int id, boolean wait)
	{
		// A new thread for each call, rather than a shared pool, makes every request come from a
		// thread distinct from the test thread and from each other.
		return CompletableFuture.supplyAsync(() -> {
			try
			{
				return locks.acquireMasterLock(LockObjectEnum.SCHEDULE_ENUM, id, wait);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}, r -> new Thread(r).start());
	}

	@Test
	void aMasterLockExcludesOtherThreadsUntilReleased() throws Exception
	{
		assertTrue(locks.acquireMasterLock(LockObjectEnum.SCHEDULE_ENUM, 7, false));
		assertTrue(locks.acquireMasterLock(LockObjectEnum.WORKFLOW_EVENT_ENUM, 7, false), "another object is free");
		assertFalse(acquireInOtherThread(7, false).get(10, TimeUnit.SECONDS));
		CompletableFuture<Boolean> waiting = acquireInOtherThread(7, true);
		Thread.sleep(300);
		assertFalse(waiting.isDone(), "waits while the lock is held");
		locks.releaseMasterLockForThread(LockObjectEnum.SCHEDULE_ENUM, 7);
		assertTrue(waiting.get(10, TimeUnit.SECONDS));
	}

	@Test
	void locksOfAJVMWithoutHeartbeatAreReleased() throws Exception
	{
		ResourceRegistrar.registerJVM(new AustinContext(), "scheduler_1");
		assertTrue(locks.acquireMasterLock(LockObjectEnum.SCHEDULE_ENUM, 1, false));
		locks.releaseLocksOfInactiveJVMs(60000);
		assertFalse(acquireInOtherThread(1, false).get(10, TimeUnit.SECONDS), "a JVM with a heartbeat keeps its locks");

		// Moving every heartbeat back by 120000, twice the 60000 given to the sweep, makes the
		// next sweep treat the JVM as inactive.
		db.createStatement().execute("update tcon_jvm_registry set jvm_heartbeat = jvm_heartbeat - 120000");
		locks.releaseLocksOfInactiveJVMs(60000);
		assertTrue(acquireInOtherThread(1, false).get(10, TimeUnit.SECONDS));
		assertFalse(db.createStatement().executeQuery("select * from tcon_jvm_registry").next());
	}
}
