/*
 * Writes a Win32_Service.csv, whose header row names the columns, into a temporary host folder,
 * connects a WMIAccessor to it and checks the records of three queries. Calls go configure,
 * connect and execute, then disconnect and clean in finally.
 */
package com.galvarex.alive.common.wmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against libAliveWMI built from stubs/wmi/AliveWMI.c, which plays the
 * host by reading the folder given as server.
 */
public class WMIAccessorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queriesTheClassesOfTheHostFolder() throws Exception
	{
		File host = tmp.newFolder("host");
		Files.write(new File(host, "Win32_Service.csv").toPath(),
			"Name,State,ProcessId\nsshd,Running,42\nnginx,Stopped,7\n".getBytes(StandardCharsets.UTF_8));

		WMIAccessor wmi = new WMIAccessor();
		assertTrue(wmi.configure(host.getPath(), "user", "secret", "WORKGROUP"));
		// lastError is the assertion message, so a failure shows the native error text.
		assertTrue(wmi.lastError(), wmi.connect());
		try
		{
			// Naming columns returns only those columns, with rows in the file's order.
			WMIRecordList two = wmi.execute("SELECT Name, State FROM Win32_Service");
			assertNotNull(wmi.lastError(), two);
			assertEquals(2, two.size());
			assertEquals(Map.of("Name", "sshd", "State", "Running"), two.get(0));
			assertEquals(Map.of("Name", "nginx", "State", "Stopped"), two.get(1));

			// SELECT * gives every column, with numbers such as ProcessId kept as the strings 42
			// and 7.
			WMIRecordList all = wmi.execute("SELECT * FROM Win32_Service");
			assertNotNull(wmi.lastError(), all);
			assertEquals(2, all.size());
			assertEquals(Map.of("Name", "sshd", "State", "Running", "ProcessId", "42"), all.get(0));
			assertEquals(Map.of("Name", "nginx", "State", "Stopped", "ProcessId", "7"), all.get(1));

			// A class with no CSV file in the folder gives null and sets lastError rather than
			// throwing.
			assertNull(wmi.execute("SELECT Name FROM Win32_Process"));
			assertNotNull(wmi.lastError());
		}
		finally
		{
			wmi.disconnect();
			wmi.clean();
		}
	}
}
