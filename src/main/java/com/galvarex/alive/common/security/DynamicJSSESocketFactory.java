package com.galvarex.alive.common.security;

/**
 * Holds the one DynamicX509TrustManager shared by the process.
 */
public class DynamicJSSESocketFactory
{
	/**
	 * The trust manager loads its key store lazily, on first use, so building it here is cheap.
	 */
	private static final DynamicX509TrustManager TRUST_MANAGER = new DynamicX509TrustManager();

	public static DynamicX509TrustManager getDynamicTrustManager()
	{
		return TRUST_MANAGER;
	}
}
