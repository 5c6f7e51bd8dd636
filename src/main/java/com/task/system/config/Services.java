/*
 * Reads and writes one config row per class name, type and user id. queryConfig finds the table
 * through the config Task's form and runs SQL directly, while saveConfig works through the form it
 * is given, using list, add and upd.
 */
package com.task.system.config;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.DBUtil;
import com.bridabex.db.Field_Order;
import com.bridabex.db.SupperField;
import com.bridabex.engine.PageEngineUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户配置的查询与保存
 */
public class Services {
    /**
     * The brace names are filled from the map built by key(), so the names here and the keys there
     * must match exactly.
     */
    private static final String COND = "class_name_={CLASS_NAME_} and type_={TYPE_} and user_id_={USER_ID_}";

    /**
     * 保存过的配置，没有时为 "{}"
     */
    public static String queryConfig(DBUtil dbUtil, String className, String type, String userId) throws Exception {
        String table = PageEngineUtil.getEngine(Task.class, ContextHolderSN.getContext()).getForm().getTable();
        // Only active rows are read; if several match, the first row returned is used.
        String sql = "select config_ from " + table + " where status_=1 and " + COND;
        ArrayList<HashMap<String, Object>> list = dbUtil.query(sql, key(className, type, userId), 0, 0);
        // A null config value becomes the text null, because it is joined to an empty string.
        return list.isEmpty() ? "{}" : "" + list.get(0).get("CONFIG_");
    }

    /**
     * 增加或更新这一条配置
     */
    public static void saveConfig(SN sn, SupperForm form, String className, String type, String userId, String config) throws Exception {
        HashMap<String, Object> row = key(className, type, userId);
        // Looks for an existing row with the same key; its GUID_ is then used for the update.
        ArrayList<HashMap<String, Object>> list = form.list(sn, new ArrayList<SupperField>(), COND, new ArrayList<Field_Order>(), row, 0, 0);
        // CONFIG_ is added after the lookup so it is not part of the search, and the same map is
        // then passed on as row values.
        row.put("CONFIG_", config);
        // No match means insert; otherwise the first match is updated in place.
        if (list.isEmpty()) {
            form.add(sn, row);
        } else {
            form.upd(sn, "" + list.get(0).get("GUID_"), row);
        }
    }

    /**
     * Keys are uppercase to match the placeholders in COND.
     */
    private static HashMap<String, Object> key(String className, String type, String userId) {
        HashMap<String, Object> row = new HashMap<>();
        row.put("CLASS_NAME_", className);
        row.put("TYPE_", type);
        row.put("USER_ID_", userId);
        return row;
    }
}
