/*
 * Ordered list of grouping column names.
 */
package com.bridabex.engine;

import java.util.LinkedList;

/**
 * 一次标准操作的时候，系统请求对象
 */
public class RequestGroup extends LinkedList<String> {
	private static final long serialVersionUID = 1L;
}
