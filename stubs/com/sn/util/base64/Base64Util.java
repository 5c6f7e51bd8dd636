package com.sn.util.base64;

import java.util.Base64;

/**
 * Stand-in for the maker's Base64 helper, which is not published: standard Base64 through
 * java.util.Base64.
 */
public class Base64Util {
	public static byte[] encode(byte[] b) {
		return Base64.getEncoder().encode(b);
	}

	public static String encodeToString(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	public static byte[] decode(byte[] b) {
		return Base64.getDecoder().decode(b);
	}
}
