/*
 * Declares native methods implemented in the AliveWMI library, which the static block loads when
 * the class is first initialised; execute returns its rows as a WMIRecordList.
 */
package com.galvarex.alive.common.wmi;

import org.apache.log4j.Logger;

public class WMIAccessor
{
	protected static Logger logger = Logger.getLogger(WMIAccessor.class);

	protected long instanceId = 0;
	protected String lastError;

	static 
	{
		System.loadLibrary("AliveWMI");	
	}

	public String lastError() { return this.lastError; }
	
	public native boolean configure(String server, String user, String password, String domain);
	public native boolean connect();
	public native void disconnect();

	public native WMIRecordList execute(String query);
	
	public native void clean();
	
}
