/*
 * Describes a computed select column. toString gives the expression in name_case, or the column
 * name when name_case is null, aliased as name. It offers the same chained setters as Field, but
 * keeps its type as a plain String and starts its key flags as true. None of its fields is marked
 * transient.
 */
package com.bridabex.db;

/**
 * 字段信息.<br/>
 * 
 */
public class Field_Compute extends SupperField {


    private String class_id = this.getClass().getName();
    private String name_case;
    private String desc = "";
    /**
     * The type is a plain name, String by default, rather than the DataType that Field uses.
     */
    private String type = "String";
    private String size = "50";
    private String scale = "4";
    private boolean isNull = true;
    /**
     * Unlike Field, the primary key, foreign key and uniqueness flags start as true.
     */
    private boolean isPK = true;
    private boolean isFK = true;
    private boolean isUnique = true;
    private String defaultValue = "";
    private String column_chr_system;
    private String column_chr_category;
    private String column_chr_type;
    private String column_chr_item;
    private Field_Ref field_Ref;

   
    /**
     * For example, name_case price*qty with name total gives price*qty as total. With no
     * name_case, a name of total gives total as total.
     */
    public String toString() {
        String t = name_case;
        if (name_case != null) {
            t = name_case;
        } else {
            t = name;
        }
        return t + " as " + name;
    }

    /**
     * id, name and display are stored through the setters inherited from SupperField.
     */
    public Field_Compute(String id, String name, String display) {
        setId(id);
        setName(name);
        setDisplay(display);
    }

    public String getSize() {
        return size;
    }

    public Field_Compute setSize(String size) {
        this.size = size;
        return this;
    }

    public String getScale() {
        return scale;
    }

    public Field_Compute setScale(String scale) {
        this.scale = scale;
        return this;
    }

    public boolean isNull() {
        return isNull;
    }

    public Field_Compute setNull(boolean isNull) {
        this.isNull = isNull;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Field_Compute setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public boolean isPK() {
        return isPK;
    }

    public Field_Compute setPK(boolean isPK) {
        this.isPK = isPK;
        return this;
    }

    public boolean isFK() {
        return isFK;
    }

    public Field_Compute setFK(boolean isFK) {
        this.isFK = isFK;
        return this;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public Field_Compute setUnique(boolean isUnique) {
        this.isUnique = isUnique;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public Field_Compute setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getColumn_chr_system() {
        return column_chr_system;
    }

    public Field_Compute setColumn_chr_system(String column_chr_system) {
        this.column_chr_system = column_chr_system;
        return this;
    }

    public String getColumn_chr_category() {
        return column_chr_category;
    }

    public Field_Compute setColumn_chr_category(String column_chr_category) {
        this.column_chr_category = column_chr_category;
        return this;
    }

    public String getColumn_chr_type() {
        return column_chr_type;
    }

    public Field_Compute setColumn_chr_type(String column_chr_type) {
        this.column_chr_type = column_chr_type;
        return this;
    }

    public String getColumn_chr_item() {
        return column_chr_item;
    }

    public Field_Compute setColumn_chr_item(String column_chr_item) {
        this.column_chr_item = column_chr_item;
        return this;
    }

    public Field_Compute setDisplay_table() {
        return this;
    }

    public String getName_case() {
        return name_case;
    }

    public Field_Compute setName_case(String name_case) {
        this.name_case = name_case;
        return this;
    }

    public Field_Ref getField_Ref() {
        return field_Ref;
    }

    public Field_Compute setField_Ref(Field_Ref field_Ref) {
        this.field_Ref = field_Ref;
        return this;
    }

    public String getClass_id() {
        return class_id;
    }

    public Field_Compute setClass_id(String class_id) {
        this.class_id = class_id;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
