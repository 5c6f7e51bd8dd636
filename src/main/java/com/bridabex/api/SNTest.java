/*
 * Queries every row of sn_sys_user through the DBUtil taken from ContextHolderDB and prints the
 * result as JSON twice. The empty map or empty Object array passed last selects the row shape:
 * maps keyed by column, or plain arrays.
 */
package com.bridabex.api;

import com.sn.util.json.JsonUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.db.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SNTest {
	
	public static void main(String[] args) {
		try {
			DBUtil dbUtil = ContextHolderDB.getContext();
			
			
			String sql = "select * from sn_sys_user";
			
			//方式1
			HashMap<String, Object> params = new HashMap<String, Object>();
			//查询数据
			ArrayList<HashMap<String, Object>> mapRows = dbUtil.query(sql, params, 0, 0, new HashMap<String, Object>());
			System.out.println(JsonUtil.parseString(mapRows));

			//方式2
			//查询数据  
			ArrayList<Object[]> arrayRows = dbUtil.query(sql, params, 0, 0, new Object[0]);
			System.out.println(JsonUtil.parseString(arrayRows));
			
			
		} catch (Exception e) {
			// Any failure, including getting the context, is only printed, and main then returns
			// normally.
			e.printStackTrace();
		}
		
		
	}	
	
}
