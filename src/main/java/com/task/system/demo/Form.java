/*
 * Declares a demo form on table demo with ten columns, id0 to id9, all in group 1; each display
 * column is 120px wide and no computed fields are added.
 */
package com.task.system.demo;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm {
    @Override
    public void buildFieldDisplay() {
        for (int i = 0; i < 10; i++) {
            addDisplayField("1", "id" + i, "字段" + i).setWidth("120px");
        }
    }

    @Override
    public void buildFieldCompute() {
    }

    @Override
    public void buildField() {
        for (int i = 0; i < 10; i++) {
            addField("1", "id" + i, "字段" + i);
        }
    }

    @Override
    public void buildBaseInfo() {
        setTable("demo");
    }
}
