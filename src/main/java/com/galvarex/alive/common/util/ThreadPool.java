/*
 * Fixed-size executor whose callers block instead of failing when its bounded queue is full.
 * addWork marks a WorkItem scheduled, bumps a pending counter and submits it, by default wrapped
 * so thrown errors are logged; afterExecute clears the flag and decrements the counter when the
 * task ends. Workers are named, grouped in one ThreadGroup and given a fixed priority by the
 * factory.
 */
package com.galvarex.alive.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class ThreadPool extends ThreadPoolExecutor
{
	private static final Logger logger = Logger.getLogger(ThreadPool.class);
	
	protected final ThreadGroup threadGroup;
	protected final AtomicInteger workItemsInProcess = new AtomicInteger(0);
	protected int stopTimeoutInSeconds = 30; 

	public ThreadPool(int threadCount, String name, int priority)
	{
		// The default queue holds ten tasks per thread, e.g. 4 threads give a capacity of 40
		// waiting tasks.
		this(threadCount, name, new ArrayBlockingQueue<Runnable>(threadCount * 10), priority);
	}
	
	public ThreadPool(int threadCount, String name)
	{
		this(threadCount, name, new ArrayBlockingQueue<Runnable>(threadCount * 10), Thread.NORM_PRIORITY);
	}

	public ThreadPool(int threadCount, String name, BlockingQueue<Runnable> workItemQueue)
	{
		this(threadCount, name, workItemQueue, Thread.NORM_PRIORITY);
	}
	
	public ThreadPool(int threadCount, String name, BlockingQueue<Runnable> workItemQueue, int priority)
	{
		this(threadCount, name, workItemQueue, priority, new ThreadGroup(name));
	}
	
	private ThreadPool(int threadCount, String name, BlockingQueue<Runnable> workItemQueue, int priority, ThreadGroup threadGroup)
	{
		// Core and maximum sizes are equal, so the pool stays at threadCount threads and the zero
		// keep-alive never trims idle ones.
		super(	threadCount,
				threadCount,
        		0L,
        		TimeUnit.MILLISECONDS,
        		workItemQueue,
        		new WorkerThreadFactory(name, threadGroup, priority),
        		new CallerBlocksPolicy(workItemQueue)); 
		
		this.threadGroup = threadGroup;
		// A caller-supplied queue that already holds tasks is only reported here; the pool is
		// still built.
		if (!workItemQueue.isEmpty())
		{
			logger.error("Queue is not Empty!");
			assert workItemQueue.isEmpty() : "Queue is not Empty!";
		}		
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r)
	{
		super.beforeExecute(t, r);
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t)
	{
		// Unwraps the WorkerItem to reach its WorkItem so the scheduled flag is cleared whether or
		// not addWork wrapped it.
		if (WorkerItem.class.isInstance(r))
		{
			WorkItem workItem = ((WorkerItem)r).target;
			workItem.setScheduled(false);
		} 
		else
		if (WorkItem.class.isInstance(r))
		{
			WorkItem workItem = (WorkItem)r;
			workItem.setScheduled(false);
		}
		// Decremented for every finished task, matching the increment made in addWork.
		this.workItemsInProcess.decrementAndGet();
		super.afterExecute(r, t);
	}

	/**
	 * Rejection handler that blocks the caller until the queue accepts the task.
	 */
	public static class CallerBlocksPolicy implements RejectedExecutionHandler
	{
		BlockingQueue<Runnable> workItemQueue;
		public CallerBlocksPolicy( BlockingQueue<Runnable> workItemQueue )
		{
			this.workItemQueue = workItemQueue;
		}
		/**
		 * Called when the queue is full; put then blocks the submitting thread until a worker
		 * frees a slot, interruption becomes a RejectedExecutionException, and after shutdown the
		 * task is dropped without error.
		 */
		public void rejectedExecution(Runnable r, ThreadPoolExecutor ex)
		{
			if( ! ex.isShutdown() )
			{
				try
				{
					workItemQueue.put(r);
				}
				catch (InterruptedException e)
				{
					throw new RejectedExecutionException(e);
				}
			}
		}
	}	

	
	/**
	 * Gets the number of work items scheduled but not yet finished
	 */
	public int numberWorkItems()
	{
		return this.workItemsInProcess.get();
	}

	/**
	 * Stops ThreadPool 
	 */
	public void stop()
	{
		// shutdown lets already queued tasks run but accepts no new ones; the wait below is capped
		// at stopTimeoutInSeconds, 30 by default, and only logs the outcome.
		this.shutdown();

		logger.info(String.format("Waiting for %d '%s' worker threads to be terminated...", this.threadGroup.activeCount(), this.threadGroup.getName()));
		
		boolean result = false;
		try
		{
			result = this.awaitTermination(stopTimeoutInSeconds, TimeUnit.SECONDS);
			if (result)
				logger.info("All '" + this.threadGroup.getName() + "' worker threads terminated successfully");
			else
				logger.warn("Timeout elapsed before '" + this.threadGroup.getName() + "' worker threads termination.");
		}
		catch(java.lang.InterruptedException e)
		{
			logger.error(String.format("Exception in ThreadPool while stopping: %s", e.toString()));
		}
	}	
		
	/**
	 * Puts new work into queue one by one. 
	 * @param workItem
	 * @throws InterruptedException
	 */
	public void putWork(WorkItem workItem) throws InterruptedException
	{
		addWork(workItem, true);
	}	
		
	public void addWork(WorkItem workItem)
	{
		addWork(workItem, true);
	}	
	
	/**
	 * Synchronized, so a caller blocked in CallerBlocksPolicy also holds up other addWork callers;
	 * the flag and counter are set before execute so afterExecute never sees them unset.
	 */
	public synchronized void addWork(WorkItem workItem, boolean wrap)
	{
		workItem.setScheduled(true);
		this.workItemsInProcess.incrementAndGet();
		if (wrap)
		{
			this.execute(new WorkerItem(workItem));
		}
		else
		{
			this.execute(workItem);
		}
	}	
	
	/**
     * Class is used to create new work item thread.
     */ 
    static class WorkerThreadFactory implements ThreadFactory
    {
        private final AtomicInteger threadNumber = new AtomicInteger(0);
        private final String name;
        private final ThreadGroup threadGroup;
        private final int priority;
        
        public WorkerThreadFactory(String name, ThreadGroup threadGroup, int priority) {
            this.name = name;
            this.threadGroup = threadGroup;
            this.priority = priority;
        }
        
        public Thread newThread(Runnable r) {
            Thread t = new Thread(threadGroup, r, String.format("%s worker thread %d",
                    										name,
                    										threadNumber.incrementAndGet()));
            // new Thread copies daemon status and priority from the creating thread, so both are
            // reset to non-daemon and the configured priority.
            if (t.isDaemon()) 
            	t.setDaemon(false);
            if (t.getPriority() != priority) 
            	t.setPriority(priority);
            return t;
        }
    }
    
    /**
     * Wraps a work item so that anything it throws is logged.
     */
    private class WorkerItem implements Runnable
    {
    	private final WorkItem target;
        public WorkerItem( WorkItem workItem )
        {
        	this.target = workItem;
        }
        
        public void run()
        {
        	// Catching Throwable keeps the exception from reaching the executor, so afterExecute
        	// receives a null throwable and the worker thread is not replaced.
        	try
        	{
        		this.target.run();
        	}
        	catch(Throwable t)
        	{
        		ThreadPool.logger.error( "Unexpected Error trying to run work item:", t);
        	}
        }
    }
}
