/*
 * Maps a DataType with its size and scale to a MySQL column type. String size 100 gives
 * VARCHAR(100) COLLATE utf8_general_ci, size 4000 or more gives LONGTEXT, and Double size 10 scale
 * 2 gives DECIMAL(10,2).
 */
package com.bridabex.db;

import com.bridabex.bean.DataType;

public class FieldUtil {
    /**
     * 获取字段的数据库存储格式.<br/>
     */
    public static String getDBbType(DataType type, String size, String scale) {
        // An empty size for String, or a type not listed, yields an empty string; a non-numeric
        // size throws NumberFormatException.
        if (DataType.String.equals(type)) {
            if (!"".equalsIgnoreCase(size)) {
                if (Integer.parseInt(size) < 4000) {
                    return "VARCHAR(" + size + ") COLLATE utf8_general_ci";
                } else if (Integer.parseInt(size) < 8000) {
                    return "LONGTEXT  COLLATE utf8_general_ci";
                } else {
                    return "LONGTEXT COLLATE utf8_general_ci";
                }
            }
        } else if (DataType.Date.equals(type)) {
            return "DATETIME";
        } else if (DataType.Blob.equals(type)) {
            return "LONGBLOB";
        } else if (DataType.Integer.equals(type)) {
            return "INTEGER";
        } else if (DataType.Double.equals(type)) {
            return "DECIMAL(" + size + "," + scale + ")";
        }
        return "";
    }
}
