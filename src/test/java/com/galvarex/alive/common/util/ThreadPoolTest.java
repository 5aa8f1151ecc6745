/*
 * Runs six work items on a two-thread ThreadPool and a BaseThread subclass, checking that every
 * item runs, only on the pool's named threads, even though the first throws. It also checks that
 * stop and signalStopAndWait return only once the threads have ended.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest
{
	@Test(timeout = 20000)
	public void workItemsRunOnThePoolThreadsAndStopEndsIt() throws Exception
	{
		final CountDownLatch done = new CountDownLatch(6);
		final ConcurrentLinkedQueue<String> threads = new ConcurrentLinkedQueue<String>();
		List<WorkItem> items = new ArrayList<WorkItem>();
		for (int i = 0; i < 6; i++)
		{
			final boolean fails = i == 0;
			items.add(new WorkItem()
			{
				public void run()
				{
					threads.add(Thread.currentThread().getName());
					// countDown comes before the throw, so the failing item still counts; the
					// latch only proves every item started running.
					done.countDown();
					if (fails)
						throw new IllegalStateException("work item failure");
				}
			});
		}
		ThreadPool pool = new ThreadPool(2, "test");
		for (int i = 0; i < items.size(); i++)
			pool.addWork(items.get(i), i % 2 == 0);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The latch can open before the pool is done with the last item, so this polls until
		// numberWorkItems reaches zero before checking isScheduled.
		while (pool.numberWorkItems() != 0)
			Thread.sleep(10);
		for (WorkItem item : items)
			assertFalse(item.isScheduled());
		for (String name : threads)
			assertTrue(name, name.matches("test worker thread [12]"));
		pool.stop();
		assertTrue(pool.isTerminated());
	}

	@Test(timeout = 20000)
	public void signalStopAndWaitStopsAThreadWaitingOnItsStopEvent() throws Exception
	{
		final CountDownLatch waiting = new CountDownLatch(1);
		BaseThread thread = new BaseThread("waiter")
		{
			public void run()
			{
				waiting.countDown();
				// The loop ends only when waitForStopEvent returns true, which the test expects
				// once signalStopAndWait sets the stop event.
				while (!waitForStopEvent(60000))
				{
				}
			}
		};
		thread.start();
		assertTrue(waiting.await(10, TimeUnit.SECONDS));
		assertFalse(thread.checkStopEvent());
		thread.signalStopAndWait();
		assertFalse(thread.isAlive());
		assertTrue(thread.checkStopEvent());
	}
}
