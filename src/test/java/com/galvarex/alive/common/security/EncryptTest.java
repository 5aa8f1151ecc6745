/*
 * Tests Encrypt against a key file that the tests write under target/alive-base, which the
 * ALIVE_BASE system property points at. It covers the round trip of non-ASCII text, concurrent use
 * from four threads, and decrypting values in the old Blowfish format. ReencryptUserPasswordTest
 * also uses the setup and the oldFormat helper.
 */
package com.galvarex.alive.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class EncryptTest
{
	/** The ALIVE_BASE of the tests; its user/conf/key.txt holds a 16-character key. */
	public static final File BASE = new File("target/alive-base").getAbsoluteFile();

	/**
	 * Writes the test key and points Encrypt at it, as -DALIVE_BASE does.
	 */
	@BeforeClass
	public static void useTestKey() throws Exception
	{
		// The key file is written before the property is set, so Encrypt finds both on first use;
		// the method is public so that ReencryptUserPasswordTest can call it in its own setup.
		File conf = new File(BASE, "user/conf");
		conf.mkdirs();
		Files.write(new File(conf, "key.txt").toPath(), "k3y-0f-16-chars!\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("ALIVE_BASE", BASE.getPath());
	}

	/**
	 * Makes a value of the old format: Blowfish with Encrypt's own old key, Base64.
	 */
	static String oldFormat(String text) throws Exception
	{
		// getOldKey is private, so reflection is used to reach it; the bytes of its string in the
		// default charset become the Blowfish key.
		Method getOldKey = Encrypt.class.getDeclaredMethod("getOldKey");
		getOldKey.setAccessible(true);
		Cipher cipher = Cipher.getInstance("Blowfish");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(((String) getOldKey.invoke(null)).getBytes(), "Blowfish"));
		// Unlike the output of Encrypt.encrypt, this value has no trailing @.
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
	}

	@Test
	public void encryptThenDecryptGivesTheTextBack()
	{
		String encrypted = Encrypt.encrypt("pässwörd 1");
		// New-format values end in @ and are not simply the plain text with @ appended.
		assertTrue(encrypted, encrypted.endsWith("@"));
		assertNotEquals("pässwörd 1@", encrypted);
		assertEquals("pässwörd 1", Encrypt.decrypt(encrypted));
	}

	@Test
	public void threadsEncryptAndDecryptAtOnce() throws Exception
	{
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<>();
		// Four threads each run 2000 round trips at once. Any mismatch returns false, and
		// result.get rethrows an exception from a thread, so shared cipher state that breaks under
		// concurrent use would fail here.
		for (int i = 0; i < 4; i++)
			results.add(pool.submit(() -> {
				for (int j = 0; j < 2000; j++)
					if (!"shared text".equals(Encrypt.decrypt(Encrypt.encrypt("shared text"))))
						return false;
				return true;
			}));
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		pool.shutdown();
	}

	@Test
	public void decryptsTheOldFormat() throws Exception
	{
		assertEquals("old secret", Encrypt.decrypt(oldFormat("old secret")));
	}
}
