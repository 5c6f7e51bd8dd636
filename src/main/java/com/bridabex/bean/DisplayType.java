/*
 * Enum with a single constant, whose name() is text.
 */
package com.bridabex.bean;

/**
 * 列表列的显示方式
 */
public enum DisplayType {
	text,
	;
}
