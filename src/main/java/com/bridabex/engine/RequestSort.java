/*
 * Maps a sort key to true for ascending or false for descending, in insertion order.
 */
package com.bridabex.engine;

import java.util.LinkedHashMap;

/**
 * 一次标准操作的时候，系统请求对象
 */
public class RequestSort extends LinkedHashMap<String, Boolean> {
	private static final long serialVersionUID = 1L;

	public RequestSort asc(String key) {
		this.put(key, true);
		return this;
	}

	public RequestSort desc(String key) {
		this.put(key, false);
		return this;
	}
}
