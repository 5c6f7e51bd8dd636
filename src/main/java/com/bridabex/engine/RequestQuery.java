/*
 * Query parameters by name; toBean serialises them to JSON and parses that JSON into the given
 * class.
 */
package com.bridabex.engine;

import com.sn.util.json.JsonUtil;

import java.util.HashMap;

/**
 * 一次标准操作的时候，系统请求对象
 */
public class RequestQuery extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public <T> T toBean(Class<T> t) {
		return JsonUtil.parseObject(JsonUtil.parseString(this), t);
	}
}
