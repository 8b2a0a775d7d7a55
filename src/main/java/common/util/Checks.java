package common.util;

/**
 * Default values that mark an id as not set, and checks of ids.
 */
public class Checks
{
	// collaboration areas, workflow
	public static int WORKFLOW_EVENT_ID_DEFAULT_VALUE = -1;
	/**
	 * -1 lies below the positive ids that the isValid checks accept.
	 */
	public static int ITEM_ID_DEFAULT_VALUE = -1;
	public static int CATEGORY_ID_DEFAULT_VALUE = -1;

	// services, locks, scheduler

	/** Schedule ids are given out from 1 on. */
	public static boolean isScheduleIdValid(int scheduleId)
	{
		// 0 and negative ids are invalid.
		return scheduleId > 0;
	}

	/** Job ids are positive; an unknown job's id is not. */
	public static boolean isJobIdValid(int jobId)
	{
		return jobId > 0;
	}

	// users, companies, login

	/** The user id in the text; -1 (no user) when there is none. */
	public static int checkUserId(String userId)
	{
		// Only null gives -1. Text that is not a number throws NumberFormatException from
		// checkInt.
		return StringUtils.checkInt(userId, -1);
	}

	/** The log flag in the text; 0 (no logging, no notification) when there is none. */
	public static int checkUserLogFlag(String logFlag)
	{
		// As with user ids, only null gives the default; other text must parse as an int.
		return StringUtils.checkInt(logFlag, 0);
	}

	/** User ids are positive; a user not found has -1. */
	public static boolean isUserIdValid(int userId)
	{
		return userId > 0;
	}
}
