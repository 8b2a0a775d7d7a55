/*
 * Carries the same fields as RunningInfo; the scheduler returns one for the first of its worker
 * threads running the job, or null.
 */
package com.ibm.ccd.scheduler.common;

/** What runs now for one job (Scheduler.getRunningInfoPlusByJobId). */
public class RunningInfoPlus extends RunningInfo
{
	private static final long serialVersionUID = 1L;

	public RunningInfoPlus(int scheduleId, int jobId, String svcShortName, int threadIndex, int percentDone)
	{
		super(scheduleId, jobId, svcShortName, threadIndex, percentDone);
	}
}
