/*
 * Lists column value types, each with a numeric code and a description; the codes are sparse: 0 to
 * 3, then 7, 11, 12 and 99.
 */
package com.bridabex.bean;

/**
 * 规范列类型
 */
public enum DataType {

	String(0, "字符串"),
	Integer(1, "整形数字"),
	Long(2, "数字"),
	Double(3, "浮动数字"),
	Date(7, "日期"),
	CLob(11, "大型文本"),
	Blob(12, "大型数据"),
	NULL(99, "空"),
	;
	private final int code;
	private final String description;

	private DataType(int number, String description) {
		this.code = number;
		this.description = description;
	}

	@Override
	public String toString() {
		// Returns the constant name, e.g. CLob, not the description.
		return super.toString();
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

}
