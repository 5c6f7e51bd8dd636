/*
 * Describes one query field: an id, an upper-cased column name and a display label from
 * SupperField, plus value type, size, default value, description, a like-match flag and an
 * optional Field_Ref that supplies selectable options. Its own setters return this as Field_Query,
 * so calls can be chained.
 */
package com.bridabex.db;

import com.bridabex.bean.DataType;

public class Field_Query extends SupperField {
    private String desc="";
    private DataType type=DataType.String;
    private boolean isLike=false;

    public boolean isLike() {
        return isLike;
    }

    public Field_Query setLike(boolean like) {
        isLike = like;
        return this;
    }

    /**
     * Size is kept as text and defaults to "50".
     */
    private String size="50";
    private String defaultValue="";
    private Field_Ref field_Ref;

    /**
     * setName upper-cases the name, so "dept_id" is stored as "DEPT_ID"; the type is set to
     * String, the same as its default.
     */
    public Field_Query(String id, String name, String display){
        setId(id);
        setName(name);
        setDisplay(display);
        this.type=DataType.String;
    }

    public DataType getType() {
        return type;
    }

    public Field_Query setType(DataType type) {
        this.type = type;
        return this;
    }

    public String getSize() {
        return size;
    }

    public Field_Query setSize(String size) {
        this.size = size;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Field_Query setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public Field_Query setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public Field_Query setDisplay_table(){
        return this;
    }

    public Field_Ref getField_Ref() {
        return field_Ref;
    }

    public Field_Query setField_Ref(Field_Ref field_Ref) {
        this.field_Ref = field_Ref;
        return this;
    }
}
