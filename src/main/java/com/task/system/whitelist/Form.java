/*
 * Whitelist management page form that only sets its display name and defines no fields.
 */
package com.task.system.whitelist;

import com.bridabex.api.form.SupperForm;

/**
 *
 * <p>Title: 系统白名单管理</p>
 *
 */
public class Form extends SupperForm{

	@Override
	public void buildField() {
	}
	@Override
	public void buildFieldCompute() {
	}
	@Override
	public void buildFieldDisplay() {
	}
	@Override
	public void buildBaseInfo() {
		setName("系统白名单管理");
	}
}
