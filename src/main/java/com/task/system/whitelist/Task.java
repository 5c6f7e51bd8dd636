/*
 * Page handlers for the IP whitelist and blacklist. One returns both lists from WhiteListUtil. The
 * other adds or removes a single IP, chosen by request parameters. Both wrap the outcome with
 * message_success or message_error.
 */
package com.task.system.whitelist;

import com.bridabex.common.WhiteListUtil;
import com.bridabex.engine.PageEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <p>Title: 系统白名单管理</p>
 *
 */
public class Task extends PageEngine {

	//获取白名单
	public Object dogetIpList(HttpServletRequest request, HttpServletResponse response) {
		try { 
			// Any exception, not just an I/O one, becomes an error reply that carries its message.
			HashMap<String,Vector<String>> list =  WhiteListUtil.getList();
	        return message_success(list);
		} catch (Exception e) {
		    return message_error(e.getMessage());
		} 
	} 
	 
	//保存白名单/黑名单的增删
	public Object saveIpList(HttpServletRequest request, HttpServletResponse response) {
		String ip = getParam(request,"ip");
		String type = getParam(request,"type");
		String op = getParam(request,"op");
		try {
			// A type or op outside white/black and add/del matches no branch, so nothing changes
			// but the reply is still success.
			if("white".equals(type) && "add".equals(op))
				WhiteListUtil.add(ip, WhiteListUtil.Type.white);
			else if("white".equals(type) && "del".equals(op))
				WhiteListUtil.del(ip,WhiteListUtil.Type.white);
			else if("black".equals(type) && "add".equals(op))
				WhiteListUtil.add(ip,WhiteListUtil.Type.black);
			else if("black".equals(type) && "del".equals(op))
				WhiteListUtil.del(ip,WhiteListUtil.Type.black);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return message_error(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			return message_error(e.getMessage());
		} 
		return  message_success("ok");
	}
}
