/*
 * One static check; the pattern is compiled again on every call.
 */
package com.bridabex.common;

import java.util.regex.Pattern;

public class RegUtil {
	/**
	 * 文本是否完全匹配正则
	 */
	public static boolean test(String regex, String text) {
		return Pattern.matches(regex, text);
	}
}
