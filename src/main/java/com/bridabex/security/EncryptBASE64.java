/*
 * Reversible UTF-8 Base64 that uses the standard alphabet with padding, not the URL-safe form the
 * ciphers use.
 */
package com.bridabex.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 标准 Base64 编解码，结果带前缀 BASE64_
 */
public class EncryptBASE64 {
	public static final String PREFIX = "BASE64_";

	public static String encrypt(String content) {
		return PREFIX + Base64.getEncoder().encodeToString(EncryptCommon.strip(content, PREFIX).getBytes(StandardCharsets.UTF_8));
	}

	public static String decrypt(String content) {
		// strip removes one leading prefix, so decrypt accepts input with or without BASE64_.
		return new String(Base64.getDecoder().decode(EncryptCommon.strip(content, PREFIX)), StandardCharsets.UTF_8);
	}
}
