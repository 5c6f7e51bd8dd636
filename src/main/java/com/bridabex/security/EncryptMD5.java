/*
 * One-way, with no decrypt; one leading MD5_ is stripped before hashing.
 */
package com.bridabex.security;

/**
 * MD5 摘要（十六进制），结果带前缀 MD5_
 */
public class EncryptMD5 {
	public static final String PREFIX = "MD5_";

	public static String encrypt(String content) {
		return PREFIX + EncryptCommon.digest("MD5", EncryptCommon.strip(content, PREFIX));
	}
}
