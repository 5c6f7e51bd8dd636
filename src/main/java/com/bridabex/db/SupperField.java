/*
 * Base for field descriptors: an id, a column name that is stored and returned in upper case, and
 * a display label that starts empty. Setters return this typed as SupperField.
 */
package com.bridabex.db;

public abstract class SupperField {
    protected String id;
    //1 真是数据库的字段名称
    //2 方便后面取数，变成大写了.
    protected String name;
    //1 显示名字
    protected String display="";

    public String getId() {
        return id;
    }

    public SupperField setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        // name must have been set first, or this throws NullPointerException.
        return name.toUpperCase();
    }

    public SupperField setName(String name) {
        this.name = name.toUpperCase();
        return this;
    }

    public String getDisplay() {
        return display;
    }

    public SupperField setDisplay(String display) {
        this.display = display;
        return this;
    }
}
