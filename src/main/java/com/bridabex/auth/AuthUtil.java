/*
 * Issues and reads login tokens: an AuthBean holding user, password, type and an expiry in epoch
 * milliseconds is serialized to JSON and RSA-encrypted through EncryptRSA. Reading reverses this,
 * and getAuthBeanFromToken also rejects tokens past their expiry. valiOtpCode compares a submitted
 * code with the one HitOtpUtil derives from user, password and hit code.
 */
package com.bridabex.auth;

import com.bridabex.date.DateUtil;
import com.sn.util.json.JsonUtil;
import com.bridabex.security.EncryptRSA;
import com.bridabex.Supper;
import com.bridabex.exception.AuthException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthUtil extends Supper {

	private static final Logger logger = LoggerFactory.getLogger(AuthUtil.class);

	/**
	 * 创建一个临时用户
	 * 5分钟有效期
	 * @return
	 */
	public static String createTmpUser() {
		// Expiry is now plus 300000 ms; the password is null and the type is empty.
		return createUser(new AuthBean("tmp", null, "", System.currentTimeMillis() + 1000L * 60 * 5));
	}
	public static String createUser(String user,String pass, String type, long seconds) {
		// Seconds become milliseconds, so 60 gives an expiry 60000 ms after now.
		return createUser(new AuthBean(user, pass, type, System.currentTimeMillis() + 1000L * seconds));
	}
	public static String createUser(String user, String type, long seconds) {
		return createUser(new AuthBean(user, null, type, System.currentTimeMillis() + 1000L * seconds));
	}
	public static String createUser(AuthBean authBean) {
		String json = JsonUtil.parseString(authBean);
		return createRSA(json);
	}

	/**
	 * 创建用户信息
	 * 
	 * @param content
	 * @return
	 */
	@Deprecated
	public static String create(String content) {
		return createRSA(content);
	}

	/**
	 * 创建用户信息
	 * 
	 * @param content
	 *            用户信息
	 * @param seconds
	 *            未使用
	 * @return
	 */
	@Deprecated
	public static String create(String content, long seconds) {
		return createRSA(content);
	}
	public static String createRSA(String content) {
		try {
			// Only the first "RSA_" is removed; on any encryption failure the stack trace is
			// printed and an empty string is returned instead of throwing.
			return EncryptRSA.encrypt(content).replaceFirst("RSA_", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取用户信息
	 * 
	 * @param token
	 * @return
	 * @throws AuthException
	 */
	public static String getContent(String token) throws AuthException {
		try {
			if (token == null || "".equalsIgnoreCase(token)) {
				throw new AuthException("token不能为空");
			}
			return EncryptRSA.decrypt(token);
		} catch (Exception e) {
			// This also catches the empty-token AuthException above, so every failure arrives as a
			// new AuthException carrying the original message and cause.
			throw new AuthException(e.getMessage(), e);
		}
	}

	/**
	 * 从令牌中获取用户
	 * 
	 * @param token
	 * @return
	 * @throws AuthException
	 */
	public static AuthBean getAuthBeanFromToken(String token) throws Exception {
		String json = getContent(token);
		AuthBean authBean = getAuthBeanFromJson(json);
		Long dateLong = authBean.getExpire();
		// A token is expired only when now is strictly past the expiry, so one checked in the same
		// millisecond as its expiry still passes.
		if (System.currentTimeMillis() - dateLong > 0) {
			throw new AuthException("口令【" + token + "】已过期【" + DateUtil.getInstance().setLong(dateLong).toString() + "】");
		}

		return authBean;
	}

	public static AuthBean getAuthBeanFromJson(String json) {
		return JsonUtil.parseObject(json, AuthBean.class);
	}

	/**
	 * 验证OTP code
	 * 
	 * @param user
	 * @param password
	 * @param code
	 * @param hit_code
	 * @return
	 */
	public static boolean valiOtpCode(String user, String password, String code, String hit_code) {
		String otpCode = HitOtpUtil.getOtpCode(user, password, hit_code);
		logger.debug("user="+user+";hit_code="+hit_code);
		if (code == null) {
			return false;
		}
		return MessageDigest.isEqual(otpCode.getBytes(StandardCharsets.UTF_8), code.getBytes(StandardCharsets.UTF_8));
	}

}
