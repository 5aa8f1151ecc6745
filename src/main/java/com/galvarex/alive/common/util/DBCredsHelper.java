/*
 * Loads a properties file, encrypts credential values in place with Encrypt according to the
 * source mode, saves the file and returns all keys as a Properties object. getDBPassword reads the
 * hibernate password back and decrypts it when the file is marked encrypted. main runs the
 * conversion from the command line.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.security.Encrypt;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.configuration.PropertiesConfiguration;

public class DBCredsHelper {

	private String fileName;
	private String source;

	public DBCredsHelper(String fileName){
		this.fileName = fileName;
	}

	public DBCredsHelper(String fileName, String source){
	    this.source = source;
		this.fileName = fileName;
	}

	/**
	 * Returned values come from the in-memory configuration: encrypted for the CIQ and DBUpgrade
	 * modes, plaintext for the default mode.
	 */
	public Properties processCredentialEncryption() throws Exception {

		PropertiesConfiguration properties = new PropertiesConfiguration();
		properties.load(fileName);

		if(source != null && source.equalsIgnoreCase("CIQ")) {
			String password = properties.getString("ciqDbPassword");
			// A value that already ends in "@" is kept unchanged; any other value is replaced by
			// its encrypted form.
			if(!password.endsWith("@")) {
				String encPassword = Encrypt.encrypt(password);
				properties.setProperty("ciqDbPassword", encPassword);
			}
			properties.save(fileName);
		}
		else if(source != null && source.equalsIgnoreCase("DBUpgrade")) {
			String userName = properties.getString("db.username");
			if(!userName.endsWith("@")) {
				String encUserName = Encrypt.encrypt(userName);
				properties.setProperty("db.username", encUserName);
			}
			String password = properties.getString("db.password");
			if(!password.endsWith("@")) {
				String encPassword = Encrypt.encrypt(password);
				properties.setProperty("db.password", encPassword);
			}
			properties.save(fileName);
		}

		else {
			// The default mode uses the credEncrypted flag instead of a suffix: an absent or false
			// flag means the file still holds plaintext, which is encrypted, flagged and saved.
			boolean credEncrypted = properties.getBoolean("credEncrypted", false);
			if(!credEncrypted) {
				String openUN = properties.getString("hibernate.connection.username");
				String encUN = Encrypt.encrypt(openUN);
				properties.setProperty("hibernate.connection.username", encUN);
				String openPass = properties.getString("hibernate.connection.password");
				String encPass = Encrypt.encrypt(openPass);
				properties.setProperty("hibernate.connection.password", encPass);
				properties.setProperty("credEncrypted", "true");
				properties.save(fileName);
				// Restored after saving, so the file keeps the encrypted values while the returned
				// Properties carry the plaintext ones.
				properties.setProperty("hibernate.connection.username", openUN);
				properties.setProperty("hibernate.connection.password", openPass);
			}
			else {
				String propValue = properties.getString("hibernate.connection.username");
				propValue = Encrypt.decrypt(propValue);
				properties.setProperty("hibernate.connection.username", propValue);
				propValue = properties.getString("hibernate.connection.password");
				propValue = Encrypt.decrypt(propValue);
				properties.setProperty("hibernate.connection.password", propValue);
			}
		}
		
		Properties props = new Properties();
		// Copies every key, including credEncrypted, into a plain Properties.
		Iterator<String> iter = properties.getKeys();
		while(iter.hasNext())
		{
			String key = iter.next();
			props.put(key, properties.getProperty(key));
		}

		return props;
	}

	public static String getDBPassword() throws Exception {
		PropertiesConfiguration properties = new PropertiesConfiguration();
		properties.load(System.getProperty("ALIVE_BASE") + File.separator + "user" + File.separator + "conf" + File.separator + "analytics" + File.separator + "hibernate.properties");

		boolean credEncrypted = properties.getBoolean("credEncrypted", false);
		String password = properties.getString("hibernate.connection.password");
		if(!credEncrypted) {
			return password;
		}
		else {
			return Encrypt.decrypt(password);
		}
	}

	/**
	 * With one argument the default hibernate mode runs; a second argument is the source, where
	 * CIQ or DBUpgrade in any case picks those modes and any other value falls to the default
	 * mode; other argument counts do nothing.
	 */
	public static void main(String[] s) throws Exception {
		if(s.length == 1) {
			DBCredsHelper creds = new DBCredsHelper(s[0]);
			creds.processCredentialEncryption();
		}
		if(s.length == 2) {
			DBCredsHelper creds = new DBCredsHelper(s[0], s[1]);
			creds.processCredentialEncryption();
		}
	}
}
