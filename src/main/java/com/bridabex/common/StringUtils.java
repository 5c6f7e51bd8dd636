package com.bridabex.common;

/**
 * <h1>String相关工具类</h1>
 * null、"" 与 "null" 都算空（调用方常用 "" + value）
 */
public class StringUtils {
	public static boolean isEmpty(String value) {
		return value == null || "".equals(value) || "null".equals(value);
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
