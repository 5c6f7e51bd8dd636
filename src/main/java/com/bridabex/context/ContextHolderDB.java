/*
 * Keeps one DBUtil per thread, built on first getContext from the datasource name that StatusUtil
 * returns. remove closes that DBUtil's connection but leaves it in the thread slot, while
 * clearContext drops it without closing.
 */
package com.bridabex.context;

import com.bridabex.common.StatusUtil;
import com.bridabex.db.DBUtil;

public class ContextHolderDB {
	private static final ThreadLocal<DBUtil> holder= new ThreadLocal<DBUtil>();
	
    // 清除当前线程的某个属性或所有属性的值
	public static void clearContext(){
		holder.remove();
	}
	
	/**
	 * 关闭当前线程DB的连接
	 */
	public static void remove() {
		DBUtil dbUtil = holder.get();
		// Nothing is created here, so calling remove before getContext does nothing.
		if (dbUtil!=null) {
			dbUtil.close();
		}
	}
	
	
	public static DBUtil getContext(){
		DBUtil dbUtil = holder.get();
		if(dbUtil==null){
			dbUtil=createContext();
			holder.set(dbUtil);
		}
		return dbUtil;
	}
	
	/**
	 * 创建默认的DB
	 */
	public static  DBUtil createContext() {
		String datasource = StatusUtil.getDatasource();
		return new DBUtil(datasource);
	}
}
