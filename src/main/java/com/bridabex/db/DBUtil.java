/*
 * Runs JDBC queries and DDL over one cached connection, taken from a Druid pool or handed in
 * directly. Callers may pass positional parameters, or SQL with {name} placeholders that are
 * rewritten to ? and filled from a map before the array-based query or execute runs. The core
 * query wraps the SQL in a paging clause picked from the driver string, binds the parameters and
 * turns each row into a HashMap keyed by case-adjusted column name. Asked for Object arrays
 * instead, it returns a header row first, then one array per row. Each statement is closed after
 * its call, but the connection stays open until close.
 */
package com.bridabex.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.bridabex.Supper;
import com.bridabex.bean.DataType;
import com.bridabex.common.StringUtils;

import java.io.Reader;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class DBUtil extends Supper implements DBUtilSupper{
	
	/**
	 * Dialect text that query checks by substring to choose paging. getDriver fills it from the
	 * pool's driver class name, or from the connection URL when there is no pool.
	 */
	private String driver = "";
	public void setColumnNormal(){
		column_case="NORMAL";
	}
	public void setColumnUpper(){
		column_case="UPPER";
	}
	public void setColumnLower(){
		column_case="LOWER";
	}
	public DataSource getDataSource() {
		return this.dataSource;
	}

	private DruidDataSource dataSource = null;

	public void setDataSource(DruidDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DBUtil(DruidDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * With no pool, getDriver uses this connection's URL for dialect detection.
	 */
	public DBUtil(Connection connection) {
		this.conn = connection;
	}
	
	/**
	 * Looks up a named pool through DBUtilFactory. Any failure is logged and rethrown unchecked,
	 * so a built instance always has the result of that lookup.
	 */
	public DBUtil(String name) {
		try {
			this.dataSource = DBUtilFactory.getDataSource(name);
		} catch (Exception e) {
			logger.error("数据库初始化失败",e);
			throw new RuntimeException("数据库初始化失败", e);
		}
	}
	
	/**
	 * Same lookup with explicit connection details, but the original exception is rethrown as is.
	 */
	public DBUtil(String driver, String url, String user, String pass) throws Exception {
		try {
			this.dataSource = DBUtilFactory.getDataSource(driver,url,user,pass);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw e;
		}
	}

	/**
	 * Only the cached connection is closed, and SQLException is ignored. The field keeps the
	 * closed object, so a later getConn sees isClosed and takes a fresh one from the pool.
	 */
	public void close() {
		try {
			if(conn!=null) {
				conn.close();
			}
		} catch (SQLException e) {
		}
	}

	private Connection conn = null;
	/**
	 * 获取一个jdbc链接
	 */
	public Connection getConn() throws SQLException {
		// Every statement this DBUtil makes shares this one connection until it is closed.
		if(conn==null||conn.isClosed()) {
			conn= dataSource.getConnection();
		}
		return conn;
	}
	
	/**
	 * Selects the five audit columns plus each non-empty entry of columnList from the table
	 * (aliased t), keeping only status_=1 rows that match the caller's condition. orderList's
	 * brackets are stripped from its toString, so [name_ desc, id_] becomes "order by name_ desc,
	 * id_". Placeholders in cond are bound by name from param.
	 */
	public ArrayList<HashMap<String, Object>> list(String table, ArrayList<Object> columnList, String cond, ArrayList<Object> orderList, HashMap<String, Object> param, int min, int max) throws SQLException {
		String column = "";
		String orderby = "";
		for (Object object : columnList) {
			if (StringUtils.isNotEmpty(object.toString())) {
				column += ","+object;
			}
		}
		if (orderList == null || orderList.size() == 0) {
			
		} else {
			orderby = "order by " + orderList.toString().replace("[", "").replace("]", "");
		}
		String sql = "select guid_,create_by_,create_time_,update_by_,update_time_" + column +" from "+table+" t where status_=1 and ("+check(cond)+") " +orderby;
		return query(sql, param, min, max);
	}
	
	/**
	 * Positional version of the map-based list. A null columnList adds no columns, and an empty
	 * table name returns an empty list without running anything.
	 */
	public ArrayList<HashMap<String, Object>> list(String table, ArrayList<Object> columnList, String cond, ArrayList<Object> orderList, ArrayList<Object> param, int min, int max) throws SQLException {
		String column = "";
		String orderby = "";
		if(columnList == null) {
			columnList = new ArrayList<Object>();
		}
		for (Object object : columnList) {
			if (StringUtils.isNotEmpty(object.toString())) {
				column += ","+object;
			}
		}
		if (orderList == null || orderList.size() == 0) {
			
		} else {
			orderby = "order by " + orderList.toString().replace("[", "").replace("]", "");
		}
		String sql = "select guid_,create_by_,create_time_,update_by_,update_time_" + column +" from "+table+" t where status_=1 and ("+check(cond)+") " +orderby;
		if(StringUtils.isEmpty(table)) {
			return new ArrayList<HashMap<String, Object>>();
		}
		return query(sql, param.toArray(), min, max);
	}
	
	public ArrayList<HashMap<String, Object>> query(String sql, HashMap<String, Object> param, int min, int max) throws SQLException {
		return query(sql, param, min, max, new HashMap<>());
	}
	
	/**
	 * Each {word} token is replaced by ? from left to right, and its value is looked up in param
	 * by the name without braces. A repeated name binds again, and a missing name binds null. For
	 * example, "a={x} and b={y}" with x=1, y=2 becomes "a=? and b=?" bound to [1, 2].
	 */
	public <T> ArrayList<T> query(String sql, HashMap<String, Object> param, int min, int max, T t) throws SQLException {
		ArrayList<Object> param_ = new ArrayList<Object>();
		Pattern r = Pattern.compile("\\{\\w+\\}");
		Matcher matcher = r.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String key = matcher.group();
			Object object = param.get(key.replace("{", "").replace("}", ""));
			param_.add(object);
			matcher.appendReplacement(sb, "?");
		}
		matcher.appendTail(sb);
 		
		return query(sb.toString(),param_.toArray(),min,max,t);
	}
	
	public ArrayList<HashMap<String, Object>> query(String sql, ArrayList<Object> param, int min, int max) throws SQLException {
		return query(sql,param.toArray(),min,max);
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> query(String sql, Object[] param ,int min,int max) throws SQLException {
		// The default result shape is one HashMap per row.
		return query(sql, param, min, max, new HashMap<>());
	}
	
	
	/**
	 * Sets how column names are cased in query results, compared without regard to case. UPPER is
	 * the default; NORMAL, or any value the code does not recognize, leaves names as the driver
	 * returns them.
	 */
	private String column_case="UPPER";
	/**
	 * Returns an empty list when there is neither a pool nor a connection. min and max are row
	 * bounds: max 0 returns every row, otherwise the rows after min up to max are returned. For
	 * example, min 20 and max 30 gives rows 21 to 30.
	 */
	public <T> ArrayList<T> query(String sql, Object[] param ,int min,int max, T t) throws SQLException {
		if(dataSource==null&&conn==null) {
			return new ArrayList<>();
		}
		long start = System.currentTimeMillis();
		ArrayList<T> list = new ArrayList<T>();
		StringBuffer pageSql = new StringBuffer();
		if (max==0) {
			//如果等于0，取所有
			pageSql.append(sql);
		}else if (getDriver().contains("oracle")) {
			pageSql.append(" select * from ( select temp.*, rownum row_id from ( ");
			pageSql.append(sql);
			pageSql.append(" ) temp where rownum <= ").append(max);
			pageSql.append(") where row_id > ").append(min);
		}else if (driver.contains("postgresql")) {
			pageSql.append(" select * from (");
			pageSql.append(sql);
			pageSql.append(" ) temp ");
			pageSql.append(" limit "+(max-min)+" offset "+min);
		}else if (driver.contains("mysql")) {
			pageSql.append(" select * from (");
			pageSql.append(sql);
			pageSql.append(" ) temp ");
			//mysql是从0开始
			pageSql.append(" limit "+min+","+(max-min));
		}else if(driver.contains("sqlserver") && "2015".equals(sqlserver_version)) {
			pageSql.append("select top "+(max-min)+" M.* from ( select row_number() over(order by getdate() asc) as rownumber,* from ("+sql);
			pageSql.append(") as N) as M where rownumber>"+min);
		}else if(driver.contains("sqlserver") && "2012".equals(sqlserver_version)) {
			//如果有order，保留
			//如果没有orderby，增加 order by getdate()
			if(sql.toLowerCase().contains("order by ")) {
				pageSql.append(sql);
				pageSql.append(" offset "+min+" row fetch next "+(max-min)+" row only");
			}else {
				pageSql.append(sql);
				pageSql.append(" order by getdate() "+" offset "+min+" row fetch next "+(max-min)+" row only");
			}
		}else {
			pageSql.append(sql);
		}
		// The statement is created before the try so the finally block can close it. Errors from
		// prepareStatement are thrown without the SQL being logged.
		PreparedStatement prepareStatement = getConn().prepareStatement(pageSql.toString());
		ArrayList<Object> params = new ArrayList<Object>();
		try {		
			// params is only a copy kept for logging. Each value is turned into a string, and any
			// of 50 or more characters is cut to its first 50 plus "...".
			if(param!=null) {
				for (Object value : param) {
					String v = ""+value;
					//参数最多50个字符
					params.add(v.length()<50?v:(v.substring(0,50)+"..."));
				}
			}
			int i = 1;
			if(param!=null) {
				// Strings are trimmed before binding, so "  a " binds as "a". All other values go
				// to setObject unchanged, at indexes counting up from 1 in array order.
				for (Object object : param) {
					if(object instanceof java.lang.String) {
						if(object!=null) {
							object = (""+object).trim();
						}
					}
						
					prepareStatement.setObject(i++, object);
				}
			}
			ResultSet rs = prepareStatement.executeQuery();
			// "query" in the log covers preparing and executing; "load" covers reading the
			// metadata and the rows.
			long query = System.currentTimeMillis();
			//列
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			//所有列
			ArrayList<String> labelList = new ArrayList<String>();
			for(int j=1;j<=columnCount;j++) {
				// JDBC looks up columns by name without regard to case, so reading values back
				// with the upper- or lower-cased label below still works.
				String label = metaData.getColumnName(j);
				if("NORMAL".equalsIgnoreCase(column_case)){
					
				}else if("UPPER".equalsIgnoreCase(column_case)){
					label=label.toUpperCase();
				}else if("LOWER".equalsIgnoreCase(column_case)){
					label=label.toLowerCase();
				}
				labelList.add(label);
			}
			
			//判断t 的类型，组成list
			boolean isMap = true;
			String name = t.getClass().getSimpleName();
			if("HashMap".equals(name)) {
				isMap=true;
			}else if("Object[]".equals(name)) {
				isMap=false;
				list.add((T)labelList.toArray());
			}else {
				throw new RuntimeException("返回类型"+name+"不正确");
			}
			
			//逐行读取
			while (rs.next()) {
				HashMap<Object,Object> m = new HashMap<Object,Object>();
				ArrayList<Object> l = new ArrayList<Object>();
				//每一行获取每列的值
				Object object;
				
				for (String label:labelList) {
					object = rs.getObject(label);
					// Clob values become strings and Blob values become the DataType.Blob marker,
					// so no LOB handle outlives the statement.
					object = changeObjectToString(object);
					if(isMap) {
						m.put(label, object);
					}else {
						l.add(object);
					}
				}
				if(isMap) {
					list.add((T)m);
				}else {
					list.add((T)l.toArray());
				}
			}
			long end = System.currentTimeMillis();
			logger.debug("SQL_MONITOR===querysize["+list.size()+"]query["+(query-start)+"MS]load["+(end-query)+"MS]["+pageSql+"]params="+params);
		} catch (SQLException e) {
			// Logs the unpaged SQL and the shortened parameters, then rethrows the same exception.
			logger.error("SQL=[" + sql + "]param=" + params + ":e="+e.getMessage());		
			throw e;
		}finally {
			prepareStatement.close();
		}
		return list;
	}
	
	
	/**
	 * null and every type other than Clob or Blob are returned unchanged.
	 */
	public static Object changeObjectToString(Object obj) {
		if (obj instanceof Clob) {
			return clobToString((Clob) obj);
		}else if(obj instanceof Blob) {
			return DataType.Blob;
		}
		return obj;
	}
	
	/**
	 * Reads the whole Clob in one call to getSubString from position 1, since JDBC positions start
	 * at 1. Any failure is rethrown unchecked, and errors while closing the reader are ignored.
	 */
	public static String clobToString(Clob clob) {
		String reString = "";
		Reader input = null;
		try {
			input = clob.getCharacterStream();
			long length = clob.length();
			reString = clob.getSubString(1, (int) length);
		} catch (Exception e) {
			throw new RuntimeException("转换clob失败", e);
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
		return reString;
	}
	
	/**
	 * Rewrites {name} placeholders exactly as the named query does, then runs the update.
	 */
	public int execute(String sql, HashMap<String, Object> param) throws SQLException {
		ArrayList<Object> param_ = new ArrayList<Object>();
		Pattern r = Pattern.compile("\\{\\w+\\}");
		Matcher matcher = r.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String key = matcher.group();
			Object object = param.get(key.replace("{", "").replace("}", ""));
			param_.add(object);
			matcher.appendReplacement(sb, "?");
		}
		matcher.appendTail(sb);
 		
		return execute(sb.toString(),param_.toArray());
	}
	
	
	
	@Override
	public int execute(String sql, Object[] param) throws SQLException {
		if(dataSource==null&&conn==null) {
			return 0;
		}
		logger.debug(String.format("%1$-20s","executeSql-->")+sql);
		PreparedStatement prepareStatement = getConn().prepareStatement(sql);
		try {
			int i = 1;
			if(param!=null) {
				for (Object object : param) {
					if(object instanceof java.lang.String) {
						if(object!=null) {
							object = (""+object).trim();
						}
					}
					prepareStatement.setObject(i++, object);
				}
			}

			return prepareStatement.executeUpdate();
		} catch (SQLException e) {
			throw e;
		}finally {
			prepareStatement.close();
		}
	}
	
	@Override
	public void createTable(String table) throws SQLException {
		String sql = "CREATE TABLE "+table;
		sql += " (";
		sql += " GUID_ VARCHAR(50) primary key ";
		sql += " ,STATUS_ VARCHAR(50) not null";
		sql += " ,CREATE_BY_ VARCHAR(50) not null";
		sql += " ,CREATE_TIME_ DATETIME not null";
		sql += " ,UPDATE_BY_ VARCHAR(50) not null";
		sql += " ,UPDATE_TIME_ DATETIME not null";
		sql += " ) ENGINE=InnoDB DEFAULT CHARSET=utf8";
		int execute = execute(sql, new Object[0]);
		logger.info("创建表【"+table+"】成功["+execute+"]");
	}

	@Override
	public void createColumn(String table, ArrayList<Field> fields) throws SQLException {

		String sql = "";
		for (Field field : fields) {
			String type_size = FieldUtil.getDBbType(field.getDataType(), field.getSize(), field.getScale());
			sql += (sql.isEmpty()?"ALTER TABLE "+table:",")+" ADD ("+field.getName()+" "+type_size+")";
		}
		execute(sql, new Object[0]);
		logger.info("创建列【"+fields+"】成功");
	}

	@Override
	public void createDatabase(String dbname) throws SQLException {
		// IF NOT EXISTS means creating a database that already exists is not an error.
		String sql = "CREATE DATABASE IF NOT EXISTS "+dbname+" DEFAULT CHARSET utf8 COLLATE utf8_general_ci";
		int execute = execute(sql, new Object[0]);
		logger.info("创建数据库【"+dbname+"】["+execute+"]");
	}

	@Override
	public void dropDatabase(String dbname) throws SQLException {
		String sql = "DROP database "+dbname;
		int execute = execute(sql, new Object[0]);
		logger.info("删除数据库【"+dbname+"】["+execute+"]");
	}

	@Override
	public void alertTable(String table) throws SQLException {
	}

	@Override
	public void dropTable(String table) throws SQLException {
		// IF EXISTS means dropping a missing table is not an error.
		String sql = "drop table IF EXISTS  "+table;
		int execute = execute(sql, new Object[0]);
		logger.info("删除表【"+table+"】成功["+execute+"]");
	}

	@Override
	public void alertColumn(String table, ArrayList<Field> fields)throws SQLException  {
		// Each field is handled on its own, so a failure on one does not stop the rest.
		for (Field field : fields) {
			alertColumn(table, field);
		}
	}
	/**
	 * Checks whether the upper-cased column exists with a select that returns no rows (where 1=2).
	 * If it succeeds, the column is modified; if it throws, the column is assumed missing and
	 * added. Errors from either ALTER are only logged, so this method does not throw them. A
	 * nullable field puts a blank where NOT NULL would go.
	 */
	public void alertColumn(String table, Field field) throws SQLException {
		
		String name = field.getName().toUpperCase();
		String type_size = FieldUtil.getDBbType(field.getDataType(), field.getSize(), field.getScale());
		String isNull = field.isNull()?" ":" NOT NULL";
		String checkColumn="select "+name+" from "+table+" where 1=2";
		
		try {
			// max 0 keeps the probe free of any paging wrapper.
			query(checkColumn,new Object[0], 0, 0);
			//修改字段
			String upd = "ALTER TABLE "+table+" MODIFY COLUMN "+name+" "+type_size+" "+isNull;
			try {
				 execute(upd,new Object[0]);
			}catch (Exception e) {
				logger.error("修改字段error:"+e.getMessage());
				
			}
		}catch (Exception e) {
			//增加字段
			String add = "ALTER TABLE "+table+" ADD ("+name+" "+type_size+" "+isNull+")";
			try {
				execute(add, new Object[0]);
			} catch (Exception e2) {
				logger.error("增加字段error:"+e2.getMessage());
				
			}
		}
	}
	
	@Override
	public void createView(String table, String sql) throws SQLException{
		
	}
	@Override
	public void dropView(String table) throws SQLException{
		
	}
	
	@Override
	public void createFunc(String func, String sql) throws SQLException{
		
	}
	@Override
	public void dropFunc(String func) throws SQLException{
		
	}
	@Override
	public void alertView(String table, String sql) throws SQLException{
		
	}
	@Override
	public void alertFunc(String func, String sql) throws SQLException{
		
	}

	@Override
	public void dropColumn(String table, ArrayList<Field> fields) throws SQLException {
		
	}

	/**
	 * 条件原样返回，不做检测
	 */
	public static String check(String value) 
	{ 
		return value;
	} 
	
	@Override
	public ArrayList<HashMap<String, Object>> call(String proc, Object[] param) throws SQLException {
		if(dataSource==null&&conn==null) {
			return new ArrayList<>();
		}
		CallableStatement prepareCall = getConn().prepareCall(proc);
		try {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
			int i = 1;
			if(param!=null) {
				for (Object object : param) {
					prepareCall.setObject(i++, object);
				}
			}
			ResultSet rs = prepareCall.executeQuery();
			//列
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			//所有列
			ArrayList<String> labelList = new ArrayList<String>();
			for(int j=1;j<=columnCount;j++) {
				labelList.add(metaData.getColumnName(j));
			}
			while (rs.next()) {
				HashMap<String,Object> row = new HashMap<String,Object>();
				//每一行获取每列的值
				for (String label:labelList) {
					row.put(label.toUpperCase(), rs.getObject(label));
				}
				list.add(row);
			}
			return list;
		}finally {
			prepareCall.close();
		}
	}

	public String getSqlserver_version() {
		return sqlserver_version;
	}
	/**
	 * Only "2012" and "2015" turn on SQL Server paging, so the empty default leaves SQL Server
	 * results unpaged.
	 */
	public void setSqlserver_version(String sqlserver_version) {
		this.sqlserver_version = sqlserver_version;
	}
	private String sqlserver_version = "";
	public void setConn(Connection conn) {
		this.conn = conn;
	}
	/**
	 * With a pool, the driver class name is read again on every call, which overrides setDriver.
	 * Without a pool, the connection URL is read once and then kept while driver is non-empty.
	 */
	public String getDriver() throws SQLException {
		if(dataSource!=null) {
			this.driver = dataSource.getDriverClassName();
		}else if(conn!=null&&"".equals(driver)) {
			this.driver = conn.getMetaData().getURL();
		}
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	public String getColumn_case() {
		return column_case;
	}
	public void setColumn_case(String column_case) {
		this.column_case = column_case;
	}
}
