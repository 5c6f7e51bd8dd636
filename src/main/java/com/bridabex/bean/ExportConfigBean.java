/*
 * Has getters only; with the default constructor, name and display start null and checked starts
 * false.
 */
package com.bridabex.bean;

/**
 * 导出列：字段名、显示名、是否导出
 */
public class ExportConfigBean {
	private String name;
	private String display;
	private boolean checked;

	public String getName() {
		return name;
	}

	public String getDisplay() {
		return display;
	}

	public boolean isChecked() {
		return checked;
	}
}
