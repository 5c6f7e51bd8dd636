/*
 * Routes a string to one of the per-algorithm classes and returns that class's result. The
 * algorithm is chosen either from a type prefix at the start of the content or from a separate
 * type name. The prefix forms pass the whole string, prefix included, to the chosen class.
 * Decryption covers only RSA, DES, DES3, AES and BASE64, while MD5, SHA and SHA256 appear only on
 * the encryption side. An unmatched type returns a message string instead of throwing, so callers
 * must tell that message apart from a real result.
 */
package com.bridabex.security;

/**
 * 加密工具包
 * <pre>
 * 使用类型前缀，来标记加密类型（方便支持多种加密算法）
 * 前缀包括
 * MD5_,SHA_,SHA256_,RSA_,DES_,DES3_,AES_,BASE64_
 * </pre>
 */
public class EncryptUtil {

	/**
	 * 加密，需要使用前缀标记类型
	 */
	public static String encrypt(String content) throws Exception {
		
		// The checks run in order and the first matching prefix wins. "SHA256_" does not start
		// with "SHA_", and "DES3_" does not start with "DES_", so each prefix reaches its own
		// branch. A null content throws NullPointerException here.
		if (content.startsWith("MD5_")) {
			content = EncryptMD5.encrypt(content);
		} else if (content.startsWith("SHA_")) {
			content = EncryptSHA.encrypt(content);
		} else if (content.startsWith("SHA256_")) {
			content = EncryptSHA256.encrypt(content);
		} else if (content.startsWith("RSA_")) {
			content = EncryptRSA.encrypt(content);
		} else if (content.startsWith("DES_")) {
			content = EncryptDES.encrypt(content);
		} else if (content.startsWith("DES3_")) {
			content = EncryptDES3.encrypt(content);
		} else if (content.startsWith("AES_")) {
			content = EncryptAES.encrypt(content);
		} else if (content.startsWith("BASE64_")) {
			content = EncryptBASE64.encrypt(content);
		} else {
			// No prefix matched, so the input is replaced by fixed text; for example "abc" returns
			// "encryp type not find".
			content = "encryp type not find";
		}
		return content;
	}
	
	/**
	 * 解密，需要使用前缀标记类型
	 */
	public static String decrypt(String content) throws Exception{
		// Only reversible types are listed, so content starting with "MD5_" falls to the else
		// branch below.
		if (content.startsWith("RSA_")) {
			content = EncryptRSA.decrypt(content);
		} else if (content.startsWith("DES_")) {
			content = EncryptDES.decrypt(content);
		} else if (content.startsWith("DES3_")) {
			content = EncryptDES3.decrypt(content);
		} else if (content.startsWith("AES_")) {
			content = EncryptAES.decrypt(content);
		} else if (content.startsWith("BASE64_")) {
			content = EncryptBASE64.decrypt(content);
		} else {
			content = "encryp type not find";
		}
		
		return content;
	}
	
	/**
	 * 加密
	 */
	public static String encrypt(String type, String content) throws Exception {

		// Comparing the constant against type keeps a null type from throwing; it simply lands in
		// the else branch. Matching is exact and case-sensitive, so "md5" is not supported. The
		// content is passed on unchanged, whether or not it already carries a prefix.
		if ("MD5".equals(type)) {
			content = EncryptMD5.encrypt(content);
		} else if ("SHA".equals(type)) {
			content = EncryptSHA.encrypt(content);
		} else if ("SHA256".equals(type)) {
			content = EncryptSHA256.encrypt(content);
		} else if ("RSA".equals(type)) {
			content = EncryptRSA.encrypt(content);
		} else if ("DES".equals(type)) {
			content = EncryptDES.encrypt(content);
		} else if ("DES3".equals(type)) {
			content = EncryptDES3.encrypt(content);
		} else if ("AES".equals(type)) {
			content = EncryptAES.encrypt(content);
		} else if ("BASE64".equals(type)) {
			content = EncryptBASE64.encrypt(content);
		} else {
			// The unsupported type is echoed back; for example "XYZ" gives "encryp type [XYZ] not
			// support".
			content = "encryp type ["+type+"] not support";
		}
		return content;
	}
	
	/**
	 * 解密
	 */
	public static String decrypt(String type, String content) throws Exception{
		
		if ("RSA".equals(type)) {
			content = EncryptRSA.decrypt(content);
		} else if ("DES".equals(type)) {
			content = EncryptDES.decrypt(content);
		} else if ("DES3".equals(type)) {
			content = EncryptDES3.decrypt(content);
		} else if ("AES".equals(type)) {
			content = EncryptAES.decrypt(content);
		} else if ("BASE64".equals(type)) {
			content = EncryptBASE64.decrypt(content);
		} else {
			// Asking to decrypt with "MD5", "SHA" or "SHA256" ends here.
			content = "decrypt type ["+type+"] not support";
		}
		return content;
	}
	
	/**
	 * Prints each encryption twice, once with plain input and once with the type prefix already in
	 * the content, then decrypts fixed prefixed strings. The first exception stops every remaining
	 * call and is printed.
	 */
	public static void main(String[] args) {
		String enMsg = "";
		
		try {
			
			System.out.println("===============加密测试===================");
			// 1.MD5
			System.out.println(EncryptUtil.encrypt("MD5", "123456"));
			System.out.println(EncryptUtil.encrypt("MD5", "MD5_123456"));

			// 2.SHA
			System.out.println(EncryptUtil.encrypt("SHA", "123456"));
			System.out.println(EncryptUtil.encrypt("SHA", "SHA_123456"));

			// 3.SHA256
			System.out.println(EncryptUtil.encrypt("SHA256", "123456"));
			System.out.println(EncryptUtil.encrypt("SHA256", "SHA256_123456"));

			// 4.AES
			enMsg = EncryptUtil.encrypt("AES", "123456");
			System.out.println(enMsg);
			enMsg = EncryptUtil.encrypt("AES", "AES_123456");
			System.out.println(enMsg);

			// 5.DES
			enMsg = EncryptUtil.encrypt("DES", "123456");
			System.out.println(enMsg);
			enMsg = EncryptUtil.encrypt("DES", "DES_123456");
			System.out.println(enMsg);

			// 6.DES3
			enMsg = EncryptUtil.encrypt("DES3", "123456");
			System.out.println(enMsg);
			enMsg = EncryptUtil.encrypt("DES3", "DES3_123456");
			System.out.println(enMsg);

			// 7.RSA
			enMsg = EncryptUtil.encrypt("RSA", "123456");
			System.out.println(enMsg);
			enMsg = EncryptUtil.encrypt("RSA", "RSA_123456");
			System.out.println(enMsg);

			// 8.BASE64
			System.out.println(EncryptUtil.encrypt("BASE64", "123456"));
			System.out.println(EncryptUtil.encrypt("BASE64", "BASE64_123456"));
			
			
			System.out.println("==================解密测试================");
			// 1.BASE64
			System.out.println(EncryptUtil.decrypt("BASE64", "BASE64_MTIzNDU2"));
			
			// 2.RSA
			System.out.println(EncryptUtil.decrypt("RSA", "RSA_dMvmP-Rh8T6iz6cj7L3o8_mrCGxo3bOk-6IoFZq7Aiz_6A-Cu50sI-OiOR2fxD1O2cSxZvH0qngBdKTQPYB6jaClykkUB3PxgOyRJ0pB69C0sjjwpIvkmEXlc0Ag0kMB3xmudQiLOhMN-GgSprPKcQ4Hyc0qgJ8C26WyQVBRnKE"));

			// 3.DES
			System.out.println(EncryptUtil.decrypt("DES", "DES_v7gGtEzcKhA"));
			
			// 4.DES3
			System.out.println(EncryptUtil.decrypt("DES3", "DES3_otDJyS-m-UI"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
