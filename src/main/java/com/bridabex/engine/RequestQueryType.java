/*
 * Maps a parameter key to its match type. The static fields refer to the same enum constants, so
 * RequestQueryType.EXACT and RequestQueryTypeEnum.EXACT are one value.
 */
package com.bridabex.engine;

import java.util.HashMap;

/**
 * 一次标准操作的时候，系统请求对象
 */
@SuppressWarnings("all")
public class RequestQueryType extends HashMap<String, RequestQueryTypeEnum> {
	public static RequestQueryTypeEnum DEFAULT = RequestQueryTypeEnum.DEFAULT;
	public static RequestQueryTypeEnum CONTAINING = RequestQueryTypeEnum.CONTAINING;
	public static RequestQueryTypeEnum EXACT = RequestQueryTypeEnum.EXACT;
	public static RequestQueryTypeEnum REGEX = RequestQueryTypeEnum.REGEX;

	public static RequestQueryTypeEnum STARTING = RequestQueryTypeEnum.STARTING;
	public static RequestQueryTypeEnum ENDING = RequestQueryTypeEnum.ENDING;
}
