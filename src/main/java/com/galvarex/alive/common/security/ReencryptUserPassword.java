/*
 * Converts stored user passwords from the Blowfish format to the "@"-suffixed AES format in one
 * database transaction. It reads the database URL and credentials from a properties file,
 * decrypting the credentials first when credEncrypted is "true". It then walks the useraccount
 * table through an updatable result set, rewriting each old-format password in place. All updates
 * are committed together or rolled back on any exception, and the process exits with 0 on success
 * and -1 otherwise.
 */
package com.galvarex.alive.common.security;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ReencryptUserPassword {

	private static final Logger log = Logger.getLogger(ReencryptUserPassword.class.getName());

	public static void main(String[] args) throws Exception {

		Connection conn = null;
		boolean success = false;
		
		try {
			
			String homeLocation = System.getenv("ALIVE_BASE");
			if(homeLocation == null) {
				homeLocation = "/usr/lib/vmware-vcops";
			}			
			Properties props = new Properties();
			try (FileInputStream fis = new FileInputStream(homeLocation+"/user/conf/analytics/hibernate.properties")) {
				props.load(fis);
			}

			String credEncrypted = props.getProperty("credEncrypted","false");

			String url = props.getProperty("hibernate.connection.url");

			String userName;
			String password;
			if(credEncrypted.equalsIgnoreCase("true")){
				userName = props.getProperty("hibernate.connection.username");
				userName = Encrypt.decrypt(userName);
				password = props.getProperty("hibernate.connection.password");
				password = Encrypt.decrypt(password);
			}else {
				userName = props.getProperty("hibernate.connection.username");
				password = props.getProperty("hibernate.connection.password");
			}

			String DB_DRIVER = "org.postgresql.Driver";
			Class.forName(DB_DRIVER);

			conn = DriverManager.getConnection(url, userName, password);
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			conn.setAutoCommit(false);


			// An updatable result set lets each row be changed through updateRow without writing
			// an UPDATE statement.
			Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			String sql = "select * from useraccount";

			ResultSet resultSet = stmt.executeQuery(sql);
			while(resultSet.next()) {
				String oldPasswd = resultSet.getString("password");
				// Null, empty and already "@"-suffixed values are skipped, so a second run changes
				// nothing. If decrypt fails it returns null, encrypt(null) returns null, and the
				// column is set to null.
				if(oldPasswd!= null && oldPasswd.length()!=0 && !oldPasswd.endsWith("@")){
				String decryptedPasswd = Encrypt.decrypt(oldPasswd);
				//Update password with new encryption algorithm, having @ suffixed
				String reEncryptedPasswd = Encrypt.encrypt(decryptedPasswd);
				resultSet.updateString("password", reEncryptedPasswd);
				resultSet.updateRow();
				}

			}

			conn.commit();

			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			if (conn != null) {
				conn.rollback();
			}
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
		if(success) {
			System.exit(0); // Success
		} else {
			System.exit(-1); // Fail
		}
	}

}
