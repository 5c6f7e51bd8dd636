/*
 * Holds no state: each getter asks its context holder on every call, so the result follows
 * whatever that holder returns for the calling thread.
 */
package com.bridabex.api;

import com.bridabex.api.bean.UserBean;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.db.DBUtil;

/**
 * 当前线程的数据库与用户
 */
public class SN {
	public DBUtil getDbUtil() {
		return ContextHolderDB.getContext();
	}

	public UserBean getUser() {
		return ContextHolderUser.getContext();
	}
}
