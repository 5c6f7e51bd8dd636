/*
 * Pairs the failure and success outcomes with codes 1000 and 2000 and descriptions.
 */
package com.bridabex.code;

public enum INFO_CODE {
	OP_FAILURE(1000, "失败"),
	OP_SUCCESS(2000, "操作成功"),
	;
	private final int code;
	private final String description;
	
	
	private INFO_CODE(int number, String description) {
		this.code = number;
		this.description = description;
	}
}
