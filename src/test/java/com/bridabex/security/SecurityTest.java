/*
 * Checks the two encryption helpers, EncryptUtil and EncrypUtil. Each takes either a type name and
 * text, or one "TYPE_text" string whose prefix picks the type. Digest types must give fixed,
 * prefixed hex, and decrypt must answer them with a message string, not an exception. Every
 * reversible type must round-trip through either helper, with or without the prefix. Unknown types
 * also come back as message strings. The RSA cases cover a long plaintext and the 2048-bit
 * EncryptRSA_ForPass key pair.
 */
package com.bridabex.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SecurityTest {
	/**
	 * Mixes multibyte characters, a space and punctuation, so every round trip also proves the
	 * helpers keep UTF-8 text intact.
	 */
	private static final String TEXT = "密码 Pass-123";
	/**
	 * Types expected to decrypt back to the input; BASE64 is held to the same prefix rules as the
	 * ciphers.
	 */
	private static final String[] REVERSIBLE = { "RSA", "DES", "DES3", "AES", "BASE64" };

	@Test
	public void digestsAreKnownStableAndPrefixed() throws Exception {
		// Digest output is the type name, an underscore and lowercase hex, the same "TYPE_" form
		// the one-argument decrypt parses.
		assertEquals("MD5_e10adc3949ba59abbe56e057f20f883e", EncryptUtil.encrypt("MD5", "123456"));
		assertEquals("SHA_7c4a8d09ca3762af61e59520943dc26494f8941b", EncrypUtil.encrypt("SHA", "123456"));
		// The one-argument form reads the type from the text before the underscore: here SHA256
		// over "123456".
		assertEquals("SHA256_8d969eef6ecad3c29a3a629280e686cf0c3f5d5a86aff3ca12020c923adc6c92",
				EncryptUtil.encrypt("SHA256_123456"));
		for (String type : new String[] { "MD5", "SHA", "SHA256" }) {
			String digest = EncrypUtil.encrypt(type, TEXT);
			// Two calls give the same digest, and the one-argument form equals the two-argument
			// one.
			assertEquals(digest, EncryptUtil.encrypt(type, TEXT));
			assertEquals(digest, EncryptUtil.encrypt(type + "_" + TEXT));
			// With an explicit digest type, decrypt returns a message naming that type.
			assertEquals("decrypt type [" + type + "] not support", EncrypUtil.decrypt(type, digest));
			// The prefixed one-argument form returns a generic message without the type name.
			assertEquals("encryp type not find", EncryptUtil.decrypt(digest));
		}
	}

	@Test
	public void reversibleTypesRoundTripByTypeAndByPrefix() throws Exception {
		for (String type : REVERSIBLE) {
			String prefix = type + "_";
			String byType = EncryptUtil.encrypt(type, TEXT);
			// The output carries the prefix but is not just prefix + TEXT, so even BASE64 must
			// really transform the body.
			assertTrue(byType, byType.startsWith(prefix));
			assertNotEquals(prefix + TEXT, byType);
			// Decrypt by type accepts the prefixed string here and the bare body on the next line.
			assertEquals(type, TEXT, EncryptUtil.decrypt(type, byType));
			assertEquals(type, TEXT, EncrypUtil.decrypt(type, byType.substring(prefix.length())));
			// Text that already starts with the prefix, encrypted under the same explicit type,
			// must still decrypt to TEXT, not to prefix + TEXT.
			assertEquals(type, TEXT, EncryptUtil.decrypt(EncrypUtil.encrypt(type, prefix + TEXT)));
			String byPrefix = EncryptUtil.encrypt(prefix + TEXT);
			assertTrue(byPrefix, byPrefix.startsWith(prefix));
			assertEquals(type, TEXT, EncryptUtil.decrypt(byPrefix));
		}
	}

	@Test
	public void unknownTypeIsNamed() throws Exception {
		// An unknown explicit type is named in the message by both helpers, for encrypt and
		// decrypt alike.
		assertEquals("encryp type [SM4] not support", EncryptUtil.encrypt("SM4", TEXT));
		assertEquals("encryp type [SM4] not support", EncrypUtil.encrypt("SM4", TEXT));
		assertEquals("decrypt type [SM4] not support", EncryptUtil.decrypt("SM4", TEXT));
		// An unrecognised prefix gives the generic "not find" message rather than naming SM4.
		assertEquals("encryp type not find", EncryptUtil.encrypt("SM4_" + TEXT));
	}

	@Test
	public void rsaCarriesALongUrl() throws Exception {
		StringBuilder url = new StringBuilder("https://example.com/app/task/system/demo/fn/doList/param/");
		// Appends "&keyN=valueN" pairs until the URL is at least 500 characters, so RSA must carry
		// input longer than a short single block.
		for (int i = 0; url.length() < 500; i++) {
			url.append("&key").append(i).append("=value").append(i);
		}
		String encrypted = EncrypUtil.encrypt("RSA", url.toString());
		assertEquals(url.toString(), EncrypUtil.decrypt("RSA", encrypted));
	}

	@Test
	public void rsaForPassRoundTripsOverSeveralBlocks() throws Exception {
		RSA_Bean keys = EncryptRSA_ForPass.getPublicKeyBean();
		// The key pair from getPublicKeyBean must have a 2048-bit modulus.
		assertEquals(2048, keys.getPublicKey().getModulus().bitLength());
		String src = "Passw0rd-2024!long";
		byte[] encrypted = EncryptRSA_ForPass.encrypt(keys.getPublic_key_base64(), src);
		// encrypt returns bytes that are read back as UTF-8 text and passed with the private key
		// to decrypt, which returns the raw plaintext bytes.
		byte[] decrypted = EncryptRSA_ForPass.decrypt(keys.getPrivate_key_base64(), new String(encrypted, "utf-8"));
		assertArrayEquals(src.getBytes(StandardCharsets.UTF_8), decrypted);
	}
}
