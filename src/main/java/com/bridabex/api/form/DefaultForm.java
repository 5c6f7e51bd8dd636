/*
 * Form whose four build hooks add nothing, so its table name and every field list stay empty.
 */
package com.bridabex.api.form;

/**
 * 没有 Form 的任务使用的空表单
 */
public class DefaultForm extends SupperForm {
	@Override
	public void buildBaseInfo() {
	}

	@Override
	public void buildField() {
	}

	@Override
	public void buildFieldDisplay() {
	}

	@Override
	public void buildFieldCompute() {
	}
}
