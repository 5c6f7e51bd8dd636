/*
 * Routes a string through one of several transforms chosen by a type keyword. encrypt recognises
 * eight keywords, including MD5, SHA and SHA256, while decrypt recognises only five: RSA, DES,
 * DES3, AES and BASE64. Neither method keeps state: each hands the whole string to the matching
 * helper class and returns that helper's result. An unrecognised keyword produces a message string
 * instead of an exception, and main prints a set of sample calls.
 */
package com.bridabex.security;

/**
 * @description 参数通信汇总工具
 */
public class EncrypUtil {

    /**
     * @description 用于参数加密
     * @param encrypType 支持MD5、SHA、SHA256、RSA、DES、DES3、AES、BASE64
     * @return String 加密内容
     * @exception Exception
     */
    public static String encrypt(String encrypType, String src) throws Exception {
        // Matching is exact and case-sensitive, so "md5" or " MD5" falls through to the last
        // branch. A null type also falls through, because equals on a literal returns false for
        // null.
        if ("MD5".equals(encrypType)) {
            src = EncryptMD5.encrypt(src);
        } else if ("SHA".equals(encrypType)) {
            src = EncryptSHA.encrypt(src);
        } else if ("SHA256".equals(encrypType)) {
            src = EncryptSHA256.encrypt(src);
        } else if ("RSA".equals(encrypType)) {
            src = EncryptRSA.encrypt(src);
        } else if ("DES".equals(encrypType)) {
            src = EncryptDES.encrypt(src);
        } else if ("DES3".equals(encrypType)) {
            src = EncryptDES3.encrypt(src);
        } else if ("AES".equals(encrypType)) {
            src = EncryptAES.encrypt(src);
        } else if ("BASE64".equals(encrypType)) {
          src = EncryptBASE64.encrypt(src);
        } else {
            // An unknown type is reported through the return value rather than by throwing:
            // encrypt("XYZ", "a") returns "encryp type [XYZ] not support" and calls no helper.
            src = "encryp type [" + encrypType + "] not support";
        }
        return src;
    }

    /**
     * @description 用于参数解密
     * @param encrypType 支持RSA、DES、DES3、AES、BASE64
     * @return String 解密内容
     * @exception Exception
     */
    public static String decrypt(String encrypType, String encryptionStr) throws Exception {

        // MD5, SHA and SHA256 have no branch here, so decrypt("MD5", s) returns "decrypt type
        // [MD5] not support" without calling any helper.
        if ("RSA".equals(encrypType)) {
          encryptionStr = EncryptRSA.decrypt(encryptionStr);
        } else if ("DES".equals(encrypType)) {
          encryptionStr = EncryptDES.decrypt(encryptionStr);
        } else if ("DES3".equals(encrypType)) {
          encryptionStr = EncryptDES3.decrypt(encryptionStr);
        } else if ("AES".equals(encrypType)) {
          encryptionStr = EncryptAES.decrypt(encryptionStr);
        } else if ("BASE64".equals(encrypType)) {
          encryptionStr = EncryptBASE64.decrypt(encryptionStr);
        } else {
          encryptionStr = "decrypt type [" + encrypType + "] not support";
        }
        return encryptionStr;
    }

    /**
     * Prints the encrypt result for two sample inputs per type, then decrypts fixed sample
     * strings. Because a single try covers every call, the first exception thrown by any helper
     * skips all remaining calls and is printed.
     */
    public static void main(String[] args) {
        try {
            // 加密
            System.out.println("===============\u9354\u72b2\u7611\u5a34\u5b2d\u762f===================");
            System.out.println(EncrypUtil.encrypt("MD5", "123456"));
            System.out.println(EncrypUtil.encrypt("MD5", "MD5_123456"));
            System.out.println(EncrypUtil.encrypt("SHA", "123456"));
            System.out.println(EncrypUtil.encrypt("SHA", "SHA_123456"));
            System.out.println(EncrypUtil.encrypt("SHA256", "123456"));
            System.out.println(EncrypUtil.encrypt("SHA256", "SHA256_123456"));
            System.out.println(EncrypUtil.encrypt("AES", "123456"));
            System.out.println(EncrypUtil.encrypt("AES", "AES_123456"));
            System.out.println(EncrypUtil.encrypt("DES", "123456"));
            System.out.println(EncrypUtil.encrypt("DES", "DES_123456"));
            System.out.println(EncrypUtil.encrypt("DES3", "123456"));
            System.out.println(EncrypUtil.encrypt("DES3", "DES3_123456"));
            System.out.println(EncrypUtil.encrypt("RSA", "123456"));
            System.out.println(EncrypUtil.encrypt("RSA", "RSA_123456"));
            System.out.println(EncrypUtil.encrypt("BASE64", "123456"));
            System.out.println(EncrypUtil.encrypt("BASE64", "BASE64_123456"));

            // 解密
            System.out.println("==================\u7459\uff45\u7611\u5a34\u5b2d\u762f================");
            // These inputs carry a type prefix such as "DES_", and the whole string, prefix
            // included, is passed unchanged to the helper's decrypt.
            System.out.println(EncrypUtil.decrypt("BASE64","BASE64_MTIzNDU2"));
            System.out.println(EncrypUtil.decrypt("RSA","RSA_dMvmP-Rh8T6iz6cj7L3o8_mrCGxo3bOk-6IoFZq7Aiz_6A-Cu50sI-OiOR2fxD1O2cSxZvH0qngBdKTQPYB6jaClykkUB3PxgOyRJ0pB69C0sjjwpIvkmEXlc0Ag0kMB3xmudQiLOhMN-GgSprPKcQ4Hyc0qgJ8C26WyQVBRnKE"));
            System.out.println(EncrypUtil.decrypt("DES","DES_v7gGtEzcKhA"));
            System.out.println(EncrypUtil.decrypt("DES3","DES3_otDJyS-m-UI"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
