/*
 * One-way SHA-256 with no decrypt; the output is 64 hex characters after the prefix.
 */
package com.bridabex.security;

/**
 * SHA256 摘要（十六进制），结果带前缀 SHA256_
 */
public class EncryptSHA256 {
	public static final String PREFIX = "SHA256_";

	public static String encrypt(String content) {
		return PREFIX + EncryptCommon.digest("SHA-256", EncryptCommon.strip(content, PREFIX));
	}
}
