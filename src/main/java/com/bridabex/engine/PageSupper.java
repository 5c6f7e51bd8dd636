/*
 * Declares task operations and the string constants that go with them: action names, audit column
 * names and paging parameter keys. The (request, response) methods match the signature the servlet
 * looks up by the fn path segment. start and end match the hooks it calls before and after that
 * method.
 */
package com.bridabex.engine;

import com.bridabex.SupperI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 任务信息类
 */
public interface PageSupper extends SupperI {

	/**
	 * Action names; the to/do pairs mirror the method names below, so each value can also serve as
	 * an fn segment.
	 */
	String index = "index";
	String Add   = "Add";
	String Upd   = "Upd";
	String Del   = "Del";
	String View  = "View";
	String List  = "List";
	String toAdd = "toAdd";
	String toUpd = "toUpd";
	String toDel = "toDel";
	String toView = "toView";
	String toList = "toList";
	String doAdd = "doAdd";
	String doUpd = "doUpd";
	String doDel = "doDel";
	String doView = "doView";
	String doList = "doList";

	/**
	 * Operation flags and shared column names for id, status and create/update audit fields.
	 */
	String OP_UPD = "OP_UPD";
	String OP_DEL = "OP_DEL";
	String GUID_ = "GUID_";
	String STATUS_ = "STATUS_";
	String CREATE_BY_ = "CREATE_BY_";
	String CREATE_TIME_ = "CREATE_TIME_";
	String UPDATE_BY_ = "UPDATE_BY_";
	String UPDATE_TIME_ = "UPDATE_TIME_";

	/**
	 * Request keys that carry the grid id, current page number and page size.
	 */
	String page_gridId = "gridId_";
	String page_current = "CurrentPageNum_";
	String page_size = "PageSize_";

	String act_form_guid = "act_form_guid";

	// 进入主页的界面 任务入口
	Object excute(HttpServletRequest request, HttpServletResponse response);

	Object toAdd(HttpServletRequest request, HttpServletResponse response);

	Object toUpd(HttpServletRequest request, HttpServletResponse response);

	Object toDel(HttpServletRequest request, HttpServletResponse response);

	Object toView(HttpServletRequest request, HttpServletResponse response);

	Object toList(HttpServletRequest request, HttpServletResponse response);

	Object toSelect(HttpServletRequest request, HttpServletResponse response);

	Object doAdd(HttpServletRequest request, HttpServletResponse response);

	Object doUpd(HttpServletRequest request, HttpServletResponse response);

	Object doDel(HttpServletRequest request, HttpServletResponse response);

	Object doView(HttpServletRequest request, HttpServletResponse response);

	Object doSelect(HttpServletRequest request, HttpServletResponse response);

	Object doList(HttpServletRequest request, HttpServletResponse response);

	void init();

	/**
	 * Hooks called with the request before and after each dispatched method.
	 */
	void start(HttpServletRequest request);

	void end(HttpServletRequest request);

	Object doFormProp(HttpServletRequest request, HttpServletResponse response);
}
