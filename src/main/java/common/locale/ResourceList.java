package common.locale;

import java.util.ArrayList;

/**
 * One int per message: the index of its name in MessageName. The texts are in
 * common/locale/messages.properties, keyed by name.
 */
public class ResourceList
{
	private static final ArrayList MessageName = new ArrayList();

	private static int key(String name)
	{
		MessageName.add(name);
		return MessageName.size() - 1;
	}

	public static String getName(int key)
	{
		return (String) MessageName.get(key);
	}

	public static int ENUM_ERROR_NO_STRING_FOUND = key("ENUM_ERROR_NO_STRING_FOUND");
	public static int SCHEDULESTATUSENUM_ENUM_STR_COMPLETED = key("SCHEDULESTATUSENUM_ENUM_STR_COMPLETED");
	public static int SCHEDULESTATUSENUM_ENUM_STR_RUNNING = key("SCHEDULESTATUSENUM_ENUM_STR_RUNNING");
	public static int SCHEDULESTATUSENUM_ENUM_STR_SYSTEM = key("SCHEDULESTATUSENUM_ENUM_STR_SYSTEM");
	public static int SCHEDULESTATUSENUM_ENUM_STR_ERROR = key("SCHEDULESTATUSENUM_ENUM_STR_ERROR");
	public static int SCHEDULESTATUSENUM_ENUM_STR_NOTSTARTED = key("SCHEDULESTATUSENUM_ENUM_STR_NOTSTARTED");

	// ===== script engine, document store (issue 3) =====

	// ===== catalog content, category ordering (issue 4) =====
	public static int CTG_ERROR_DUPLICATE_PRIMARY_KEY = key("CTG_ERROR_DUPLICATE_PRIMARY_KEY");
	public static int CTG_ERROR_ENTRY_IN_COL_AREA = key("CTG_ERROR_ENTRY_IN_COL_AREA");

	// ===== services, locks, scheduler (issue 5) =====

	// ===== events, queue, mail (issue 6) =====
	public static int EVENTS_INFO_RUNNING = key("EVENTS_INFO_RUNNING");
	public static int EVENTS_INFO_STOPPING = key("EVENTS_INFO_STOPPING");
	public static int EVENTS_INFO_NOTHING_TO_KILL = key("EVENTS_INFO_NOTHING_TO_KILL");
	public static int QUEUE_INFO_NO_OF_JOBS_THAT_ARE_WAITING = key("QUEUE_INFO_NO_OF_JOBS_THAT_ARE_WAITING");
	public static int QUEUE_INFO_QUEUE_MANAGER_WILL_STOP = key("QUEUE_INFO_QUEUE_MANAGER_WILL_STOP");
	public static int QUEUE_INFO_THREAD_KILL_NOT_SUPPORTED = key("QUEUE_INFO_THREAD_KILL_NOT_SUPPORTED");
	public static int QUEUE_INFO_INVALID_STATUS_WHEN_MESSAGE = key("QUEUE_INFO_INVALID_STATUS_WHEN_MESSAGE");
	public static int QUEUE_INFO_UNABLE_TO_QUEUE_MESSAGE = key("QUEUE_INFO_UNABLE_TO_QUEUE_MESSAGE");

	// ===== users, companies, login (issue 7) =====
	public static int SECURITY_INFO_USER_LOGIN_SUMMARY = key("SECURITY_INFO_USER_LOGIN_SUMMARY");
	public static int SECURITY_INFO_USER_LOGIN_HEADER = key("SECURITY_INFO_USER_LOGIN_HEADER");
	public static int GENERAL_INFO_DEFAULT_TIME_OUTPUT_FORMAT = key("GENERAL_INFO_DEFAULT_TIME_OUTPUT_FORMAT");
	public static int SECURITY_ERROR_INVALID_USER = key("SECURITY_ERROR_INVALID_USER");
	public static int SECURITY_ERROR_FAILED_PASSWORD_RESET = key("SECURITY_ERROR_FAILED_PASSWORD_RESET");
	public static int SECURITY_INFO_PASSWORD_CHANGED = key("SECURITY_INFO_PASSWORD_CHANGED");
	public static int SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED = key("SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED");
	public static int SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG = key("SECURITY_ERROR_PROBLEM_UPDATING_LDAP_FLAG");
	public static int SECURITY_ERROR_PROBLEM_UPDATING_FIRSTNAME_LASTNAME_OR_EMAIL_ADDRESS = key("SECURITY_ERROR_PROBLEM_UPDATING_FIRSTNAME_LASTNAME_OR_EMAIL_ADDRESS");
	public static int SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED = key("SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED");
	public static int SECURITY_INFO_USER_PROFILE_MODIFIED = key("SECURITY_INFO_USER_PROFILE_MODIFIED");
	public static int SECURITY_ERROR_INVALID_USERNAME_FOR_ADD = key("SECURITY_ERROR_INVALID_USERNAME_FOR_ADD");
	public static int SECURITY_ERROR_DUPLICATE_USERNAME = key("SECURITY_ERROR_DUPLICATE_USERNAME");
	public static int SECURITY_INFO_USER_ADDED = key("SECURITY_INFO_USER_ADDED");
	public static int SECURITY_ERROR_ADDING_USER = key("SECURITY_ERROR_ADDING_USER");
	public static int SECURITY_INFO_DELETED_ROLES_FOR_USER = key("SECURITY_INFO_DELETED_ROLES_FOR_USER");
	public static int SECURITY_ERROR_DELETING_ROLES_FOR_USER = key("SECURITY_ERROR_DELETING_ROLES_FOR_USER");
	public static int SECURITY_INFO_NO_ROLES_AVAILABLE = key("SECURITY_INFO_NO_ROLES_AVAILABLE");
	public static int SECURITY_INFO_DELETED_USER = key("SECURITY_INFO_DELETED_USER");
	public static int SECURITY_ERROR_DELETING_USER = key("SECURITY_ERROR_DELETING_USER");

	// ===== collaboration areas, workflow (issues 8, 9) =====
	public static int WORKFLOW_INFO_CHECKED_IN_ENTRIES = key("WORKFLOW_INFO_CHECKED_IN_ENTRIES");
}
