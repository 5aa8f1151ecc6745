/*
 * Checks that LockedFileOperationHelper.run, entered with the interrupt flag set while another
 * process holds the file's lock, throws a RuntimeException, keeps the flag and never calls doWork.
 * The holder is this class's main run in a child JVM; the test waits for its locked line first and
 * destroys it in finally, which frees the lock.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galvarex.alive.common.util.LockedFileOperationHelper.LockedFileOperation;

public class LockedFileOperationHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Run as another process: holds the lock of the file args[0] until its standard input closes. */
	public static void main(String[] args) throws Exception
	{
		// A separate JVM holds the lock because FileLock locks belong to the whole JVM, and a
		// second overlapping lock in this one throws OverlappingFileLockException instead of
		// waiting.
		try (FileChannel channel = FileChannel.open(Paths.get(args[0]), StandardOpenOption.WRITE); FileLock lock = channel.lock())
		{
			System.out.println("locked");
			System.in.read();
		}
	}

	@Test(timeout = 20000)
	public void anInterruptWhileWaitingForTheLockSkipsTheWork() throws Exception
	{
		final File file = tmp.newFile("locked");
		Process holder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			LockedFileOperationHelperTest.class.getName(), file.getPath()).redirectErrorStream(true).start();
		try
		{
			assertEquals("locked", new BufferedReader(new InputStreamReader(holder.getInputStream())).readLine());
			final boolean[] worked = { false };
			Thread.currentThread().interrupt();
			try
			{
				new LockedFileOperationHelper(100, 10).run(new LockedFileOperation()
				{
					public FileChannel getFileChannel() throws Exception
					{
						return FileChannel.open(file.toPath(), StandardOpenOption.WRITE);
					}

					public void doWork()
					{
						worked[0] = true;
					}

					public void cleanup()
					{
					}

					public boolean isReadOnly()
					{
						return false;
					}
				});
				fail("ran without the lock");
			}
			catch (RuntimeException expected)
			{
			}
			// Thread.interrupted also clears the flag so it doesn't reach later tests; fail throws
			// an AssertionError, which the catch above lets through.
			assertTrue(Thread.interrupted());
			assertFalse(worked[0]);
		}
		finally
		{
			holder.destroy();
		}
	}
}
