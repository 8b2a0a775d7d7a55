/*
 * Checks that AustinThreadPool accepts the first two blocking jobs and refuses the third while the
 * latch holds both.
 */
package common.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class AustinThreadPoolTest
{
	@Test
	void poolRefusesAJobWhenMaxJobsAreWaiting() throws Exception
	{
		AustinThreadPool pool = new AustinThreadPool(1, 1, "test pool");
		CountDownLatch release = new CountDownLatch(1);
		// Each job waits on the latch, so every accepted job stays unfinished until countDown.
		Runnable blocked = () ->
		{
			try
			{
				release.await();
			}
			catch (InterruptedException e)
			{
			}
		};
		assertTrue(pool.run(blocked));
		assertTrue(pool.run(blocked));
		assertFalse(pool.run(blocked));
		// Releases the waiting jobs so the pool's threads can finish.
		release.countDown();
	}
}
