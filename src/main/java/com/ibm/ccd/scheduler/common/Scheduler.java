package com.ibm.ccd.scheduler.common;

import com.ibm.ccd.admin.common.AbstractJobRunnerRemoteSvc;
import com.ibm.ccd.admin.interfaces.IRemoteScheduler;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.perf.common.AustinTimer;

import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.LockObjectEnum;
import common.enum_.gen.ScheduleStatusEnum;
import common.error.AustinException;
import common.interpreter.engine.Script;
import common.logger.Logger;
import common.util.Configuration;
import common.util.FuzaoThread;

import java.util.ArrayList;

/**
 * The scheduler service. It picks up the runnable schedules one at a time under a master lock,
 * and runs each job's script from the document store in one of its worker threads, recording a
 * ScheduleStatus row per run: running, then completed or error.
 */
public class Scheduler extends AbstractJobRunnerRemoteSvc implements IRemoteScheduler
{
	/**
	 * Read once at class load; it fixes the size of the worker array. Defaults to 4.
	 */
	public static final int m_numThreads = Integer.parseInt(Configuration.getValue("scheduler_num_threads", "4"));
	/** How long the scheduler waits when no worker thread is free or nothing is runnable (ms). */
	public static final long m_pollTime = Long.parseLong(Configuration.getValue("scheduler_poll_time", "1000"));

	/** The run in each worker thread; null where the thread is free. */
	private final JobRun[] m_runs = new JobRun[m_numThreads];

	public Scheduler() throws Exception
	{
		super(SvcUtils.getCurrentRmiPort());
		m_logger = Logger.getLogger(Scheduler.class.getName());
		m_ctx = new AustinContext();
	}

	public static void main(String[] args)
	{
		try
		{
			RMIUtils.setSvcTypeAndName(IRemoteScheduler.SVC_ENUM);
			new Scheduler().run(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	/** Runs schedules until stopSystem, then waits for the running jobs and exits. */
	protected void run(String[] args) throws InterruptedException
	{
		FuzaoThread.registerThreadWithPool("sch_root", "system", true);
		registerJVM(m_sRmiName);
		scheduleHeartBeat();
		scheduleInactiveJVMMaintenance();
		m_logger.info(m_sRmiName + " started with " + m_numThreads + " worker threads");

		// stopSystem clears this flag; runs already started keep going.
		while (m_workflowEventProcessorServiceRunning)
		{
			boolean started = false;
			try
			{
				// An AustinException is logged and the loop waits one poll before trying again;
				// any other exception leaves run.
				started = startNextRun();
			}
			catch (AustinException e)
			{
				m_logger.error("Error in picking up the next schedule", e);
			}
			// Sleep only when nothing started, so free threads fill one after another without a
			// wait.
			if (!started)
				Thread.sleep(m_pollTime);
		}

		// A slot already null has ended its status row, so there is nothing to wait for there.
		for (int i = 0; i < m_runs.length; i++)
		{
			JobRun run = getRun(i);
			if (run != null)
				run.join();
		}
		timer.cancel();
		try
		{
			ResourceRegistrar.deregisterJVM(m_ctx, m_jvmId);
		}
		catch (Exception e)
		{
			m_logger.error("Error encountered while attempting to deregister Scheduler JVM", e);
		}
		RMIUtils.unbindSvc(this);
		System.out.println(getClass().getName() + " is now exiting safely");
		System.exit(0);
	}

	/**
	 * Starts the first runnable schedule in a free worker thread. False when no thread is free or
	 * no schedule is runnable.
	 */
	private boolean startNextRun() throws InterruptedException
	{
		// The free slot is found before taking the lock, so a full scheduler never takes it. Only
		// this thread fills slots, so a slot found free stays free until filled below.
		int index = 0;
		while (index < m_runs.length && getRun(index) != null)
			index++;
		if (index == m_runs.length)
			return false;

		// Held from the lookup until the RUNNING row is written, so another scheduler taking this
		// lock sees the run recorded.
		m_ctx.getLockMgr().acquireMasterLock(LockObjectEnum.SCHEDULE_ENUM, 0, true);
		try
		{
			Schedule schedule = Schedule.getNextRunnable(m_ctx);
			if (schedule == null)
				return false;
			// The thread index recorded is the slot filled below.
			ScheduleStatus status = ScheduleStatus.start(m_ctx, schedule.getScheduleId(), m_sRmiName, index);
			// The average is taken before this run ends, from completed runs only.
			JobRun run = new JobRun(index, schedule, status, ScheduleStatus.getAverageDurationOfJob(m_ctx, schedule.getJobId()));
			synchronized (m_runs)
			{
				// Filled before start, so the thread's finally always clears its own slot.
				m_runs[index] = run;
			}
			run.start();
			return true;
		}
		finally
		{
			// Released on every path, returns and exceptions included.
			m_ctx.getLockMgr().releaseMasterLockForThread(LockObjectEnum.SCHEDULE_ENUM, 0);
		}
	}

	/**
	 * Out-of-range indexes give null, which _kill depends on for any index it is given.
	 */
	private JobRun getRun(int index)
	{
		synchronized (m_runs)
		{
			return index >= 0 && index < m_runs.length ? m_runs[index] : null;
		}
	}

	public RunningInfo[] getRunningInfo()
	{
		ArrayList infos = new ArrayList();
		// Each slot is read under the lock on its own, so the list is not one snapshot.
		for (int i = 0; i < m_runs.length; i++)
		{
			JobRun run = getRun(i);
			if (run != null)
				infos.add(new RunningInfo(run.m_schedule.getScheduleId(), run.m_schedule.getJobId(), m_sRmiName, i, run.getPercentDone()));
		}
		return (RunningInfo[]) infos.toArray(new RunningInfo[infos.size()]);
	}

	public RunningInfoPlus getRunningInfoPlusByJobId(int jobId)
	{
		// Only the first slot running the job is reported, even if the job runs in several
		// threads.
		for (int i = 0; i < m_runs.length; i++)
		{
			JobRun run = getRun(i);
			if (run != null && run.m_schedule.getJobId() == jobId)
				return new RunningInfoPlus(run.m_schedule.getScheduleId(), jobId, m_sRmiName, i, run.getPercentDone());
		}
		return null;
	}

	public String getStatusForCommandLine()
	{
		StringBuffer buffer = new StringBuffer(m_sRmiName);
		buffer.append(m_workflowEventProcessorServiceRunning ? " picks up schedules" : " stops after its running jobs");
		buffer.append(", ").append(m_numThreads).append(" worker threads");
		RunningInfo[] infos = getRunningInfo();
		if (infos.length == 0)
			buffer.append("\nNo job runs.");
		for (int i = 0; i < infos.length; i++)
			buffer.append("\nThread ").append(infos[i].getThreadIndex()).append(": schedule ").append(infos[i].getScheduleId())
				.append(" (job ").append(infos[i].getJobId()).append("), ").append(infos[i].getPercentDone()).append("% done");
		return buffer.toString();
	}

	public String getStatusMessage()
	{
		return getStatusForCommandLine() + "\n" + AustinContext.getStatus();
	}

	public void stopSystem()
	{
		// Only stops picking up schedules; run then waits for the running jobs and exits the JVM.
		m_workflowEventProcessorServiceRunning = false;
	}

	/** Interrupts the worker thread of that index: its run ends with status error. */
	public String _kill(int threadIndex)
	{
		JobRun run = getRun(threadIndex);
		if (run == null)
			return "No job runs in thread " + threadIndex + ".";
		// Set before the interrupt so the run ends with ERROR even if the script then returns
		// normally.
		run.m_stopped = true;
		// A script that does not react to the interrupt keeps running until it returns.
		run.interrupt();
		return "Schedule " + run.m_schedule.getScheduleId() + " in thread " + threadIndex + " is stopped.";
	}

	/** The run of one schedule in a worker thread. */
	private class JobRun extends Thread
	{
		private final int m_index;
		private final Schedule m_schedule;
		private final ScheduleStatus m_status;
		/** The average duration of the job's completed runs (ms), 0 without any. */
		private final long m_averageDuration;
		private final AustinTimer m_timer = new AustinTimer();
		private volatile boolean m_stopped;

		JobRun(int index, Schedule schedule, ScheduleStatus status, long averageDuration)
		{
			m_index = index;
			m_schedule = schedule;
			m_status = status;
			m_averageDuration = averageDuration;
		}

		/** The elapsed time against the average duration, below 100 while it runs; 0 without history. */
		int getPercentDone()
		{
			// Example: average 2000 ms, 1500 elapsed gives 75; at 2500 elapsed it stays 99 rather
			// than 125.
			return m_averageDuration <= 0 ? 0 : (int) Math.min(99, m_timer.getElapsed() * 100 / m_averageDuration);
		}

		public void run()
		{
			FuzaoThread.registerThreadWithPool("sch_worker", "system", false);
			// Restarted so elapsed time counts from the thread's start, not from construction.
			m_timer.start();
			// Each run has its own context, with its effective company set to the schedule's
			// company.
			AustinContext ctx = new AustinContext();
			ctx.getSecurityContext().setEffCmpId(m_schedule.getCompanyId());
			// Starts as ERROR, so every exit short of a normal finish records an error.
			ScheduleStatusEnum result = ScheduleStatusEnum.ERROR_ENUM;
			try
			{
				String path = Job.getScriptPath(ctx, m_schedule.getJobId());
				IDoc doc = ctx.getDocStoreMgr().get(path);
				// No document at the path ends the run as an error.
				if (doc == null)
					throw new AustinException("Job " + m_schedule.getJobId() + " has no script at " + path);
				// The attribute must be exactly "true" to select the JSP-like form.
				Script.getScript(ctx, doc.getContentReader(), "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db)));
				if (!m_stopped)
					result = ScheduleStatusEnum.COMPLETED_ENUM;
			}
			catch (Throwable t)
			{
				// Throwable is caught, so errors are logged too and the finally still ends the
				// status.
				m_logger.error("Schedule " + m_schedule.getScheduleId() + " ended with an error", t);
			}
			finally
			{
				// The status ends before the slot is freed, so a free slot never has a RUNNING row
				// of its own.
				m_status.end(ctx, result);
				ctx.cleanUp();
				synchronized (m_runs)
				{
					// Freeing the slot last lets the main loop start a new run there.
					m_runs[m_index] = null;
				}
			}
		}
	}
}
