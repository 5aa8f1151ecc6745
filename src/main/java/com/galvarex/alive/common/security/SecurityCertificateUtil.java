package com.galvarex.alive.common.security;

import com.galvarex.alive.common.exception.VcException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

public class SecurityCertificateUtil {

   private static final Logger log = Logger.getLogger(SecurityCertificateUtil.class);

   /**
    * Converts an exception into a subtype of {@link VcException} that represents
    * the conditions that need to be handled in a UI. This method wraps
    * {@link Throwable}s that can be routinely sent back from a VC endpoint so
    * that it's easier to separate the ones that typically need to be displayed
    * to the user clearly from the ones that manifest as a result of a
    * significant, unforeseen error.
    *
    * @param vcUrl
    * @param exception
    * @return a subtype of {@link VcException}
    */
   public static VcException wrapException(String vcUrl, Throwable exception) {
      URL vCenterUrl = null;
      try {
         vCenterUrl = new URL(vcUrl);
      } catch (MalformedURLException e) {
         return new VcException("VC URL " + vcUrl + " is malformed.", exception);
      }
      try {
         if (isUntrustedCertificateException(exception)) {
            // Handle untrusted SSL certificates
            Certificate[] peerCertChain = getPeerCertChain(vCenterUrl.getHost(), vCenterUrl.getPort());
            return new UntrustedCertificateException(vCenterUrl.toString(), peerCertChain);
         } else if (exception instanceof CertificateExpiredException) {
            // Handle expired SSL certificates
            Certificate[] peerCertChain = getPeerCertChain(vCenterUrl.getHost(), vCenterUrl.getPort());
            return new ExpiredCertificateException(exception, vCenterUrl.toString(), peerCertChain);
         }
      } catch (PeerCertificateChainRetrievalException e) {
         return e;
      }
      // Fallback
      return new VcException("Connecting to VC at " + vcUrl + " failed.", exception);
   }

   /**
    * Returns the SHA1 thumb print for the given certificate
    *
    * @param cert
    *
    * @return a hexadecimal {@link String} representing the SHA1 thumb print for
    *         the given certificate.
    */
   public static String getSHA1ThumbPrint(Certificate cert) {
      return getThumbPrint("SHA-1", cert);
   }

   /**
    * Returns the MD5 thumb print for the given certificate
    *
    * @param cert
    *
    * @return a hexadecimal {@link String} representing the MD5 thumb print for
    *         the given certificate.
    */
   public static String getMD5ThumbPrint(Certificate cert) {
      return getThumbPrint("MD5", cert);
   }

   private static String getThumbPrint(String algorithm, Certificate cert) {
      try {
         MessageDigest md = MessageDigest.getInstance(algorithm);
         byte[] der = cert.getEncoded();
         md.update(der);
         byte[] digest = md.digest();
         return getHexString(digest);
      } catch (NoSuchAlgorithmException e) {
         log.error(e.getMessage());
         return "Cannot obtain thumb print of certificate because: " + e.getMessage();
      } catch (CertificateEncodingException e) {
         log.error(e.getMessage());
         return "Cannot obtain thumb print of certificate because: " + e.getMessage();
      }
   }

   private static String getHexString(byte[] bytes) {
      char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
      StringBuffer buf = new StringBuffer(bytes.length * 2);

      for (int i = 0; i < bytes.length; ++i) {
         buf.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
         buf.append(hexDigits[bytes[i] & 0x0f]);
      }
      return buf.toString();
   }

   /**
    * Adds the given certificates to the dynamic trust manager's keystore and
    * reloads it
    *
    * @param aliasPrefix
    * @param certs
    */
   public static void trustCertificate(String aliasPrefix, Certificate... certs) {
      DynamicX509TrustManager trustManager = DynamicJSSESocketFactory.getDynamicTrustManager();
      trustManager.addCertAndReload(aliasPrefix, certs);
   }

   // Accepts any certificate so that an untrusted peer chain can be retrieved and shown
   private static final TrustManager TRUST_ALL_TRUST_MANAGER = new X509TrustManager() {
                                                                 @Override
                                                                 public X509Certificate[] getAcceptedIssuers() {
                                                                    return null;
                                                                 }

                                                                 @Override
                                                                 public void checkClientTrusted(X509Certificate[] certs, String authType) {
                                                                 }

                                                                 @Override
                                                                 public void checkServerTrusted(X509Certificate[] certs, String authType) {
                                                                 }
                                                              };

   private static Certificate[] getPeerCertChain(String peerIpAddress, int port) throws PeerCertificateChainRetrievalException {
      if (port == -1) {
         port = 443;
      }
      try {
         SSLContext sc = SSLContext.getInstance("SSL");
         sc.init(null, new TrustManager[] { TRUST_ALL_TRUST_MANAGER }, null);
         SSLSocketFactory factory = sc.getSocketFactory();
         SSLSocket socket = (SSLSocket) factory.createSocket(peerIpAddress, port);
         socket.startHandshake();
         SSLSession session = socket.getSession();
         Certificate[] servercerts = session.getPeerCertificates();
         socket.close();
         return servercerts;
      } catch (NoSuchAlgorithmException e) {
         throw new PeerCertificateChainRetrievalException(e);
      } catch (KeyManagementException e) {
         throw new PeerCertificateChainRetrievalException(e);
      } catch (SSLPeerUnverifiedException e) {
         throw new PeerCertificateChainRetrievalException(e);
      } catch (IOException e) {
         throw new PeerCertificateChainRetrievalException(e);
      }
   }

   private static Throwable unwindException(Throwable exception) {
      if (exception instanceof SSLException) {
         return exception;
      } else if (exception.getCause() != null) {
         return unwindException(exception.getCause());
      } else {
         return exception;
      }
   }

   private static boolean isUntrustedCertificateException(Throwable exception) {
      if (exception == null) {
         return false;
      }
      Throwable e = unwindException(exception);
      // unwindException will return exception itself if no SSLException is
      // found.
      // An untrusted certificate shows up as an SSLException whose message
      // has
      // sun.security.provider.certpath.SunCertPathBuilderException: unable to
      // find valid certification path
      if (!(e instanceof SSLException)) {
         return false;
      }
      return e.getMessage().contains("sun.security.provider.certpath.SunCertPathBuilderException: unable to find valid certification path");
   }
}
