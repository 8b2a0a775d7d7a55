package common.event;

/**
 * The event types the code raises, by index (Event.id): each one's name, whether alerts are
 * looked up for it, and its alert handler and auditor class in common.event.common (empty: the
 * generic ones).
 */
public class EventXML
{
	/**
	 * Each constant indexes the four arrays below. A new type needs an entry at the same position
	 * in every one.
	 */
	public static final int PASSWORD_CHANGED = 0;
	public static final int USER_PROFILE_MODIFIED = 1;
	public static final int USER_ADDED = 2;
	public static final int USER_ROLE_DELETED = 3;

	public static String[] eventName = { "PASSWORD_CHANGED", "USER_PROFILE_MODIFIED", "USER_ADDED", "USER_ROLE_DELETED" };
	public static boolean[] eventAlertable = { true, true, true, true };
	public static String[] eventHandler = { "", "", "", "" };
	public static String[] eventAuditor = { "", "", "", "" };
}
