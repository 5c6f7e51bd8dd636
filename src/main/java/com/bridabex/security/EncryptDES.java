/*
 * DES in ECB mode with PKCS5 padding, under a 56-bit key made when the class loads; output is
 * URL-safe Base64.
 */
package com.bridabex.security;

import java.security.Key;

/**
 * DES 加解密，结果带前缀 DES_；密钥每个进程生成一次
 */
public class EncryptDES {
	public static final String PREFIX = "DES_";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	/**
	 * The key lives only in this process, so a new process gets a new key and cannot decrypt
	 * earlier output.
	 */
	private static final Key key = EncryptCommon.secretKey("DES", 56);

	public static String encrypt(String content) throws Exception {
		return PREFIX + EncryptCommon.encrypt(TRANSFORMATION, key, EncryptCommon.strip(content, PREFIX), 0);
	}

	/**
	 * Input may carry DES_ or not; only one leading copy is removed.
	 */
	public static String decrypt(String content) throws Exception {
		return EncryptCommon.decrypt(TRANSFORMATION, key, EncryptCommon.strip(content, PREFIX), 0);
	}
}
