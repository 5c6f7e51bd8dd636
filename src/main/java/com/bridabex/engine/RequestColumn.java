package com.bridabex.engine;

import java.util.LinkedHashMap;

/**
 * 一次标准操作的时候，系统请求对象
 */
@SuppressWarnings("all")
public class RequestColumn extends LinkedHashMap<String, String> {
}
