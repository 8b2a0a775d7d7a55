package common.util;

/**
 * Default values that mark an id as not set, and checks of ids.
 */
public class Checks
{
	// collaboration areas, workflow (issues 8, 9)
	public static int WORKFLOW_EVENT_ID_DEFAULT_VALUE = -1;
	public static int ITEM_ID_DEFAULT_VALUE = -1;
	public static int CATEGORY_ID_DEFAULT_VALUE = -1;

	// services, locks, scheduler (issue 5)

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
