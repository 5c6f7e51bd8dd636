/*
 * Keeps one UserBean per thread and makes a default bean on first access if none is set. The
 * default has user "anonymous", an empty pass and the token "system". checkLogin counts the thread
 * as logged in whenever the user name is anything other than "anonymous".
 */
package com.bridabex.context;

import com.bridabex.api.bean.UserBean;

public class ContextHolderUser {
	private static final ThreadLocal<UserBean> holder= new ThreadLocal<UserBean>();
	
	
	public static String getUser(){
		return getContext().getUser();
	}
	public static String getPass(){
		return getContext().getPass();
	}
	public static String getToken(){
		return getContext().getToken();
	}
	
	public static boolean checkLogin(){
		// The comparison ignores case, so "Anonymous" also counts as not logged in. A null user
		// name would count as logged in.
		return  !"anonymous".equalsIgnoreCase(getUser());
	}
	
    // 清除当前线程的某个属性或所有属性的值
	public static void clearContext(){
		holder.remove();
	}
	
	/**
	 * 清除所有属性，并使用默认值重新设置
	 */
	public static void resetContext() {
		clearContext();
		getContext();
	}
	
	public static UserBean getContext(){
		UserBean object = holder.get();
		if(object==null){
			object=createContext();
			holder.set(object);
		}
		return object;
	}
	
	/**
	 * 创建默认的账号对象（匿名用户）
	 */
	public static  UserBean createContext() {
		return new UserBean("anonymous", "", "system");
	}
}
