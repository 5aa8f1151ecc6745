/*
 * Event flag guarded by the object's monitor: setEvent raises it and wakes waiters, and
 * waitForEvent succeeds if it is raised before or after a single timed wait.
 */
package com.galvarex.alive.common.util;

/**
 * Clone of Windows Event object (using locks substitutes)
 * 
 */
public class SyncEvent 
{
	protected boolean signaled = false;
	protected final boolean manualReset;
	
	public SyncEvent()
	{
		this(true);
	}
	
	public SyncEvent(boolean manualReset)
	{
		this.manualReset = manualReset;
	}

	public synchronized void setEvent()
	{
		this.signaled = true;
		if (manualReset)
		{
			this.notifyAll();
		}
		else
		{
			this.notify();
		}
	}

	public synchronized void resetEvent()
	{
		this.signaled = false;
	}
	
	public synchronized boolean checkEvent()
	{
		return this.signaled;
	}
	
	public synchronized boolean waitForEvent(long timeout)
	{
		if (this.signaled)
		{
			// Auto-reset events clear the flag on success, so one signal releases one waiter;
			// manual-reset ones stay raised until resetEvent.
			this.signaled = manualReset;
			return true;
		}
		
		try
		{
			this.wait(timeout);
		}
		catch (java.lang.InterruptedException ex)
		{
			// Ignore
		}
		
		if (this.signaled)
		{
			this.signaled = manualReset;
			return true;
		}
		
		return false;
	}
	
}
