/*
 * Collects the parts of one query: selected columns, paging, parameters, sort order, grouping,
 * per-key match types and a condition string. All parts start non-null, and the builder methods
 * return this for chaining, for example new Request().param("id", 1).page(1, 20).desc("id").
 * toString gives the JSON form.
 */
package com.bridabex.engine;

import com.sn.util.json.JsonUtil;

import java.util.Map;

/**
 * 一次标准操作的时候，系统请求对象
 */
public class Request {
	private RequestColumn column = new RequestColumn(); //查询对象
	private RequestPage page = new RequestPage();
	private RequestQuery query = new RequestQuery();
	private RequestSort order = new RequestSort();
	private RequestGroup group = new RequestGroup();
	private RequestQueryType queryType = new RequestQueryType();
	private String condition = "";
	public Request() {
	}
	public Request(String condition) {
		this.setCondition(condition);
	}
	public Request(String condition, Map<String, Object> param) {
		this.setCondition(condition);
		// Copies the map's entries into the query parameters; a null map throws
		// NullPointerException.
		this.getQuery().putAll(param);
	}

	//===============================================语句构建===============================================
	//只设置具体表达式
	public Request condition(String condition) {
		this.setCondition(condition);
		return this;
	}

	//构建参数
	public Request param(Map<String, Object> param) {
		this.getQuery().putAll(param);
		return this;
	}

	//构建参数
	public Request param(String key, Object value) {
		this.getQuery().put(key, value);
		return this;
	}

	//分页参数
	public Request page(Integer currentPage, Integer pageSize) {
		// Sets both paging values on the object getPage returns.
		this.getPage().setCurrentPage(currentPage);
		this.getPage().setPageSize(pageSize);
		return this;
	}

	//查询类型
	public Request queryType(String key, RequestQueryTypeEnum queryTypeEnum) {
		// Records how the value under key should be matched, replacing any earlier type for that
		// key.
		this.getQueryType().put(key, queryTypeEnum);
		return this;
	}

	//asc顺序
	public Request asc(String key) {
		// Sort keys keep their first insertion order, so calling asc and then desc on the same key
		// flips its direction without moving it.
		this.getOrder().asc(key);
		return this;
	}

	//desc顺序
	public Request desc(String key) {
		this.getOrder().desc(key);
		return this;
	}//===============================================语句构建===============================================


	@Override
	public String toString() {
		return JsonUtil.parseString(this);
	}

	public RequestPage getPage() {
		// A null page field yields a fresh default RequestPage that is not stored back into the
		// field.
		return page == null ? new RequestPage() : page;
	}
	public void setPage(RequestPage page) {
		this.page = page;
	}
	public RequestQuery getQuery() {
		return query;
	}
	public void setQuery(RequestQuery query) {
		this.query = query;
	}
	public RequestSort getOrder() {
		return order;
	}
	public void setOrder(RequestSort order) {
		this.order = order;
	}
	public RequestQueryType getQueryType() {
		return queryType;
	}
	public void setQueryType(RequestQueryType queryType) {
		this.queryType = queryType;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public RequestColumn getColumn() {
		return column;
	}
	public void setColumn(RequestColumn column) {
		this.column = column;
	}
	public RequestGroup getGroup() {
		return group;
	}
	public void setGroup(RequestGroup group) {
		this.group = group;
	}
}
