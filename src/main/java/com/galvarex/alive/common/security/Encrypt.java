/*
 * Encrypts and decrypts strings as Base64 text, using AES/CBC for new values and Blowfish only for
 * reading older ones. Both public methods call init once, lazily; it reads the AES key from a key
 * file and builds three shared ciphers, and every doFinal runs under one lock because those cipher
 * objects are shared between threads. Output of encrypt ends in "@", and decrypt uses that suffix
 * to pick the AES cipher, treating any other text as Blowfish. Failures are logged and reported by
 * returning null, not by throwing.
 */
package com.galvarex.alive.common.security;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class Encrypt
{
	private static final String ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final String OLD_ENCRYPTION_ALGORITHM = "Blowfish";
	private static String newKey = "";
	private static String oldKey = "";
	private static final Logger logger = Logger
			.getLogger(Encrypt.class.getName());

	private static Cipher ecipher = null;
	private static Cipher oldDcipher = null;
	private static Cipher newDcipher = null;
	/**
	 * Volatile so the unlocked check in encrypt and decrypt sees the value set at the end of init;
	 * it is set last, after all three ciphers exist.
	 */
	private static volatile boolean initialized = false;
	private static Object lock = new Object();
	
	public static void init() throws Exception
	{
		synchronized(lock){
			newKey = getNewKey();
			oldKey = getOldKey();
	
			// The same key bytes serve as both AES key and IV, and AES needs a 16-byte IV, so the
			// key file's first line must encode to exactly 16 UTF-8 bytes for init to succeed.
			byte[] newKeyBytes = newKey.getBytes("UTF-8");
			// Create a new SecretKeySpec for the specified key data and
			// algorithm
			// name.
			SecretKeySpec sNewKeySpec = new SecretKeySpec(newKeyBytes,
					"AES");
	
			IvParameterSpec newIv = new IvParameterSpec(newKeyBytes);
			ecipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
			ecipher.init(Cipher.ENCRYPT_MODE, sNewKeySpec, newIv);
			newDcipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
			newDcipher.init(Cipher.DECRYPT_MODE, sNewKeySpec, newIv);
	
			SecretKeySpec sOldKeySpec = new SecretKeySpec(oldKey.getBytes(),
					OLD_ENCRYPTION_ALGORITHM);
			oldDcipher = Cipher.getInstance(OLD_ENCRYPTION_ALGORITHM);
			oldDcipher.init(Cipher.DECRYPT_MODE, sOldKeySpec);
			initialized = true;
		} 
	}

	public static String encrypt(String text)
	{
		byte[] encrypted;
		byte[] base64Bytes;
		String base64Cipher = null;

		try
		{
			// Double-checked start-up: the volatile flag skips the lock once init has run, and the
			// second check stops two threads from both running init.
			if(!initialized) {
				synchronized(lock) {
					if(!initialized){
						init();
					}
				}
			}
			if (text == null)
			{
				return null;
			}
			// doFinal resets the cipher to its initialized state, so the one shared instance can
			// be reused, but never by two threads at once; hence the lock.
			synchronized(lock) {
				encrypted = ecipher.doFinal(text.getBytes("UTF-8"));
			}
			base64Bytes = Base64.encode(encrypted);
			base64Cipher = new String(base64Bytes);

		} catch (Exception e)
		{
			e.printStackTrace();
			logger.error("EncryptAlgorithms::encrypt -- " + e.getMessage());
		}
		
		// The "@" marks AES output; when any step above throws, base64Cipher stays null and the
		// caller gets null with no suffix.
		if(base64Cipher!=null){
			base64Cipher = base64Cipher+"@";
		}

		return base64Cipher;
	}

	/**
	 * Decrypt the text.
	 *
	 * @param base64Text
	 *            : String - Text suffixed with "@" for the new encryption
	 *            algorithm, unsuffixed text for the old encryption algorithm.
	 *
	 * @return String - Decrypted Text in plain.
	 */
	public static String decrypt(String base64Text)
	{
		logger.debug("Value to be decrypted is "+base64Text);
		byte[] decrypted;
		byte[] base64Bytes;
		String realText = null;
		
		boolean newDciphing = false;

		try
		{
			if(!initialized) {
				synchronized(lock) {
					if(!initialized){
						init();
					}
				}
			}
			if (base64Text == null)
			{
				return null;
			}
			
			base64Text = base64Text.trim();
			
			Cipher cipher;
			// Example: "abc=@" is cut to "abc=" and decoded with the AES cipher, while "abc="
			// without the marker goes to the Blowfish cipher.
			if(base64Text.endsWith("@")){
				cipher = newDcipher;
				base64Text = base64Text.substring(0,base64Text.length()-1);
				newDciphing = true;
			}else{
				cipher = oldDcipher;
			}
			
			base64Bytes = Base64.decode(base64Text.getBytes());
			synchronized(lock) {
				decrypted = cipher.doFinal(base64Bytes);
			}
			// AES plaintext was encoded as UTF-8 by encrypt; Blowfish plaintext is decoded with
			// the platform default charset.
			if(newDciphing){
				realText = new String(decrypted,"UTF-8");
			}else{
				realText = new String(decrypted);
			}

		} catch (Exception e)
		{
			logger.error("EncryptAlgorithms::decrypt -- " + e.getMessage());
			e.printStackTrace();
		}
		return realText;
	}

	// / <summary>
	// / Read the key from key file.
	// / </summary>
	private static String getNewKey() throws IOException
	{
		BufferedReader in = null;

		try
		{
			String homeLocation = System.getProperty("ALIVE_BASE");
			if(homeLocation == null) {
				homeLocation = "/usr/lib/vmware-vcops";
			}
			String keyFileLocation = homeLocation + File.separator
					+ "user" + File.separator + "conf"
					+ File.separator + "key.txt";

			in = new BufferedReader(new FileReader(keyFileLocation));
			// Only the first line is the key; an empty file gives null, which makes init throw
			// when it calls getBytes.
			String ln = in.readLine();
			
			logger.debug("Encryption new key read from " + keyFileLocation);
			return ln;
		}
		
		catch (IOException e)
		{
			logger.error("EncryptAlgorithms::getNewKey -- " + e.getMessage());
			throw e;
		} finally
		{
			if (in != null)
			{
				in.close();
			}
		}
	}

	/**
	 * Return the old Blowfish key, padded or cut to the minimum length.
	 */
	private static String getOldKey()
	{
		// The result is always exactly seven characters: for example a 4-character key gets four
		// 'M's, reaching 8, and is then cut to 7, while a longer key keeps only its first seven.
		int minlen = 7;
		String key = "PLACEHOLDER_OLD_KEY";

		int len = key.length();
		if (len < minlen)
		{
			StringBuilder sb = new StringBuilder(key);
			for (int i = len; i <= minlen; i++)
				sb.append('M');
			key = sb.toString();
		}
		key = key.substring(0, minlen);
		return key;
	}

	/**
	 * Decrypts the first argument, writes it to a fixed file and prints it; a failed write is
	 * logged and printed but the final print still runs.
	 */
	public static void main(String[] args) throws Exception
	{
		String decrypted = decrypt(args[0]);
		try{
            // Create file 
			FileWriter fstream = new FileWriter("/usr/lib/ciq/decryptedpw.txt");
			BufferedWriter out = new BufferedWriter(fstream);
			try {
				out.write(decrypted);
			} finally {
				//Close the output stream
				out.close();
			}
			}catch (Exception e){//Catch exception if any
				logger.error("Error: " + e.getMessage());
				System.out.println("Error: " + e.getMessage());
			}

		System.out.println(decrypted);
	}
}
