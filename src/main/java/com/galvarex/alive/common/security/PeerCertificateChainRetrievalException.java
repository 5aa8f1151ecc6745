/*
 * Exception for a failure to get a peer's certificate chain; each constructor passes its message
 * and cause, when given, to the parent.
 */
package com.galvarex.alive.common.security;

import com.galvarex.alive.common.exception.VcException;

public class PeerCertificateChainRetrievalException extends VcException {
	private static final long serialVersionUID = 1L;

    public PeerCertificateChainRetrievalException() {
	}

	public PeerCertificateChainRetrievalException(String msg) {
		super(msg);
	}

	public PeerCertificateChainRetrievalException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public PeerCertificateChainRetrievalException (Throwable cause) {
		super(cause);
	}
}
