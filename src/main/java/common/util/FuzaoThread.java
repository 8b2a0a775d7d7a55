package common.util;

/**
 * Names the threads of the services after the pool they work in and the user they act for, so
 * that the logs tell them apart.
 */
public class FuzaoThread
{
	/**
	 * Kept per thread, so each thread restores its own former name.
	 */
	private static final ThreadLocal s_previousName = new ThreadLocal();

	/**
	 * Names the current thread "pool@user"; a thread that is not the pool's root thread also gets
	 * its thread id, "pool-id@user".
	 */
	public static void registerThreadWithPool(String poolName, String user, boolean root)
	{
		Thread thread = Thread.currentThread();
		// A second register before unregister saves the first registered name, and that name is
		// what comes back.
		s_previousName.set(thread.getName());
		// Pool "sched", user "admin", thread id 12, not root: the name becomes "sched-12@admin".
		thread.setName((root ? poolName : poolName + "-" + thread.getId()) + "@" + user);
	}

	/** Gives the current thread back the name it had before it was registered. */
	public static void unregisterThread()
	{
		String name = (String) s_previousName.get();
		if (name != null)
			Thread.currentThread().setName(name);
		// Cleared so that a reused thread does not carry the saved name into its next job.
		s_previousName.remove();
	}
}
