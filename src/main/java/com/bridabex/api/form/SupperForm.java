/*
 * Base for a form bound to one table. Subclasses set the table name and fill the field lists
 * through the build hooks, and rebuildField clears and refills them in a fixed order. The stored
 * field list then drives table set-up, inserts, updates and soft deletes, each of which stamps the
 * audit columns. Incoming values pass through values(), which keeps only keys named by a field and
 * encrypts those whose field asks for it. The read methods hand the table, the mapped column list
 * and the condition to DBUtil.
 */
package com.bridabex.api.form;

import com.bridabex.api.SN;
import com.bridabex.common.StringUtils;
import com.bridabex.db.DBUtil;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Compute;
import com.bridabex.db.Field_Display;
import com.bridabex.db.Field_Export;
import com.bridabex.db.Field_Order;
import com.bridabex.db.Field_Query;
import com.bridabex.db.SupperField;
import com.bridabex.engine.PageSupper;
import com.bridabex.security.EncryptUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * 表单：表名、名称与各类字段，并按字段读写表中的行
 */
public abstract class SupperForm {
	/**
	 * Name and table both start empty, and an empty table makes generatorDB return without
	 * touching the database.
	 */
	private String name = "";
	private String table = "";
	/**
	 * Has a getter but no setter, so it always holds the HTML5 doctype.
	 */
	private String doc_type = "<!DOCTYPE html>";
	/**
	 * Filled by addField from the build hooks; the write path, the display-column mapping and the
	 * export list all read it.
	 */
	private final ArrayList<Field> fields = new ArrayList<>();
	/**
	 * When columns are built, each display field is matched to the stored field whose name is its
	 * own without the D_ prefix.
	 */
	private final ArrayList<Field_Display> fields_display = new ArrayList<>();
	private final ArrayList<Field_Compute> fields_compute = new ArrayList<>();
	private final ArrayList<Field_Query> fields_Query = new ArrayList<>();
	/**
	 * No add method here fills it; only rebuildField clears it and getFields_order hands it out.
	 */
	private final ArrayList<Field_Order> fields_order = new ArrayList<>();

	public abstract void buildBaseInfo();

	public abstract void buildField();

	public abstract void buildFieldDisplay();

	public abstract void buildFieldCompute();

	public void buildFieldQuery() {
	}

	/**
	 * The lists are cleared first, so calling this again does not duplicate fields; base info runs
	 * first and the query hook runs last.
	 */
	public void rebuildField() {
		fields.clear();
		fields_display.clear();
		fields_compute.clear();
		fields_Query.clear();
		fields_order.clear();
		buildBaseInfo();
		buildField();
		buildFieldDisplay();
		buildFieldCompute();
		buildFieldQuery();
	}

	/**
	 * Returns the new field so the caller can chain setters, as in setSize.
	 */
	public Field addField(String id, String name, String display) {
		Field field = new Field(id, name, display);
		fields.add(field);
		return field;
	}

	public Field_Display addDisplayField(String id, String name, String display) {
		Field_Display field = new Field_Display(id, name, display);
		fields_display.add(field);
		return field;
	}

	public Field_Compute addComputeField(String id, String name, String display) {
		Field_Compute field = new Field_Compute(id, name, display);
		fields_compute.add(field);
		return field;
	}

	public Field_Query addQueryField(String id, String name, String display) {
		Field_Query field = new Field_Query(id, name, display);
		fields_Query.add(field);
		return field;
	}

	/**
	 * table：表不存在时建表并建字段；field：按字段更新表的列
	 */
	public void generatorDB(SN sn, boolean table, boolean field) throws SQLException {
		// With no table name there is nothing to create or alter.
		if (StringUtils.isEmpty(getTable())) {
			return;
		}
		DBUtil dbUtil = sn.getDbUtil();
		if (table) {
			try {
				// Probe that can return no rows; any SQLException is read as the table being
				// absent.
				dbUtil.query("select 1 from " + getTable() + " where 1=2", new Object[0], 0, 0);
			} catch (SQLException e) {
				// Creates the table, then adds columns from the current field list; if field is
				// also true, alertColumn runs a second time right after.
				dbUtil.createTable(getTable());
				dbUtil.alertColumn(getTable(), getFields());
			}
		}
		if (field) {
			dbUtil.alertColumn(getTable(), getFields());
		}
	}

	public String add(SN sn, HashMap<String, Object> map) throws Exception {
		// Keys in map that no field names are dropped here.
		HashMap<String, Object> row = values(map);
		String user = sn.getUser().getUser();
		Date now = new Date();
		// A random UUID has 36 characters; removing its four hyphens leaves 32 hex characters.
		String guid = UUID.randomUUID().toString().replace("-", "");
		row.put(PageSupper.GUID_, guid);
		// New rows start active; del sets 0, and count only counts status_=1.
		row.put(PageSupper.STATUS_, "1");
		row.put(PageSupper.CREATE_BY_, user);
		row.put(PageSupper.CREATE_TIME_, now);
		row.put(PageSupper.UPDATE_BY_, user);
		row.put(PageSupper.UPDATE_TIME_, now);
		// One placeholder per column: 4 form values plus the 6 stamps give ten ? joined by nine
		// commas.
		String marks = String.join(",", Collections.nCopies(row.size(), "?"));
		// keySet and values of the same unchanged HashMap iterate in the same order, so column
		// names and bound values line up.
		sn.getDbUtil().execute("insert into " + getTable() + " (" + String.join(",", row.keySet()) + ") values (" + marks + ")", row.values().toArray());
		return guid;
	}

	/**
	 * Filters and encrypts map as add does, then updates the row with that guid and returns what
	 * execute returns.
	 */
	public int upd(SN sn, String guid, HashMap<String, Object> map) throws Exception {
		return update(sn, guid, values(map));
	}

	/**
	 * 逻辑删除：STATUS_ 置为 0
	 */
	public int del(SN sn, String guid) throws Exception {
		// Only the status and the update stamps change; the row stays in the table.
		HashMap<String, Object> row = new HashMap<>();
		row.put(PageSupper.STATUS_, "0");
		return update(sn, guid, row);
	}

	private int update(SN sn, String guid, HashMap<String, Object> row) throws SQLException {
		// The stamps are put into the caller's map, so the map passed in is changed.
		row.put(PageSupper.UPDATE_BY_, sn.getUser().getUser());
		row.put(PageSupper.UPDATE_TIME_, new Date());
		// guid goes last to fill the trailing where GUID_=? placeholder.
		ArrayList<Object> params = new ArrayList<>(row.values());
		params.add(guid);
		// Keys A and B give A=?,B=?; the two stamps are always present, so the set list is never
		// empty.
		String set = String.join("=?,", row.keySet()) + "=?";
		return sn.getDbUtil().execute("update " + getTable() + " set " + set + " where GUID_=?", params.toArray());
	}

	/**
	 * 传入值中属于字段的部分，需加密的字段加密
	 */
	private HashMap<String, Object> values(HashMap<String, Object> map) throws Exception {
		HashMap<String, Object> row = new HashMap<>();
		// Walks the fields rather than the map, so only field names are looked up,
		// case-sensitively.
		for (Field field : getFields()) {
			// A key that is present with a null value is kept as null.
			if (map.containsKey(field.getName())) {
				Object value = map.get(field.getName());
				String encry = field.getEncry();
				// Null values, and fields with no encry set, are stored unchanged.
				if (encry != null && value != null) {
					// AES_MD5 runs MD5 first and then AES over that result; any other encry value
					// is passed to EncryptUtil as a single method. The value is turned into text
					// with "" + value first.
					value = Field.AES_MD5.equals(encry) ? EncryptUtil.encrypt(Field.AES, EncryptUtil.encrypt(Field.MD5, "" + value)) : EncryptUtil.encrypt(encry, "" + value);
				}
				row.put(field.getName(), value);
			}
		}
		return row;
	}

	/**
	 * A missing row gives an empty map, not null.
	 */
	public HashMap<String, Object> view(SN sn, String guid, ArrayList<String> columns) throws SQLException {
		HashMap<String, Object> param = new HashMap<>();
		param.put(PageSupper.GUID_, guid);
		// No ordering and a min and max of 0 are passed; the condition's {GUID_} is filled from
		// param.
		ArrayList<HashMap<String, Object>> list = sn.getDbUtil().list(getTable(), new ArrayList<Object>(columns), "guid_={GUID_}", null, param, 0, 0);
		return list.isEmpty() ? new HashMap<String, Object>() : list.get(0);
	}

	/**
	 * Named parameters in cond are filled from param, and display columns are mapped through
	 * columns() first.
	 */
	public ArrayList<HashMap<String, Object>> list(SN sn, ArrayList<SupperField> columnList, String cond, ArrayList<Field_Order> orderList, HashMap<String, Object> param, int min, int max) throws SQLException {
		return sn.getDbUtil().list(getTable(), columns(columnList), cond, new ArrayList<Object>(orderList), param, min, max);
	}

	/**
	 * Same as the overload above, but with positional parameters.
	 */
	public ArrayList<HashMap<String, Object>> list(SN sn, ArrayList<SupperField> columnList, String cond, ArrayList<Field_Order> orderList, ArrayList<Object> param, int min, int max) throws SQLException {
		return sn.getDbUtil().list(getTable(), columns(columnList), cond, new ArrayList<Object>(orderList), param, min, max);
	}

	public int count(SN sn, String cond, ArrayList<Object> param, int min, int max) throws SQLException {
		// Only active rows are counted; the checked cond is wrapped in parentheses so its or terms
		// stay inside the and.
		String sql = "select count(*) as C from " + getTable() + " t where status_=1 and (" + DBUtil.check(cond) + ")";
		ArrayList<HashMap<String, Object>> list = sn.getDbUtil().query(sql, param.toArray(), min, max);
		// The count is parsed from the text form of column C; no row gives 0.
		return list.isEmpty() ? 0 : Integer.parseInt("" + list.get(0).get("C"));
	}

	/**
	 * 显示字段取其字段的SQL（NAME 与 D_NAME），其余字段取自身
	 */
	private ArrayList<Object> columns(ArrayList<SupperField> columnList) {
		ArrayList<Object> columns = new ArrayList<>();
		for (SupperField supperField : columnList) {
			// Fields other than display fields use their toString as the column text.
			String column = supperField.toString();
			if (supperField instanceof Field_Display) {
				// A display field with no matching stored field adds no column at all.
				column = null;
				for (Field field : getFields()) {
					// For example, D_user_id_ matches field user_id_; the loop does not stop, so
					// if several fields match, the last one wins.
					if (("D_" + field.getName()).equals(supperField.getName())) {
						column = field.toSql();
					}
				}
			}
			if (column != null) {
				columns.add(column);
			}
		}
		return columns;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getDoc_type() {
		return doc_type;
	}

	public ArrayList<Field> getFields() {
		return fields;
	}

	public ArrayList<Field_Display> getFields_display() {
		return fields_display;
	}

	/**
	 * 列表的列：显示字段与计算字段
	 */
	public ArrayList<SupperField> getTableColumnList() {
		// Display fields come first, then compute fields, each in the order they were added.
		ArrayList<SupperField> list = new ArrayList<>(fields_display);
		list.addAll(fields_compute);
		return list;
	}

	public ArrayList<Field_Compute> getFields_compute() {
		return fields_compute;
	}

	public ArrayList<Field_Query> getFields_Query() {
		return fields_Query;
	}

	/**
	 * 可导出的字段：每个字段一项
	 */
	public ArrayList<Field_Export> getFields_export() {
		// Built fresh on each call with one entry per stored field, so changing this list does not
		// change the form.
		ArrayList<Field_Export> list = new ArrayList<>();
		for (Field field : fields) {
			list.add(new Field_Export(field.getId(), field.getName(), field.getDisplay()));
		}
		return list;
	}

	public ArrayList<Field_Order> getFields_order() {
		return fields_order;
	}
}
