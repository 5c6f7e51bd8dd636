/*
 * Stored fields for per-user settings in table sn_sys_config; it has no display or compute fields,
 * so the list view has no columns.
 */
package com.task.system.config;

import com.bridabex.api.form.SupperForm;

/**
 * 用户配置：按用户、任务类与类型保存的一段JSON
 */
public class Form extends SupperForm {
    @Override
    public void buildFieldDisplay() {
    }

    @Override
    public void buildFieldCompute() {
    }

    @Override
    public void buildField() {
        // Sizes are passed as strings; only the class name and config fields set one.
        addField("001", "class_name_", "任务类").setSize("200");
        addField("002", "type_", "类型");
        addField("003", "user_id_", "用户");
        addField("004", "config_", "配置").setSize("4000");
    }

    @Override
    public void buildBaseInfo() {
        setTable("sn_sys_config");
        setName("用户配置");
    }
}
