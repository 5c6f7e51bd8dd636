/*
 * An export column descriptor that keeps Field_Display's naming, width and alignment rules.
 */
package com.bridabex.db;

public class Field_Export extends Field_Display {

    public Field_Export(String id, String name, String display) {
        super(id, name, display);
    }
}
