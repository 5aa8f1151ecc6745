/*
 * One result row: a map from property name to its value.
 */
package com.galvarex.alive.common.wmi;

import java.util.HashMap;

public class WMIRecord extends HashMap<String, Object>
{
	private static final long serialVersionUID = 6727619816520983636L;
}
