/*
 * Tests ReencryptUserPassword run as its own java process against a PostgreSQL 15 cluster built in
 * target/pg. startServer removes any earlier cluster, creates one with a password file and SCRAM
 * authentication on a free port, and loads the useraccount schema. run fills the table, writes an
 * encrypted hibernate.properties under the test ALIVE_BASE and launches the program, and passwords
 * reads the table back by id. The tests check that only old-format passwords get re-encrypted, and
 * that a wrong database password makes the program exit with 255 and leaves the rows unchanged.
 */
package com.galvarex.alive.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galvarex.alive.common.util.DBCredsHelper;

/**
 * Runs the program as a separate java process, as the README starts it, against
 * a PostgreSQL 15 server that this class starts in target/pg and stops again.
 */
public class ReencryptUserPasswordTest
{
	/**
	 * The PostgreSQL 15 programs are run from this fixed directory.
	 */
	private static final String BIN = "/usr/lib/postgresql/15/bin/";
	private static final File PG = new File("target/pg").getAbsoluteFile();
	private static final File DATA = new File(PG, "data");
	/**
	 * The superuser password that initdb sets through the pw file; connect uses it, and run gets
	 * it in the passing case.
	 */
	private static final String DB_PASSWORD = "pg-test-pw";
	private static int port;

	/** Runs a PostgreSQL program, as the postgres user when this is root. */
	private static void pg(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>();
		// PostgreSQL refuses to run as root, so under root each program is run as postgres through
		// runuser.
		if ("root".equals(System.getProperty("user.name")))
			cmd.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
		cmd.add(BIN + args[0]);
		cmd.addAll(Arrays.asList(args).subList(1, args.length));
		// Output of every program is appended to target/pg.out; a nonzero exit fails the test with
		// the command line and that file's name.
		Process p = new ProcessBuilder(cmd).directory(PG).redirectErrorStream(true)
			.redirectOutput(Redirect.appendTo(new File("target/pg.out"))).start();
		assertEquals(cmd + ": see target/pg.out", 0, p.waitFor());
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		EncryptTest.useTestKey();
		// A pid file left by an earlier run means a server may still hold the data directory, so
		// it is stopped immediately before the directory is removed.
		if (new File(DATA, "postmaster.pid").exists())
			pg("pg_ctl", "stop", "-m", "immediate", "-D", DATA.getPath());
		if (PG.exists())
			try (Stream<Path> s = Files.walk(PG.toPath()))
			{
				// Reverse order deletes entries before their directories, because File.delete
				// cannot remove a directory that is not empty.
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		PG.mkdirs();
		Files.write(new File(PG, "pw").toPath(), DB_PASSWORD.getBytes(StandardCharsets.UTF_8));
		if ("root".equals(System.getProperty("user.name")))
			assertEquals(0, new ProcessBuilder("chown", "postgres", PG.getPath()).start().waitFor());
		// Binding port 0 and closing the socket gives a free port, which -p then hands to the
		// server.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		pg("initdb", "-D", DATA.getPath(), "-U", "postgres", "--pwfile=" + new File(PG, "pw"), "--auth=scram-sha-256");
		pg("pg_ctl", "start", "-w", "-D", DATA.getPath(), "-l", new File(PG, "log").getPath(),
			"-o", "-p " + port + " -k " + PG + " -c listen_addresses=localhost");
		// The schema script is run as a single statement on the postgres database.
		try (Connection c = connect(); InputStream sql = ReencryptUserPasswordTest.class.getResourceAsStream("/sql/useraccount.sql"))
		{
			c.createStatement().execute(new String(sql.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		if (new File(DATA, "postmaster.pid").exists())
			pg("pg_ctl", "stop", "-w", "-m", "fast", "-D", DATA.getPath());
	}

	private static Connection connect() throws Exception
	{
		return DriverManager.getConnection("jdbc:postgresql://localhost:" + port + "/postgres", "postgres", DB_PASSWORD);
	}

	/**
	 * Fills useraccount with the given passwords (ids from 1), writes hibernate.properties
	 * with the given database password, encrypted by DBCredsHelper, and runs the program.
	 *
	 * @return its exit code
	 */
	private static int run(String dbPassword, String... passwords) throws Exception
	{
		try (Connection c = connect())
		{
			// Rows left by an earlier test are removed first, so ids start at 1 and passwords()
			// returns exactly the given list in order.
			c.createStatement().execute("DELETE FROM useraccount");
			PreparedStatement insert = c.prepareStatement("INSERT INTO useraccount (id, password) VALUES (?, ?)");
			for (int i = 0; i < passwords.length; i++)
			{
				insert.setInt(1, i + 1);
				insert.setString(2, passwords[i]);
				insert.executeUpdate();
			}
		}
		File conf = new File(EncryptTest.BASE, "user/conf/analytics/hibernate.properties");
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), ("hibernate.connection.url=jdbc:postgresql://localhost:" + port + "/postgres\n"
			+ "hibernate.connection.username=postgres\nhibernate.connection.password=" + dbPassword + "\n")
			.getBytes(StandardCharsets.UTF_8));
		// processCredentialEncryption is applied to the written file, so the program reads the
		// database password in encrypted form, under the key that useTestKey set up.
		new DBCredsHelper(conf.getPath()).processCredentialEncryption();

		// The child gets ALIVE_BASE both as a system property and as an environment variable, and
		// its class path is target/classes plus the jars under target/lib.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-DALIVE_BASE=" + EncryptTest.BASE, "-cp", "target/classes" + File.pathSeparator + "target/lib/*",
			ReencryptUserPassword.class.getName());
		pb.environment().put("ALIVE_BASE", EncryptTest.BASE.getPath());
		// Child output is appended to target/reencrypt.out, and waitFor returns the exit code that
		// the tests compare.
		return pb.redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/reencrypt.out")))
			.start().waitFor();
	}

	/** The passwords of useraccount by id. */
	private static List<String> passwords() throws Exception
	{
		List<String> list = new ArrayList<>();
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("SELECT password FROM useraccount ORDER BY id"))
		{
			while (rs.next())
				list.add(rs.getString(1));
		}
		return list;
	}

	@Test
	public void reencryptsOldPasswordsOnly() throws Exception
	{
		String fresh = Encrypt.encrypt("already new");
		// Ids 1 and 3 hold old-format values and id 2 a new-format one; the program must exit with
		// 0.
		assertEquals(0, run(DB_PASSWORD, EncryptTest.oldFormat("first"), fresh, EncryptTest.oldFormat("second")));
		List<String> after = passwords();
		assertTrue(after.get(0), after.get(0).endsWith("@"));
		assertEquals("first", Encrypt.decrypt(after.get(0)));
		// A value already in the new format is kept exactly as it was rather than being encrypted
		// again.
		assertEquals(fresh, after.get(1));
		assertEquals("second", Encrypt.decrypt(after.get(2)));
	}

	@Test
	public void wrongDatabasePasswordFailsAndChangesNothing() throws Exception
	{
		String old = EncryptTest.oldFormat("first");
		// With the wrong database password the program exits with 255, and the row still holds its
		// old-format value.
		assertEquals(255, run("wrong", old));
		assertEquals(Arrays.asList(old), passwords());
	}
}
