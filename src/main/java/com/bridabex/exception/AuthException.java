/*
 * Checked exception that carries a message and, optionally, a cause for the stack trace.
 */
package com.bridabex.exception;

public class AuthException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuthException(String message) {
		super(message);
	}

	public AuthException(String message, Throwable cause) {
		super(message, cause);
	}
}
