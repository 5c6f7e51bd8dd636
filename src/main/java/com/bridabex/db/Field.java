/*
 * Describes a table column for SQL generation: its type, size, key flags, default, encryption tag
 * and an optional Field_Ref that maps stored codes to display text. toSql, also used by toString,
 * turns it into a select-list fragment. That fragment yields the raw column under its name plus a
 * display column prefixed d_ or D_. The setters return this, so a column can be built in one
 * chained expression. Fields marked transient are left out of Java serialization.
 */
package com.bridabex.db;

import com.bridabex.SupperI;
import com.bridabex.bean.DataType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 字段信息.<br/>
 * 
 */
public class Field extends SupperField implements SupperI {


    /**
     * Defaults to DataType.String; FieldUtil.getDBbType maps a DataType with size and scale to a
     * column type.
     */
    protected DataType dataType = DataType.String;
    /**
     * These tags are recorded in encry by the setEncry_* methods.
     */
    public static final String MD5 = "MD5";
    public static final String DES3 = "DES3";
    public static final String AES = "AES";
    public static final String AES_MD5 = "AES_MD5";


    private transient String class_id = this.getClass().getName();
    private String name_case;
    private String desc = "";
    /**
     * Size and scale are kept as text, with defaults of 50 and 4; FieldUtil parses size as an
     * integer for String columns.
     */
    private String size = "50";
    private String scale = "4";
    private transient boolean isNull = true;
    private transient boolean isPK = false;
    private transient boolean isFK = false;
    private transient boolean isUnique = false;
    private String defaultValue = "";
    private AutoDataFormat field_Format;
    private transient String column_chr_system;
    private transient String column_chr_category;
    private transient String column_chr_type;
    private transient String column_chr_item;
    private Field_Ref field_Ref;
    /**
     * Null until one of the setEncry_* methods stores one of the tags above.
     */
    private String encry;
    /**
     * @return the field_Format
     */
    public AutoDataFormat getField_Format() {
        return field_Format;
    }

    /**
     * @param field_Format the field_Format to set
     */
    public void setField_Format(AutoDataFormat field_Format) {
        this.field_Format = field_Format;
    }

    public String toString() {
        return toSql();
    }

    /**
     * There are three cases. A Field_Ref that names a table uses a correlated subquery, a
     * Field_Ref with fixed options uses a CASE expression, and no Field_Ref repeats the column as
     * its display column. A Field_Ref whose option list is null yields an empty string even when
     * it names a table, and an empty list with no table yields null. The outer query must alias
     * its table t.
     */
    public String toSql() {
        Field_Ref ref = getField_Ref();
        if (ref != null) {
            ArrayList<Field_Option> field_Options = ref.getField_Options();
            if (field_Options == null)
                return "";
            if (ref.getTable() != null) {
                HashMap<String, Object> condition = ref.getCondition();
                String where = "1=1";
                // Each condition entry adds an equality test. A String starting with # names a
                // column of the outer row, so key dept with #org gives and dept =t.org. Other
                // Strings are quoted, and any other value is inserted as text.
                for (String key : condition.keySet()) {
                    Object o = condition.get(key);
                    if (o instanceof String) {
                        String t = "" + o;
                        if (t.startsWith("#")) {
                            where = where + " and  " + key + " =t." + t.replace("#", "");
                        } else {
                            where = where + " and  " + key + " ='" + t + "'";
                        }
                    } else {
                        where = where + " and  " + key + " =" + o;
                    }
                }
                // For example, column status, table codes, name field label, code field code and
                // no condition give status as status,(select label from codes a where 1=1 and
                // a.code=t.status) as d_status.
                return name + " as " + name + ",(select " + ref.getName_Field() + " from " + ref.getTable() + " a where  " + where + " and a." + ref.getCode_Field() + "=t." + name + ") as d_" + name;
            }
            // 将选项拼成 case 表达式
            if (field_Options.size() > 0) {
                // For example, options 1/Open and 2/Closed on column state give case state when
                // '1' then 'Open' when '2' then 'Closed' else null end.
                StringBuffer sb = new StringBuffer("case ");
                sb.append(name);
                for (Field_Option field_Option : field_Options) {
                    sb.append(" when '" + field_Option.getId() + "' then '" + field_Option.getName() + "'");
                }
                sb.append(" else null end ");
                return name + " as " + name + ",(" + sb + ") as d_" + name;
            } else {
                return null;
            }
        } else {
            // name_case, when set, is an SQL expression used in place of the column for both
            // outputs, each aliased by name.
            if (name_case != null) {
                return name_case + " as " + name + "," + name_case + " as D_" + name;
            } else {
                return name + " as " + name + "," + name + " as D_" + name;
            }
        }
    }

    public Field(String id, String name, String display) {
        setId(id);
        setName(name);
        setDisplay(display);
    }

    public DataType getDataType() {
        return dataType;
    }

    public Field setDataType(DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public String getSize() {
        return size;
    }

    public Field setSize(String size) {
        this.size = size;
        return this;
    }

    public String getScale() {
        return scale;
    }

    public Field setScale(String scale) {
        this.scale = scale;
        return this;
    }

    public boolean isNull() {
        return isNull;
    }

    public Field setNull(boolean isNull) {
        this.isNull = isNull;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Field setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public boolean isPK() {
        return isPK;
    }

    public Field setPK(boolean isPK) {
        this.isPK = isPK;
        return this;
    }

    public boolean isFK() {
        return isFK;
    }

    public Field setFK(boolean isFK) {
        this.isFK = isFK;
        return this;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public Field setUnique(boolean isUnique) {
        this.isUnique = isUnique;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public Field setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    
    public String getColumn_chr_system() {
        return column_chr_system;
    }

    public Field setColumn_chr_system(String column_chr_system) {
        this.column_chr_system = column_chr_system;
        return this;
    }

    public String getColumn_chr_category() {
        return column_chr_category;
    }

    public Field setColumn_chr_category(String column_chr_category) {
        this.column_chr_category = column_chr_category;
        return this;
    }

    public String getColumn_chr_type() {
        return column_chr_type;
    }

    public Field setColumn_chr_type(String column_chr_type) {
        this.column_chr_type = column_chr_type;
        return this;
    }

    public String getColumn_chr_item() {
        return column_chr_item;
    }

    public Field setColumn_chr_item(String column_chr_item) {
        this.column_chr_item = column_chr_item;
        return this;
    }

    public Field setDisplay_table() {
        return this;
    }

    public String getName_case() {
        return name_case;
    }

    public Field setName_case(String name_case) {
        this.name_case = name_case;
        return this;
    }

    public Field_Ref getField_Ref() {
        return field_Ref;
    }

    public Field setField_Ref(Field_Ref field_Ref) {
        this.field_Ref = field_Ref;
        return this;
    }

    public String getClass_id() {
        return class_id;
    }

    public Field setClass_id(String class_id) {
        this.class_id = class_id;
        return this;
    }

    /**
     * 结果保存的时候进行加密.
     */
    public String getEncry() {
        return encry;
    }

    /**
     * 结果保存的时候进行加密.
     */
    public Field setEncry_MD5() {
        this.encry = MD5;
        return this;
    }

    /**
     * 结果保存的时候进行加密.
     */
    public Field setEncry_DES3() {
        this.encry = DES3;
        return this;
    }

    /**
     * 结果保存的时候进行加密.
     */
    public Field setEncry_AES() {
        this.encry = AES;
        return this;
    }

    /**
     * 结果保存的时候进行加密.
     */
    public Field setEncry_AES_MD5() {
        this.encry = AES_MD5;
        return this;
    }
}
