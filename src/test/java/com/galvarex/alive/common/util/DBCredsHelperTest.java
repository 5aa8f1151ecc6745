/*
 * Runs DBCredsHelper on a temporary properties file in its default, DBUpgrade and CIQ modes, then
 * reloads the file to check which keys each mode encrypts and that running a mode again changes
 * nothing. EncryptTest.useTestKey runs once before any test, ahead of every encryption and
 * decryption here.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.galvarex.alive.common.security.Encrypt;
import com.galvarex.alive.common.security.EncryptTest;

public class DBCredsHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void useTestKey() throws Exception
	{
		EncryptTest.useTestKey();
	}

	private File file(String text) throws Exception
	{
		// Each test gets a fresh TemporaryFolder and newFile throws if the name exists, so a test
		// may call this only once.
		File f = tmp.newFile("creds.properties");
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static Properties load(File f) throws Exception
	{
		Properties p = new Properties();
		try (Reader in = new FileReader(f))
		{
			p.load(in);
		}
		return p;
	}

	/** Asserts that key holds an encrypted value of open. */
	private static void assertEncrypted(String open, Properties p, String key)
	{
		// A trailing @ is what the test takes as the mark of an encrypted value; the stored value
		// doubles as the failure message.
		assertTrue(p.getProperty(key), p.getProperty(key).endsWith("@"));
		assertEquals(open, Encrypt.decrypt(p.getProperty(key)));
	}

	@Test
	public void defaultModeEncryptsTheHibernateCredentialsThenReadsThem() throws Exception
	{
		File f = file("hibernate.connection.url=jdbc:postgresql://localhost/alive\n"
			+ "hibernate.connection.username=alive\nhibernate.connection.password=s3cret\n");
		DBCredsHelper.main(new String[] { f.getPath() });
		Properties saved = load(f);
		assertEncrypted("alive", saved, "hibernate.connection.username");
		assertEncrypted("s3cret", saved, "hibernate.connection.password");
		assertEquals("true", saved.getProperty("credEncrypted"));

		byte[] before = Files.readAllBytes(f.toPath());
		// On a file already encrypted, processCredentialEncryption returns the decrypted values
		// and leaves the file byte for byte unchanged.
		Properties second = new DBCredsHelper(f.getPath()).processCredentialEncryption();
		assertEquals("alive", second.getProperty("hibernate.connection.username"));
		assertEquals("s3cret", second.getProperty("hibernate.connection.password"));
		assertArrayEquals(before, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void dbUpgradeAndCiqModesEncryptTheirKeys() throws Exception
	{
		File f = file("db.username=admin\ndb.password=pw1\nciqDbPassword=pw2\n");
		DBCredsHelper.main(new String[] { f.getPath(), "DBUpgrade" });
		Properties saved = load(f);
		assertEncrypted("admin", saved, "db.username");
		assertEncrypted("pw1", saved, "db.password");
		// DBUpgrade mode encrypts db.username and db.password but leaves ciqDbPassword plain.
		assertEquals("pw2", saved.getProperty("ciqDbPassword"));

		DBCredsHelper.main(new String[] { f.getPath(), "DBUpgrade" });
		// Properties equality compares every key and value, so a repeated run neither re-encrypts
		// nor adds keys.
		assertEquals(saved, load(f));

		DBCredsHelper.main(new String[] { f.getPath(), "CIQ" });
		saved = load(f);
		// CIQ mode then encrypts ciqDbPassword, and db.password stays encrypted.
		assertEncrypted("pw2", saved, "ciqDbPassword");
		assertEncrypted("pw1", saved, "db.password");

		DBCredsHelper.main(new String[] { f.getPath(), "CIQ" });
		assertEquals(saved, load(f));
	}
}
