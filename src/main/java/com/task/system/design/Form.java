/*
 * Declares the designer form over table sn_design_info. It shows form id, name and category, and
 * its edit form adds form_classname. It has open and edit action columns, and queries match id and
 * name by like while category is picked from the table's own form_category values.
 */
package com.task.system.design;

import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Ref;

public class Form extends SupperForm {
    @Override
    public void buildFieldDisplay() {
        addDisplayField("001", "form_id", "表单编号");
        addDisplayField("002", "form_name", "表单名称");
        addDisplayField("003", "form_category", "所属分类");
    }

    @Override
    public void buildFieldCompute() {
        // The case names open_ and edit_ match the D_OP_OPEN and D_OP_EDIT values that design
        // Task.doList puts in every row.
        addComputeField("", "op_open", "打开").setName_case("open_");
        addComputeField("", "op_edit", "编辑").setName_case("edit_");
    }

    @Override
    public void buildFieldQuery() {
        addQueryField("001", "form_id", "编号").setLike(true);
        addQueryField("001", "form_name", "名称").setLike(true);
        addQueryField("001", "form_category", "所属分类").setField_Ref(new Field_Ref("sn_design_info", "form_category", "form_category"));
    }

    @Override
    public void buildField() {
        addField("001", "form_id", "表单编号");
        addField("002", "form_name", "表单名称");
        addField("003", "form_category", "所属分类");
        addField("003", "form_classname", "类名");
    }

    @Override
    public void buildBaseInfo() {
        setTable("sn_design_info");
        setName("系统设计表");
    }
}
