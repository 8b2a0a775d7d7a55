/*
 * Tests runJob, queryJobStatus, queryJobCompletionPercentage and stopJob, called from a script,
 * against a scheduler started as a separate Java process. startScheduler prepares a fresh
 * database, a free RMI port, a 50 ms poll time and two worker threads, then polls until the
 * scheduler answers a status command over RMI. All tests share that process, database and folder,
 * so each test inserts its jobs under its own ids. Job scripts built with waitFor block until the
 * test creates a file, which lets a test decide when a running job may end.
 */
package com.ibm.ccd.scheduler.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.admin.common.RootAdmin;
import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.admin.util.RMIUtils;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.AdminCmdEnum;
import common.enum_.gen.LockObjectEnum;
import common.error.AustinException;
import common.interpreter.engine.Script;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The four job operations, called from a script, against a scheduler running as a child process. */
class SchedulerTest
{
	/**
	 * Each function passes its arguments unchanged to the operation of that name and returns its
	 * result.
	 */
	private static final String OPERATIONS = "function run(name, type) { return runJob(name, type); }\n"
		+ "function status(id) { return queryJobStatus(id); }\n"
		+ "function percent(id) { return queryJobCompletionPercentage(id); }\n"
		+ "function stop(id) { return stopJob(id); }\n";

	private static Process scheduler;
	private static Connection db;
	private static Path dir;
	private static AustinContext ctx;
	private static Script script;

	@BeforeAll
	static void startScheduler() throws Exception
	{
		db = TestEnv.freshDb();
		// These settings are written before the scheduler process is started.
		TestEnv.setting("rmi_port", "" + TestEnv.freePort());
		TestEnv.setting("scheduler_poll_time", "50");
		TestEnv.setting("scheduler_num_threads", "2");
		// nanoTime gives each run a folder of its own, so files left by an earlier run cannot
		// release blocked jobs.
		dir = Files.createDirectories(Paths.get("target/schedulertest" + System.nanoTime()).toAbsolutePath());
		ctx = new AustinContext();
		script = Script.getScript(ctx, new StringReader(OPERATIONS), false);
		scheduler = TestEnv.java(Scheduler.class);
		// Polls until the STATUS command returns a value, which shows the scheduler is reachable
		// over RMI.
		TestEnv.await("the scheduler answers",
			() -> RootAdmin.execCmdOnSvc("scheduler", AdminCmdEnum.STATUS_ENUM, null, null, IRemoteSvc.INVALID_THREAD) != null);
	}

	@AfterAll
	static void stopScheduler()
	{
		// Ends the process without waiting for any job still running.
		scheduler.destroyForcibly();
	}

	private static Object call(String function, Object... args)
	{
		return script.runFunction(ctx, new HashMap(), function, new ArrayList(Arrays.asList(args)));
	}

	/** A job of the system company whose script, at /jobs/name, is that text. */
	private static void job(int id, String name, String text) throws Exception
	{
		// The second value is 1, which places the job in the system company. The script column
		// always points at /jobs/name, whether or not a script is stored there.
		db.createStatement().execute("insert into tsch_job_job values (" + id + ", 1, '" + name + "', 'test', '/jobs/" + name + "')");
		// A null text stores no script, which gives the missing-script case.
		if (text != null)
			ctx.getDocStoreMgr().create("/jobs/" + name, false).setContent(text);
	}

	/** A script that waits until the file of that name exists in the test's folder. */
	private static String waitFor(String file)
	{
		// Checks every 20 ms. The path is absolute because dir was made absolute.
		return "while (!new java.io.File('" + dir + "/" + file + "').exists()) java.lang.Thread.sleep(20);\n";
	}

	/** Waits until the scheduler runs the schedule (its status row says running a little earlier). */
	private static void awaitRunning(int scheduleId) throws Exception
	{
		// Polls until exactly one running status exists for the schedule.
		TestEnv.await("schedule " + scheduleId + " runs", () -> JobStatus.getRunningBySchId(scheduleId).length == 1);
	}

	private static void await(int scheduleId, String status) throws Exception
	{
		// The expected status is the receiver of equals, so a null result only keeps the polling
		// going.
		TestEnv.await("schedule " + scheduleId + " is " + status, () -> status.equals(call("status", scheduleId)));
	}

	@Test
	void runJobRunsTheJobsScriptAndQueryJobStatusFollowsIt() throws Exception
	{
		job(1, "write", waitFor("go") + "var w = new java.io.FileWriter('" + dir + "/written'); w.write('written by the job'); w.close();");
		// Schedule 1000 was never run, and an unknown id still reports "Not started".
		assertEquals("Not started", call("status", 1000));

		// runJob returns the new schedule's id as an Integer.
		int id = ((Integer) call("run", "write", "test")).intValue();
		awaitRunning(id);
		assertEquals("Running", call("status", id));
		// Creating go releases the waiting script, which then writes its file and completes.
		Files.createFile(dir.resolve("go"));
		await(id, "Completed");
		assertEquals("written by the job", Files.readString(dir.resolve("written")));

		AustinException e = assertThrows(AustinException.class, () -> call("run", "nosuchjob", "test"));
		// An unknown job name is reported with job id -1.
		assertEquals("No Job with jobId <-1>, for job name <nosuchjob>, for job type <test>.", e.getMessage());
	}

	@Test
	void queryJobCompletionPercentageComparesTheElapsedTimeWithEarlierRuns() throws Exception
	{
		// Both scripts wait for a file that is never created, so the jobs run until they are
		// stopped.
		job(2, "measured", waitFor("never"));
		job(3, "new", waitFor("never"));
		// an earlier completed run of job 2 that took 300 ms
		db.createStatement().execute("insert into tsch_sch_schedule values (900, 1, 2, 'earlier', 'IMMEDIATE')");
		// The last two values are the start and end times, 1000 and 1300, which gives a run of 300
		// ms.
		db.createStatement().execute("insert into tsch_sst_schedule_status values (900, 900, 'C', 'scheduler', 0, 1000, 1300)");

		int measured = ((Integer) call("run", "measured", "test")).intValue();
		int fresh = ((Integer) call("run", "new", "test")).intValue();
		awaitRunning(measured);
		awaitRunning(fresh);
		// Measured against the 300 ms earlier run, the percentage must stay below 100 on every
		// poll while the test waits for it to reach 99.
		TestEnv.await("the percentage reaches 99", () -> {
			int percent = ((Integer) call("percent", measured)).intValue();
			assertTrue(percent < 100, "below 100 while it runs");
			return percent == 99;
		});
		// A job with no earlier run reports 0.
		assertEquals(0, call("percent", fresh), "no earlier run");
		call("stop", measured);
		call("stop", fresh);
		// A stopped job ends with the status Error.
		await(measured, "Error");

		// Once the schedule no longer runs, the percentage is null. Id 0 throws instead.
		assertNull(call("percent", measured), "does not run");
		AustinException e = assertThrows(AustinException.class, () -> call("percent", 0));
		assertEquals("Invalid Job id <0>", e.getMessage());
	}

	@Test
	void stopJobEndsARunningJobWithError() throws Exception
	{
		// The script never ends by itself, so only stopJob can end it.
		job(4, "endless", "while (true) java.lang.Thread.sleep(20);");
		int id = ((Integer) call("run", "endless", "test")).intValue();
		awaitRunning(id);
		// Looks up the scheduler's RMI object directly to read its running info by job id.
		IRemoteScheduler remote = (IRemoteScheduler) RMIUtils.getRegistry().lookup("scheduler");
		assertEquals(id, remote.getRunningInfoPlusByJobId(4).getScheduleId());
		// stopJob returns null.
		assertNull(call("stop", id));
		await(id, "Error");
		assertNull(remote.getRunningInfoPlusByJobId(4));
		assertNull(call("stop", id), "a schedule that does not run is left as it is");
		assertEquals("Error", call("status", id));
	}

	@Test
	void aScheduleWaitsForTheMasterLockAndForAFreeWorkerThread() throws Exception
	{
		job(5, "quick", "1;");
		job(6, "busy", waitFor("free"));
		// The test holds the master schedule lock in this JVM, so the scheduler process cannot
		// pick up schedules.
		ctx.getLockMgr().acquireMasterLock(LockObjectEnum.SCHEDULE_ENUM, 0, true);
		int quick = ((Integer) call("run", "quick", "test")).intValue();
		// 300 ms spans six poll periods of 50 ms, enough for a pick-up to have shown if one were
		// possible.
		Thread.sleep(300);
		assertEquals("Not started", call("status", quick), "no pick-up while another JVM holds the lock");
		ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.SCHEDULE_ENUM, 0);
		await(quick, "Completed");

		// The two busy jobs occupy both of the two worker threads configured in startScheduler.
		int busy1 = ((Integer) call("run", "busy", "test")).intValue();
		int busy2 = ((Integer) call("run", "busy", "test")).intValue();
		awaitRunning(busy1);
		awaitRunning(busy2);
		int waiting = ((Integer) call("run", "quick", "test")).intValue();
		Thread.sleep(300);
		assertEquals("Not started", call("status", waiting), "both worker threads are busy");
		// Creating free releases both busy jobs, which frees a thread for the waiting job.
		Files.createFile(dir.resolve("free"));
		await(waiting, "Completed");
	}

	@Test
	void aFailingOrMissingScriptEndsWithError() throws Exception
	{
		// Job 7's script throws, and job 8 has no stored script.
		job(7, "failing", "throw 'the job failed';");
		job(8, "missing", null);
		int failing = ((Integer) call("run", "failing", "test")).intValue();
		int missing = ((Integer) call("run", "missing", "test")).intValue();
		await(failing, "Error");
		await(missing, "Error");
	}
}
