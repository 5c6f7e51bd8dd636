/*
 * Wraps script text as given, with no setter.
 */
package com.bridabex.engine;

/**
 * 脚本返回
 */
public class JavaScriptBean {
	private String content;

	public JavaScriptBean(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
