package common.util;

/** Checks of the values the code is handed. */
public class Checks
{
	// ===== services, locks, scheduler (issue 5) =====

	/** Schedule ids are given out from 1 on. */
	public static boolean isScheduleIdValid(int scheduleId)
	{
		return scheduleId > 0;
	}

	/** Job ids are positive; an unknown job's id is not. */
	public static boolean isJobIdValid(int jobId)
	{
		return jobId > 0;
	}
}
