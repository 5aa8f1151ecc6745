/*
 * Tests SecurityCertificateUtil against a TLS server on localhost whose self-signed certificate
 * keytool creates at class setup. wrapsConnectionFailures checks that a handshake failure becomes
 * an UntrustedCertificateException carrying the server certificate and its SHA-1 thumbprint, while
 * other failures become a plain VcException. The trust tests first call useTrustStore, which also
 * clears cached trust state by reflection. They then call trustCertificate and inspect both the
 * store file and DynamicX509TrustManager. putBack restores the properties and files after each
 * test.
 */
package com.galvarex.alive.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.exception.VcException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against a TLS server on a free port of localhost whose self-signed
 * certificate keytool makes. The trust tests put a sync script (the stand-in
 * stubs/keystore/sync_trust.sh, or a failing one) at the fixed path
 * SaveKeyStoreOperation.COPY_CMD and their trust store at conf/truststore
 * beside it, where the stand-in looks, and put back what was there.
 */
public class SecurityCertificateUtilTest {

   /**
    * Holds the two keytool stores; JUnit deletes the folder after the class.
    */
   @ClassRule
   public static TemporaryFolder tmp = new TemporaryFolder();

   private static final String[] PROPS = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" };
   private static SSLServerSocket server;
   private static X509Certificate serverCert;
   private static File otherStore; // a JKS store holding one unrelated certificate

   /**
    * Values of the trust store properties when each test instance is created, which putBack
    * restores.
    */
   private final String[] savedProps = { System.getProperty(PROPS[0]), System.getProperty(PROPS[1]) };
   /**
    * Insertion order is kept for putBack; a null value means the file did not exist and is
    * deleted.
    */
   private final Map<File, byte[]> replaced = new LinkedHashMap<>(); // file -> its bytes before, or null
   /**
    * The highest directory that useTrustStore found missing on the way to the script's folder;
    * putBack deletes it with its contents.
    */
   private File createdDir;

   @BeforeClass
   public static void startServer() throws Exception {
      File serverStore = keytool("server", "CN=localhost");
      otherStore = keytool("other", "CN=other");
      // The server's key entry, with password changeit, feeds the key manager; the server needs no
      // trust managers, so null is passed.
      KeyStore ks = load(serverStore);
      serverCert = (X509Certificate) ks.getCertificate("server");
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, "changeit".toCharArray());
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      // Port 0 with a backlog of 10, bound to localhost so the certificate's CN matches the host
      // the tests connect to.
      server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 10, InetAddress.getByName("localhost"));
      server.setSoTimeout(120000); // stops by itself after two idle minutes
      Thread thread = new Thread(() -> {
         // The loop only completes handshakes. A client that rejects the certificate causes an
         // exception that is ignored for that connection, while an accept timeout or a close ends
         // the thread.
         try (SSLServerSocket s = server) {
            while (true) {
               Socket client = s.accept();
               try (client) {
                  // Bounds each handshake so a stalled client cannot block the loop.
                  client.setSoTimeout(5000);
                  ((SSLSocket) client).startHandshake();
               } catch (IOException refusedByClient) {
               }
            }
         } catch (IOException closedOrIdle) {
         }
      });
      // A daemon thread, so a thread still running does not keep the JVM alive.
      thread.setDaemon(true);
      thread.start();
   }

   @AfterClass
   public static void stopServer() throws IOException {
      server.close();
   }

   @Test
   public void wrapsConnectionFailures() throws Exception {
      String url = "https://localhost:" + server.getLocalPort();
      // The connection uses the default trust settings, which do not include the self-signed
      // certificate, so connect is expected to fail.
      HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      IOException failure = null;
      try {
         conn.connect();
      } catch (IOException e) {
         failure = e;
      }
      assertNotNull("default trust accepted a self-signed certificate", failure);

      VcException wrapped = SecurityCertificateUtil.wrapException(url, failure);
      assertTrue(wrapped.toString(), wrapped instanceof UntrustedCertificateException);
      UntrustedCertificateException untrusted = (UntrustedCertificateException) wrapped;
      assertEquals(serverCert, untrusted.getNotTrustedPeerCertificate());
      // The expected thumbprint is the SHA-1 of the DER encoding as 40 lowercase hex digits,
      // zero-padded by %040x.
      String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(serverCert.getEncoded())));
      assertEquals(sha1, SecurityCertificateUtil.getSHA1ThumbPrint(serverCert));
      assertTrue(untrusted.getMessage(), untrusted.getMessage().contains("Subject: CN=localhost\n"));
      assertTrue(untrusted.getMessage(), untrusted.getMessage().contains("Thumbprint (SHA1): " + sha1 + "\n"));
      // a client that wraps the failure in its own exception
      assertTrue(SecurityCertificateUtil.wrapException(url, new IOException("call failed", failure)) instanceof UntrustedCertificateException);

      // A value that is not a URL, or a plain refused connection, gives a plain VcException rather
      // than the untrusted subclass.
      assertEquals(VcException.class, SecurityCertificateUtil.wrapException("no url", failure).getClass());
      assertEquals(VcException.class, SecurityCertificateUtil.wrapException(url, new ConnectException("Connection refused")).getClass());
   }

   @Test
   public void trustsTheServersCertificate() throws Exception {
      // The sync step is the script from stubs/keystore. The store starts with only the unrelated
      // certificate, so the server's chain is refused at first.
      File store = useTrustStore(Files.readAllBytes(new File("stubs/keystore/sync_trust.sh").toPath()));
      X509Certificate[] chain = { serverCert };
      // The same trust manager instance is checked before and after, showing that trustCertificate
      // updates it in place.
      DynamicX509TrustManager trustManager = DynamicJSSESocketFactory.getDynamicTrustManager();
      assertRefused(trustManager, chain);

      SecurityCertificateUtil.trustCertificate("localhost", chain);
      assertTrue(Arrays.asList(trustManager.getAcceptedIssuers()).contains(serverCert));
      String alias = load(store).getCertificateAlias(serverCert);
      // The entry's alias is the host name followed by a hyphen and a suffix.
      assertTrue(alias, alias != null && alias.startsWith("localhost-"));
      trustManager.checkServerTrusted(chain, "RSA");

      SecurityCertificateUtil.trustCertificate("localhost", chain); // already trusted: no second entry
      // Two entries: the unrelated certificate and the server's one.
      assertEquals(2, load(store).size());
   }

   @Test
   public void rollsBackWhenTheSyncFails() throws Exception {
      // A script that exits with 3 makes the sync step fail.
      File store = useTrustStore("exit 3\n".getBytes(StandardCharsets.US_ASCII));
      try {
         SecurityCertificateUtil.trustCertificate("localhost", serverCert);
         fail("trusted although the sync failed");
      } catch (RuntimeException e) {
         // The failure reports the script's exit code in its message.
         assertTrue(e.toString(), e.getMessage().contains("error code = 3"));
      }
      KeyStore after = load(store);
      assertNull(after.getCertificateAlias(serverCert));
      // After the failure the store is back to its single original entry, and the trust manager
      // still refuses the server.
      assertEquals(1, after.size());
      assertRefused(DynamicJSSESocketFactory.getDynamicTrustManager(), new X509Certificate[] { serverCert });
   }

   /**
    * Places the sync script and a fresh trust store, names the store in the
    * system properties and makes the code forget the store that it loaded
    * before.
    */
   private File useTrustStore(byte[] script) throws Exception {
      // SaveKeyStoreOperation is nested in KeyStoreWrapper and is reached by its binary name with
      // $.
      Class<?> save = Class.forName(KeyStoreWrapper.class.getName() + "$SaveKeyStoreOperation");
      File cmd = new File((String) field(save, "COPY_CMD").get(null));
      // The store goes in the parent of the script's folder, under the name truststore.
      File store = new File(cmd.getParentFile().getParentFile(), "truststore");
      // Walks up from the script's folder while directories are missing; the last one found is the
      // highest missing directory, to be deleted later.
      for (File dir = cmd.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
         createdDir = dir;
      }
      cmd.getParentFile().mkdirs();
      place(cmd, script);
      // A copy of the other store, so each test starts with one unrelated entry.
      place(store, Files.readAllBytes(otherStore.toPath()));
      System.setProperty(PROPS[0], store.getPath());
      System.setProperty(PROPS[1], "changeit");
      // lastLoadTime set to 0 and the cached trustManager set to null.
      field(KeyStoreWrapper.class, "lastLoadTime").setLong(null, 0);
      field(DynamicX509TrustManager.class, "trustManager").set(DynamicJSSESocketFactory.getDynamicTrustManager(), null);
      return store;
   }

   private void place(File file, byte[] bytes) throws IOException {
      // Records the file's earlier bytes, or null if it was absent, before overwriting it.
      replaced.put(file, file.exists() ? Files.readAllBytes(file.toPath()) : null);
      Files.write(file.toPath(), bytes);
   }

   @After
   public void putBack() throws IOException {
      for (int i = 0; i < PROPS.length; i++) {
         // An unset property is cleared rather than set, since System.setProperty rejects a null
         // value.
         if (savedProps[i] == null) {
            System.clearProperty(PROPS[i]);
         } else {
            System.setProperty(PROPS[i], savedProps[i]);
         }
      }
      for (Map.Entry<File, byte[]> e : replaced.entrySet()) {
         if (e.getValue() == null) {
            Files.deleteIfExists(e.getKey().toPath());
         } else {
            Files.write(e.getKey().toPath(), e.getValue());
         }
      }
      if (createdDir != null) {
         // Reverse order deletes files before the folders that hold them.
         Files.walk(createdDir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
   }

   private static void assertRefused(X509TrustManager trustManager, X509Certificate[] chain) {
      try {
         // The auth type RSA matches the key algorithm given to keytool.
         trustManager.checkServerTrusted(chain, "RSA");
         fail("trusted " + chain[0].getSubjectX500Principal());
      } catch (CertificateException expected) {
      }
   }

   private static KeyStore load(File store) throws Exception {
      // keytool was told -storetype JKS, so the stores are read as JKS with the shared password
      // changeit.
      KeyStore ks = KeyStore.getInstance("JKS");
      try (InputStream in = new FileInputStream(store)) {
         ks.load(in, "changeit".toCharArray());
      }
      return ks;
   }

   private static Field field(Class<?> type, String name) throws NoSuchFieldException {
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f;
   }

   private static File keytool(String alias, String dname) throws Exception {
      File store = new File(tmp.getRoot(), alias + ".jks");
      // Creates an RSA 2048 key pair with a self-signed certificate for dname in a new JKS store;
      // the store password and key password are both changeit.
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", alias, "-dname", dname, "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "2", "-storetype", "JKS", "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                  .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      // Waits at most a minute, then requires exit code 0.
      assertTrue("keytool did not end", p.waitFor(60, TimeUnit.SECONDS));
      assertEquals("keytool failed", 0, p.exitValue());
      return store;
   }
}
