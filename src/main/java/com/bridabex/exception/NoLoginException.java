/*
 * Checked exception with a message only; it has no constructor that takes a cause.
 */
package com.bridabex.exception;

/**
 * 未登录：PageServlet 转到登录页
 */
public class NoLoginException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoLoginException(String message) {
		super(message);
	}
}
