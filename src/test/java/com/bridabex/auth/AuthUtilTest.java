/*
 * Checks that AuthUtil tokens read back their user and expiry, that expired, empty and malformed
 * tokens raise AuthException, and that an OTP code from HitOtpUtil validates only with the same
 * user, secret and last argument.
 */
package com.bridabex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridabex.exception.AuthException;

import org.junit.Test;

public class AuthUtilTest {

	@Test
	public void tokenReadsBackItsUser() throws Exception {
		long before = System.currentTimeMillis();
		AuthBean bean = AuthUtil.getAuthBeanFromToken(AuthUtil.createUser("alice", "admin", 60));
		assertEquals("alice", bean.getUser());
		// The lifetime is read as seconds: 60 gives an expiry at least 60000 ms after the time
		// taken before the call.
		assertTrue(bean.getExpire() >= before + 60000L);
		assertEquals("tmp", AuthUtil.getAuthBeanFromToken(AuthUtil.createTmpUser()).getUser());
	}

	@Test
	public void expiredEmptyOrForgedTokenIsRefused() throws Exception {
		// A lifetime of -1 gives a token that is already expired when read.
		assertRefused(AuthUtil.createUser("bob", "pass", "admin", -1));
		assertRefused("");
		assertRefused("not-a-token");
	}

	/**
	 * Passes only if reading the token throws AuthException; any other exception fails the test.
	 */
	private static void assertRefused(String token) throws Exception {
		try {
			AuthUtil.getAuthBeanFromToken(token);
			fail("accepted " + token);
		} catch (AuthException e) {
			// refused
		}
	}

	@Test
	public void otpCodeMustMatch() {
		String code = HitOtpUtil.getOtpCode("alice", "secret", "42");
		// The code is six characters long; a null code must also be refused.
		assertEquals(6, code.length());
		assertTrue(AuthUtil.valiOtpCode("alice", "secret", code, "42"));
		assertFalse(AuthUtil.valiOtpCode("alice", "secret", code, "43"));
		assertFalse(AuthUtil.valiOtpCode("alice", "other", code, "42"));
		assertFalse(AuthUtil.valiOtpCode("alice", "secret", null, "42"));
	}
}
