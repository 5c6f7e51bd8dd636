/*
 * Uses SHA-1 despite the bare name; the output is 40 hex characters after the prefix.
 */
package com.bridabex.security;

/**
 * SHA 摘要（十六进制），结果带前缀 SHA_
 */
public class EncryptSHA {
	public static final String PREFIX = "SHA_";

	public static String encrypt(String content) {
		return PREFIX + EncryptCommon.digest("SHA-1", EncryptCommon.strip(content, PREFIX));
	}
}
