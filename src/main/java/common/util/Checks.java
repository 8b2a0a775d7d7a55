package common.util;

/** Checks and defaults of ids and flags read from the database or given by callers. */
public class Checks
{
	/** The user id in the text; -1 (no user) when there is none. */
	public static int checkUserId(String userId)
	{
		return StringUtils.checkInt(userId, -1);
	}

	/** The log flag in the text; 0 (no logging, no notification) when there is none. */
	public static int checkUserLogFlag(String logFlag)
	{
		return StringUtils.checkInt(logFlag, 0);
	}

	public static boolean isUserIdValid(int userId)
	{
		return userId > 0;
	}
}
