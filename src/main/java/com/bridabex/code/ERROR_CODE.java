/*
 * Lists error categories, each with a code in steps of 100 starting from DB at 0 and a
 * description, read through getCode and getDescription.
 */
package com.bridabex.code;

public enum ERROR_CODE {
	DB(0, "数据库"),
	DB_CONN(100, "无法连接"),
	NULL(200, "空指针错误"),
	NO_W_AUTH(300, "没有写入权限"),
	NO_R_AUTH(400, "没有读取权限"),
	;
	private final int code;
	private final String description;
	
	public static void main(String[] args) {
	}
	
	private ERROR_CODE(int number, String description) {
		this.code = number;
		this.description = description;
	}
	public int getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	
}
