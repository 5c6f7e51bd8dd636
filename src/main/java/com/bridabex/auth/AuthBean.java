/*
 * Holds a token's user, password, type and expiry; expire is boxed from a long and has no setter,
 * so it is never null.
 */
package com.bridabex.auth;

/**
 * 令牌内容：用户、密码、类型与过期时间（毫秒）
 */
public class AuthBean {
	private String user;
	private String pass;
	private String type;
	private Long expire;

	public AuthBean(String user, String pass, String type, long expire) {
		this.user = user;
		this.pass = pass;
		this.type = type;
		this.expire = expire;
	}

	public String getUser() {
		return user;
	}

	public Long getExpire() {
		return expire;
	}
}
