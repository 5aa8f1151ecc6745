package com.galvarex.alive.common.security;

/**
 * Base64 encoding and decoding with the standard alphabet, handed on to java.util.Base64.
 */
public class Base64
{
	public static byte[] encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data)
	{
		return java.util.Base64.getDecoder().decode(data);
	}
}
