/*
 * RSA with PKCS#1 v1.5 padding under a 1024-bit key pair made when the class loads; if generation
 * fails, the class cannot load at all.
 */
package com.bridabex.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * RSA 加解密（1024位，按块处理长文本），结果带前缀 RSA_；密钥对每个进程生成一次
 */
public class EncryptRSA {
	public static final String PREFIX = "RSA_";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final KeyPair keyPair;

	static {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			// The pair lives only in this process, so earlier output cannot be decrypted after a
			// restart.
			keyPair = generator.generateKeyPair();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String encrypt(String content) throws Exception {
		// 117 bytes is the most PKCS#1 padding fits in a 128-byte block of a 1024-bit key, so long
		// text is split and each piece becomes one 128-byte block.
		return PREFIX + EncryptCommon.encrypt(TRANSFORMATION, keyPair.getPublic(), EncryptCommon.strip(content, PREFIX), 117);
	}

	public static String decrypt(String content) throws Exception {
		// Decrypts in 128-byte steps, one per ciphertext block produced above.
		return EncryptCommon.decrypt(TRANSFORMATION, keyPair.getPrivate(), EncryptCommon.strip(content, PREFIX), 128);
	}
}
