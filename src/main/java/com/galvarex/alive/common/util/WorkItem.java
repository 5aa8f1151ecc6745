package com.galvarex.alive.common.util;

/**
 * A unit of work for ThreadPool. The pool sets the scheduled flag when the item is added and
 * clears it when the item has run; run() does the caller's work.
 */
public abstract class WorkItem implements Runnable
{
	private volatile boolean scheduled = false;

	public void setScheduled(boolean scheduled)
	{
		this.scheduled = scheduled;
	}

	public boolean isScheduled()
	{
		return scheduled;
	}
}
