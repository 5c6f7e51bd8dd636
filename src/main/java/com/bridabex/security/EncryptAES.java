/*
 * AES in ECB mode with PKCS5 padding; the output is the prefix followed by URL-safe Base64 without
 * padding.
 */
package com.bridabex.security;

import java.security.Key;

/**
 * AES 加解密，结果带前缀 AES_；密钥每个进程生成一次
 */
public class EncryptAES {
	public static final String PREFIX = "AES_";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/**
	 * The key exists only in memory, so text encrypted before a restart cannot be decrypted after
	 * it.
	 */
	private static final Key key = EncryptCommon.secretKey("AES", 128);

	public static String encrypt(String content) throws Exception {
		// One leading AES_ is stripped from the input first, so it is not encrypted as part of the
		// text.
		return PREFIX + EncryptCommon.encrypt(TRANSFORMATION, key, EncryptCommon.strip(content, PREFIX), 0);
	}

	public static String decrypt(String content) throws Exception {
		return EncryptCommon.decrypt(TRANSFORMATION, key, EncryptCommon.strip(content, PREFIX), 0);
	}
}
