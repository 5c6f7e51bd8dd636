/*
 * Unchangeable pair of a stored value and the name shown for it, with no setters.
 */
package com.bridabex.db;

/**
 * 选项：值与显示名
 */
public class Field_Option {
	private String id;
	private String name;

	public Field_Option(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
