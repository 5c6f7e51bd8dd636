/*
 * Describes how a column is shown: width, height, alignment, a DisplayType and a function. Its
 * name is stored upper-cased with a single D_ prefix, matching the display column that Field.toSql
 * aliases as d_<name>.
 */
package com.bridabex.db;

import com.bridabex.bean.DisplayType;

/**
 * 显示信息.<br/>
 * 
 */
public class Field_Display extends SupperField {


    private String width = "*";
    private String height = "*";
    private String align = "left";
    private DisplayType displayType = DisplayType.text;
    private String function = "";


    public Field_Display(String id, String name, String display) {
        super();
        setId(id);
        setName(name);
        setDisplay(display);
    }

    public String getWidth() {
        return width;
    }

    /**
     * Width is normalised to pixels, so 120, 120PX and 120px all become 120px. A null width is
     * stored as null.
     */
    public Field_Display setWidth(String width) {
        this.width = width;
        if (width != null) {
            this.width = width.toLowerCase().replace("px", "") + "px";
        }
        return this;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    /**
     * Alignment is forced to center here, so call setAlign afterwards to change it.
     */
    public Field_Display setDisplayType(DisplayType displayType, String function) {
        this.displayType = displayType;
        this.setFunction(function);
        this.setAlign_Center();
        return this;
    }

    public String getHeight() {
        return height;
    }

    public Field_Display setHeight(String height) {
        this.height = height;
        return this;
    }

    public String getAlign() {
        return align;
    }

    public Field_Display setAlign(String align) {
        this.align = align;
        return this;
    }


    public String getName() {
        return this.name.toUpperCase();
    }

    /**
     * The constructor also goes through this override. Both status and d_status give D_STATUS,
     * because the doubled D_D_ prefix is reduced to one.
     */
    public Field_Display setName(String name) {
        this.name = name.toUpperCase();
        this.name = ("D_" + name.toUpperCase()).replaceFirst("D_D_", "D_");
        return this;
    }

    public Field_Display setAlign_Center() {
        this.setAlign("center");
        return this;
    }

    public Field_Display setAlign_Right() {
        this.setAlign("right");
        return this;
    }

    public Field_Display setAlign_Left() {
        this.setAlign("left");
        return this;
    }

    public String getFunction() {
        return function;
    }

    public Field_Display setFunction(String function) {
        this.function = function;
        return this;
    }


    public String toString() {
        return id + ":" + name + ":" + display;
    }
}
