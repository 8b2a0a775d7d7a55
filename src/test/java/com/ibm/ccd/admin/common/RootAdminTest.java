/*
 * Runs the scheduler as a child process on a fresh database and checks RootAdmin's scheduler
 * commands while a job it started is still running. The job's script loops until a marker file
 * exists, so the test decides when the job ends. Status must list the schedule. After stop, the
 * process must stay alive until the marker appears, then exit with 0 and leave the schedule's last
 * run completed. The process sits in a static field so that the after-all hook can kill it if an
 * assertion fails first.
 */
package com.ibm.ccd.admin.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;
import com.ibm.ccd.scheduler.common.Scheduler;

import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.ScheduleStatusEnum;
import common.enum_.gen.ScheduleTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** RootAdmin's command line against a scheduler running as a child process. */
class RootAdminTest
{
	private static Process scheduler;

	@AfterAll
	static void stopScheduler()
	{
		if (scheduler != null)
			scheduler.destroyForcibly();
	}

	/** What RootAdmin.main prints for those arguments. */
	private static String rootAdmin(String... args) throws Exception
	{
		// System.out is swapped for a buffer and restored in finally, so output is captured even
		// if main throws, and later code prints normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			RootAdmin.main(args);
		}
		finally
		{
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void statusPrintsWhatRunsAndStopEndsTheSchedulerAfterItsJobs() throws Exception
	{
		Connection db = TestEnv.freshDb();
		TestEnv.setting("rmi_port", "" + TestEnv.freePort());
		TestEnv.setting("scheduler_poll_time", "50");
		// This path is unique to each run and lies under target; creating the file is what lets
		// the job end.
		Path go = Paths.get("target/rootadmintest" + System.nanoTime()).toAbsolutePath();
		AustinContext ctx = new AustinContext();
		db.createStatement().execute("insert into tsch_job_job values (1, 1, 'wait', 'test', '/jobs/wait')");
		ctx.getDocStoreMgr().create("/jobs/wait", false).setContent("while (!new java.io.File('" + go + "').exists()) java.lang.Thread.sleep(20);");
		Schedule schedule = new Schedule(ctx, 1, "wait", ScheduleTypeEnum.IMMEDIATE_ENUM);
		schedule.insertToDb();
		scheduler = TestEnv.java(Scheduler.class);
		TestEnv.await("the job runs", () -> JobStatus.getRunningBySchId(schedule.getScheduleId()).length == 1);

		String status = rootAdmin("scheduler", "status");
		assertTrue(status.startsWith("scheduler picks up schedules, 4 worker threads\nThread 0: schedule "
			+ schedule.getScheduleId() + " (job 1), 0% done\n"), status);

		assertEquals("scheduler stops after its running jobs.\n", rootAdmin("scheduler", "stop"));
		// Stop must not end the process at once: 300 ms later it still runs, because its job is
		// blocked on the marker.
		assertFalse(scheduler.waitFor(300, TimeUnit.MILLISECONDS), "runs while its job runs");
		Files.createFile(go);
		assertTrue(scheduler.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, scheduler.exitValue());
		assertEquals(ScheduleStatusEnum.COMPLETED_ENUM, ScheduleStatus.getLastRunByScheduleId(ctx, schedule.getScheduleId()).getStatusEnum());
		assertEquals(0, JobStatus.getRunningBySchId(schedule.getScheduleId()).length, "no registry answers");
	}
}
