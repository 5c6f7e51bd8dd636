/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.bridabex.business_time;

public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 8296872071557529364L;
	/**
	 * 创建一个新的实例
	 *
	 * @param message
	 */
	public BusinessException(String message) {
		super(message);
	}
}
