/*
 * Takes the first six characters of the MD5 of "user:password:hit_code" as a one-time code.
 */
package com.bridabex.auth;

import com.bridabex.security.EncryptMD5;

public class HitOtpUtil {
	public static String getOtpCode(String user, String password, String hit_code) {
		String encode = EncryptMD5.encrypt(user + ":" + password + ":" + hit_code);
		encode = encode.replaceFirst("MD5_", "");
		return encode.substring(0, 6);
	}
}
