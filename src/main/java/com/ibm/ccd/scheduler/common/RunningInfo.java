/*
 * Describes one schedule run reported by a scheduler: schedule and job ids, service name,
 * worker-thread index and estimated progress. JobStatus gathers these from every scheduler bound
 * in the RMI registry and keeps those of one schedule id, so they cross RMI and must be
 * Serializable.
 */
package com.ibm.ccd.scheduler.common;

import java.io.Serializable;

/** A schedule that runs now: where (service and thread) and how far it has come. */
public class RunningInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int m_scheduleId;
	private final int m_jobId;
	private final String m_svcShortName;
	private final int m_threadIndex;
	/**
	 * Scheduler caps this at 99 while the job runs, and gives 0 when the job has no completed runs
	 * to compare with.
	 */
	private final int m_percentDone;

	public RunningInfo(int scheduleId, int jobId, String svcShortName, int threadIndex, int percentDone)
	{
		m_scheduleId = scheduleId;
		m_jobId = jobId;
		m_svcShortName = svcShortName;
		m_threadIndex = threadIndex;
		m_percentDone = percentDone;
	}

	public int getScheduleId()
	{
		return m_scheduleId;
	}

	public int getJobId()
	{
		return m_jobId;
	}

	public String getSvcShortName()
	{
		return m_svcShortName;
	}

	public int getThreadIndex()
	{
		return m_threadIndex;
	}

	public int getPercentDone()
	{
		return m_percentDone;
	}
}
