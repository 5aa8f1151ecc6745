package com.galvarex.alive.common.security;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * This class implements the TrustManager interface, which enables dynamic loading of custom trusted CA certs.
 */
public class DynamicX509TrustManager implements X509TrustManager
{
    private static final Logger log = Logger.getLogger(DynamicX509TrustManager.class);
    private X509TrustManager trustManager;
    
    private X509TrustManager getTrustManager()
    {
        if (trustManager == null) {
            try {
                reloadTrustManager();
            } catch(Exception e) {
                log.error(e);
                throw new RuntimeException("Failed to reload trust manager.", e);
            }
        }
        return trustManager;
    }
    
    /*
     * Delegate to the default trust manager.
     */
    public X509Certificate[] getAcceptedIssuers()
    {
        return getTrustManager().getAcceptedIssuers();
    }

    /*
     * Delegate to the default trust manager.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException
    {
		try {
			getTrustManager().checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			updateCache(); // see if there's a newer version of the file;
							// reloadTrustManager before checking again.
			getTrustManager().checkClientTrusted(chain,
					authType); // re-throw exception if
								// still no good
		}
    }

    /*
     * Delegate to the default trust manager.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException
    {
        try {
			getTrustManager().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			updateCache(); // see if there's a newer version of the file;
							// reloadTrustManager before checking again.
			getTrustManager().checkServerTrusted(chain,
					authType); // re-throw exception if
								// still no good
		}
    }
    
    private void updateCache() throws CertificateException
    {
    	try {
    		reloadTrustManager();
    	} catch (Exception ex) {
			throw new CertificateException(ex.getMessage());
		}
    }

    private void reloadTrustManager(KeyStore ks) throws GeneralSecurityException {
        // initialize a new TMF with the ts we just loaded
        TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
        tmf.init( ks );
        synchronized(this) {
			// acquire X509 trust manager from factory
			trustManager = retrieveX509TrustManagerFromFactory(tmf);
		}
    }
    
    private void reloadTrustManager() throws GeneralSecurityException, RuntimeException {
        reloadTrustManager(KeyStoreWrapper.getKeyStore());
    }
    
    private X509TrustManager retrieveX509TrustManagerFromFactory(TrustManagerFactory tmf) throws NoSuchAlgorithmException {
        // Now get trustmanagers
        TrustManager tms[] = tmf.getTrustManagers();

        /*
         * Iterate over the returned trustmanagers, look for an instance of X509TrustManager. If found, use that as our
         * "default" trust manager.
         */
        for( int i = 0; i < tms.length; i++ ) {
            if( tms[i] instanceof X509TrustManager ) {
                return (X509TrustManager) tms[i];
            }
        }
        
        // Should never happen
        throw new NoSuchAlgorithmException("No X509TrustManager in TrustManagerFactory");
    }

    public void addCertAndReload(String aliasPrefix, Certificate... certs) throws RuntimeException {
    	KeyStore ks = KeyStoreWrapper.getKeyStore();
        try {
	        for(Certificate certificate : certs) {
	        	if(ks.getCertificateAlias(certificate) == null) {
	        		ks = KeyStoreWrapper.addCert(aliasPrefix + "-" + UUID.randomUUID(), certificate);
	        	}
			}
        } catch (KeyStoreException exc) {
			throw new RuntimeException(exc);
		} finally {
			try {
				reloadTrustManager(ks);
			} catch (GeneralSecurityException exc) {
				throw new RuntimeException(exc);
			}
        }
    }
}
