package com.task.test;

import com.bridabex.api.form.SupperForm;

/**
 * A form with a unique field and an encrypted one, for PageServletTest.
 */
public class Form extends SupperForm {
	@Override
	public void buildBaseInfo() {
		setTable("it_unique");
	}

	@Override
	public void buildField() {
		addField("1", "code", "编号").setUnique(true);
		addField("2", "secret", "密码").setEncry_MD5();
	}

	@Override
	public void buildFieldDisplay() {
		addDisplayField("1", "code", "编号");
	}

	@Override
	public void buildFieldCompute() {
	}
}
