package com.galvarex.alive.common.security;

import com.galvarex.alive.common.exception.VcException;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * This class represents the situation where a vCenter HTTP endpoint has an SSL
 * protection and response with an unrecognized, untrusted SSL certificate. The
 * UI should render this situation as needed. The {@link #getMessage()}
 * implementation of this type contains exception details as well as untrusted
 * SSL certificate details. The actual untrusted certificate is available for
 * introspection to the client via
 * {@link #getNotTrustedPeerCertificate()}. The entire chain of
 * certificates presented by the vCenter endpoint are available for
 * introspection to the client via {@link #getNotTrustedCertificates()}.
 *
 * @see ExpiredCertificateException
 */
public class UntrustedCertificateException extends VcException {
   private static final long serialVersionUID = 1L;

   private Certificate[] certchain = null;

   private String message = null;

   public UntrustedCertificateException(String url, Certificate[] chain) {
      setUrl(url);
      this.certchain = chain;
   }

   public UntrustedCertificateException(String msg, String url, Certificate[] chain) {
      super(msg);
      setUrl(url);
      this.certchain = chain;
   }

   public UntrustedCertificateException(String msg, Throwable cause, String url, Certificate[] chain) {
      super(msg, cause);
      setUrl(url);
      this.certchain = chain;
   }

   public UntrustedCertificateException(Throwable cause, String url, Certificate[] chain) {
      super(cause);
      setUrl(url);
      this.certchain = chain;
   }

   private void setMessage() {
      StringBuilder sb = new StringBuilder();
      sb.append("An untrusted SSL certificate is installed on ").append(getUrl()).append(" and secure communication cannot be guaranteed. The following are the").append(" particulars of the certificate:\n");

      Certificate certificate = getNotTrustedPeerCertificate();

      if (certificate instanceof X509Certificate) {
         X509Certificate x509 = (X509Certificate) certificate;
         sb.append("Issuer: ").append(x509.getIssuerDN().getName()).append("\n").append("Subject: ").append(x509.getSubjectDN().getName()).append("\n").append("Validity: [From: ").append(x509.getNotBefore()).append(", To: ")
               .append(x509.getNotAfter()).append("]\n").append("Signature Algorithm: ").append(x509.getSigAlgName()).append("\n").append("Thumbprint (SHA1): ").append(SecurityCertificateUtil.getSHA1ThumbPrint(certificate)).append("\n")
               .append("\n");

      } else {
         sb.append(certificate.toString()).append("\n\n");
      }
      message = sb.toString();
   }

   public Certificate getNotTrustedPeerCertificate() {
      return certchain[0];
   }

   public Certificate[] getNotTrustedCertificates() {
      return certchain;
   }

   @Override
   public String getMessage() {
      if (message == null || message.isEmpty()) {
         setMessage();
      }
      return message;
   }
}
