package common.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of threads running jobs, with at most maxJobs jobs waiting for a thread.
 */
public class AustinThreadPool
{
	private final ThreadPoolExecutor m_executor;

	public AustinThreadPool(int numThreads, int maxJobs, String name)
	{
		// Core and maximum size are equal, so the pool never grows past numThreads. The bounded
		// queue is what makes run refuse jobs. maxJobs must be at least 1, because
		// ArrayBlockingQueue refuses a capacity of 0. Every thread gets the same name.
		m_executor = new ThreadPoolExecutor(numThreads, numThreads, 0L, TimeUnit.MILLISECONDS,
			new ArrayBlockingQueue<Runnable>(maxJobs), r -> new Thread(r, name));
	}

	public int getMaxThreadCount()
	{
		return m_executor.getMaximumPoolSize();
	}

	/** Runs the job on a free thread or queues it; false when maxJobs jobs are already waiting. */
	public boolean run(Runnable job)
	{
		try
		{
			m_executor.execute(job);
			return true;
		}
		catch (RejectedExecutionException e)
		{
			return false;
		}
	}
}
