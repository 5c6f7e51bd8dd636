/*
 * Gathers code/name option pairs for a field from two sources: fixed pairs added with add(), and
 * rows from an SQL select over a table's code and name columns. deal() rebuilds the options list
 * on each call, putting the fixed pairs first and then the queried rows. toString() and getSql()
 * both build that select.
 */
package com.bridabex.db;

import java.util.ArrayList;
import java.util.HashMap;

public class Field_Ref {
    private String code_Field;
    private String name_Field;
    private String parent_Field;

    public String getParent_Field() {
        return parent_Field;
    }

    public void setParent_Field(String parent_Field) {
        this.parent_Field = parent_Field;
    }

    /**
     * Holds only the fixed pairs from add(); options below holds the combined result of the last
     * deal() call.
     */
    private ArrayList<Field_Option> field_Options = new ArrayList<Field_Option>();

    private ArrayList<Field_Option> options = new ArrayList<Field_Option>();

    public ArrayList<Field_Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Field_Option> options) {
        this.options = options;
    }


    private String table;
    private HashMap<String,Object> condition = new HashMap<String,Object>();

    public Field_Ref() {
    }

    public Field_Ref(String table,String code_Field,String name_Field) {
        setTable(table);
        setCode_Field(code_Field);
        setName_Field(name_Field);
    }
    public Field_Ref(String table,String code_Field,String name_Field,String parent_Field) {
        setTable(table);
        setCode_Field(code_Field);
        setName_Field(name_Field);
        setParent_Field(parent_Field);

    }

    /**
     * Appends to the fixed list in call order; a repeated code is kept as a separate entry.
     */
    public Field_Ref add(String code,String name){
        this.field_Options.add(new Field_Option(code, name));
        return this;
    }

    /**
     * Returns the select text, so it is null when no table is set, and calling it also rewrites
     * the column fields as getSql does.
     */
    @Override
    public String toString(){
        return getSql();
    }
    /**
     * Returns null when table is null; otherwise code_Field and name_Field must be non-null. All
     * spaces are removed from both and saved back into the fields, so "dept code" becomes
     * "deptcode" for later calls too. Columns are aliased code and name and the rows are sorted by
     * code.
     */
    public String getSql(){
        String sql = null;
        if (table!=null){
            code_Field = code_Field.replace(" ","");
            name_Field = name_Field.replace(" ","");

            sql = "select "+code_Field+" as code," +name_Field+" as name from "+table+" order by code ";
        }
        return sql;
    }

    /**
     * Clears options first so repeated calls do not pile up entries. When a table is set, params
     * must be non-null and rows are read under the upper-case keys CODE and NAME. A missing value
     * becomes the text "null" through string concatenation.
     */
    public ArrayList<Field_Option> deal(DBUtil dbUtil, ArrayList<Object> params) throws Exception {
        options.clear();
        options.addAll(getField_Options());
        // A null or empty table name leaves only the fixed pairs in the result.
        if (getTable()==null||"".equals(getTable())){
        }else{
            try {
                ArrayList<HashMap<String,Object>> query = dbUtil.query(getSql(),params.toArray(),0,0);
                for (HashMap<String, Object> hashMap : query) {
                    String code = hashMap.get("CODE")+"";
                    String name = hashMap.get("NAME")+"";
                    options.add(new Field_Option(code,name));
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return options;
    }

    public String getCode_Field() {
        return code_Field;
    }

    public Field_Ref setCode_Field(String code_Field) {
        this.code_Field = code_Field;
        return this;
    }

    public String getName_Field() {
        return name_Field;
    }

    public Field_Ref setName_Field(String name_Field) {
        this.name_Field = name_Field;
        return this;
    }

    public ArrayList<Field_Option> getField_Options() {
        return field_Options;
    }

    public Field_Ref setField_Options(ArrayList<Field_Option> field_Options) {
        this.field_Options = field_Options;
        return this;
    }

    public String getTable() {
        return table;
    }

    public Field_Ref setTable(String table) {
        this.table = table;
        return this;
    }

    public HashMap<String, Object> getCondition() {
        return condition;
    }

    public Field_Ref setCondition(HashMap<String, Object> condition) {
        this.condition = condition;
        return this;
    }

    public Field_Ref addCondition(String field,Object value){
        getCondition().put(field,value);
        return this;
    }
}
