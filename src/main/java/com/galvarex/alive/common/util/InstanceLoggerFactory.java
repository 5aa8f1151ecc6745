package com.galvarex.alive.common.util;

import org.apache.log4j.Logger;

/**
 * Gives the loggers of one adapter instance. Each logger is named after the class and the
 * instance, so the output of each instance can be told apart.
 */
public class InstanceLoggerFactory
{
	private final String instanceName;

	public InstanceLoggerFactory(String instanceName)
	{
		this.instanceName = instanceName;
	}

	/**
	 * Returns the log4j logger named "class name.instance name".
	 */
	public Logger getLogger(Class<?> clazz)
	{
		return Logger.getLogger(clazz.getName() + "." + instanceName);
	}
}
