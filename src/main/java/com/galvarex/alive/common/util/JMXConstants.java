/*
 * Fixed JMX connection settings for six local services, each given as host, port, server name and
 * MBean domain; every host is localhost and every server name is jmxrmi.
 */
package com.galvarex.alive.common.util;

public class JMXConstants {
	public static final String WebAdvHostName = "localhost";
	/**
	 * Ports are stored as strings, so callers that need a number must parse them.
	 */
	public static final String WebAdvPortNumber = "1200";
	public static final String WebAdvServerName = "jmxrmi";
	public static final String WebAdvDomainName = "com.galvarex.alive.webadv";
	
	public static final String WebHostName = "localhost";
	public static final String WebPortNumber = "1201";
	public static final String WebServerName = "jmxrmi";
	public static final String WebDomainName = "com.galvarex.alive.web";
	
	public static final String AnalyticsHostName = "localhost";
	public static final String AnalyticsPortNumber = "1202";
	public static final String AnalyticsServerName = "jmxrmi";
	public static final String AnalyticsDomainName = "com.galvarex.alive.analytics";
	
	public static final String CollectorHostName = "localhost";
	public static final String CollectorPortNumber = "1203";
	public static final String CollectorServerName = "jmxrmi";
	public static final String CollectorDomainName = "com.galvarex.alive.collector";
	
	public static final String ReplicationHostName = "localhost";
	public static final String ReplicationPortNumber = "1204";
	public static final String ReplicationServerName = "jmxrmi";
	public static final String ReplicationDomainName = "com.galvarex.replication";
	
	/**
	 * The MQ group differs from the others: it uses port 1099 rather than the 1200 to 1204 run,
	 * and the org.apache.activemq domain.
	 */
	public static final String MQHostName = "localhost";
	public static final String MQPortNumber = "1099";
	public static final String MQServerName = "jmxrmi";
	public static final String MQDomainName = "org.apache.activemq";
}
