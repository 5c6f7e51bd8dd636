/*
 * Names one ORDER BY term. toString gives the name followed by desc, or by a trailing space when
 * ascending, as in created desc.
 */
package com.bridabex.db;

public class Field_Order extends SupperField {


    boolean is_desc = false;

    public String toString() {
        return name + " " + (is_desc ? "desc" : "");
    }

    public Field_Order(String id, String name, boolean is_desc) {
        setId(id);
        setName(name);
        setIs_desc(is_desc);
    }

    public boolean isIs_desc() {
        return is_desc;
    }

    public void setIs_desc(boolean is_desc) {
        this.is_desc = is_desc;
    }
}
