/*
 * Rows are filled cell by cell through addProperty; e.g. row 3 on an empty list first appends four
 * empty records.
 */
package com.galvarex.alive.common.wmi;

import java.util.ArrayList;

public class WMIRecordList extends ArrayList<WMIRecord>
{
	private static final long serialVersionUID = -5441082593570106354L;

	protected void addProperty(int row, String prop, Object value)
	{
		assert row >= 0;
		while (row >= this.size())
			this.add(new WMIRecord());
		
		this.get(row).put(prop, value);
	}
}
