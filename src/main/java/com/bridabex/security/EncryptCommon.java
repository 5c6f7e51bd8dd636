/*
 * Shared steps for the Encrypt classes: prefix removal, key creation, hex digests and cipher runs.
 * Failures in digests and key creation become IllegalStateException, while cipher failures reach
 * the caller as checked exceptions.
 */
package com.bridabex.security;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 加密类的共用部分：去前缀、摘要为十六进制、密文为URL安全无填充Base64
 */
class EncryptCommon {
	static String strip(String content, String prefix) {
		// Removes only one leading copy of the prefix; text without it is returned as is.
		return content.startsWith(prefix) ? content.substring(prefix.length()) : content;
	}

	static Key secretKey(String algorithm, int size) {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(algorithm);
			// An unsupported algorithm or key size is wrapped as unchecked, so static key fields
			// can call this.
			generator.init(size);
			return generator.generateKey();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String digest(String algorithm, String content) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8))) {
				// Two lowercase hex digits per byte, so MD5 gives 32 characters, SHA-1 gives 40
				// and SHA-256 gives 64.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String encrypt(String transformation, Key key, String content, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] b = doFinal(cipher, content.getBytes(StandardCharsets.UTF_8), block);
		// The URL-safe alphabet without padding means the output has no +, / or =.
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	static String decrypt(String transformation, Key key, String content, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Decoding uses the same URL-safe alphabet that encrypt produces; standard Base64 with +
		// or / fails here.
		return new String(doFinal(cipher, Base64.getUrlDecoder().decode(content), block), StandardCharsets.UTF_8);
	}

	/**
	 * block 为 0 时一次完成，否则按块处理（RSA）
	 */
	private static byte[] doFinal(Cipher cipher, byte[] b, int block) throws Exception {
		if (block == 0) {
			return cipher.doFinal(b);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 250 bytes with block 117 give chunks of 117, 117 and 16, each passed through doFinal
		// separately and then joined.
		for (int i = 0; i < b.length; i += block) {
			out.write(cipher.doFinal(b, i, Math.min(block, b.length - i)));
		}
		return out.toByteArray();
	}
}
