/*
 * Declares the database operations an implementation provides: creating, altering and dropping
 * databases, tables, columns, views and functions. It also declares calling, paged querying and
 * executing SQL with a parameter array, with rows returned as maps. Every method reports failure
 * as SQLException.
 */
package com.bridabex.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBUtilSupper {
    public void createDatabase(String name) throws SQLException;

    public void dropDatabase(String name) throws SQLException;

    public void createTable(String name) throws SQLException;

    public void alertTable(String name) throws SQLException;

    public void dropTable(String name) throws SQLException;

    /**
     * Column changes take Field descriptors, which carry each column's type, size, key flags and
     * default.
     */
    public void createColumn(String table, ArrayList<Field> column) throws SQLException;

    public void alertColumn(String table, ArrayList<Field> column) throws SQLException;

    public void dropColumn(String table, ArrayList<Field> column) throws SQLException;

    public void createView(String name, String sql) throws SQLException;

    public void alertView(String name, String sql) throws SQLException;

    public void dropView(String name) throws SQLException;

    public void createFunc(String name, String sql) throws SQLException;

    public void alertFunc(String name, String sql) throws SQLException;

    public void dropFunc(String name) throws SQLException;
    
    public ArrayList<HashMap<String, Object>> call(String sql, Object[] sqlParam) throws SQLException;

    public ArrayList<HashMap<String, Object>> query(String sql, Object[] sqlParam, int pageIndex, int pageSize) throws SQLException;

    public int execute(String sql, Object[] sqlParam) throws SQLException;
}
