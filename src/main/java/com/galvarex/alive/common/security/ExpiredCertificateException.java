/*
 * Exception that carries the URL and the certificate chain of a connection whose certificate
 * failed checks, so callers can read back both.
 */
package com.galvarex.alive.common.security;

import com.galvarex.alive.common.exception.VcException;

import java.security.cert.Certificate;

public class ExpiredCertificateException extends VcException {
    private static final long serialVersionUID = 1L;
    private Certificate[] certchain = null;

	public ExpiredCertificateException(Throwable cause, String url, Certificate[] chain) {
		super(cause);
		
		setUrl(url);
		certchain = chain;
		
		
	}	

    /**
     * Returns the first chain element, the peer's own certificate; throws if the chain is null or
     * empty.
     */
    public Certificate getNotTrustedPeerCertificate() {
    	return certchain[0];
    }
    
    public Certificate []getNotTrustedCertificates() {
    	return certchain;
    }

    public String toString() {
       return super.toString() + "{url = " + super.getUrl()  + "}";
    }
}
