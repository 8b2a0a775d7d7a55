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

	// ===== collaboration areas, workflow (issues 8, 9) =====
	public static int WORKFLOW_INFO_CHECKED_IN_ENTRIES = key("WORKFLOW_INFO_CHECKED_IN_ENTRIES");
	public static int WORKFLOW_INFO_NUMBER_OF_THREADS = key("WORKFLOW_INFO_NUMBER_OF_THREADS");
	public static int WORKFLOW_INFO_TOTAL_THREADS = key("WORKFLOW_INFO_TOTAL_THREADS");
	public static int WORKFLOW_INFO_BUSY_THREADS = key("WORKFLOW_INFO_BUSY_THREADS");
	public static int WORKFLOW_INFO_WORKFLOW_ENGINE = key("WORKFLOW_INFO_WORKFLOW_ENGINE");
	public static int WORKFLOW_INFO_RUNNING_PROCESSOR_SERVICE = key("WORKFLOW_INFO_RUNNING_PROCESSOR_SERVICE");
	public static int WORKFLOW_INFO_DB_POLL_TIME = key("WORKFLOW_INFO_DB_POLL_TIME");
	public static int WORKFLOW_INFO_WORKFLOW_DEADLINE_THREAD = key("WORKFLOW_INFO_WORKFLOW_DEADLINE_THREAD");
	public static int WORKFLOW_INFO_ALIVE_THREAD = key("WORKFLOW_INFO_ALIVE_THREAD");
	public static int WORKFLOW_INFO_RUNNING_THREAD = key("WORKFLOW_INFO_RUNNING_THREAD");
	public static int WORKFLOW_INFO_NOT_ALIVE = key("WORKFLOW_INFO_NOT_ALIVE");
}
