package com.sn.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's JSON helper, which is not published: it hands every call on to Gson.
 * Transient fields stay out. A JSON object read into an Object-typed place comes back as a
 * HashMap, an array as a List, a number as a Double. Dates (java.util and the JDBC
 * driver's LocalDateTime) are written as yyyy-MM-dd HH:mm:ss.
 */
public class JsonUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Gson gson = new GsonBuilder()
			.setDateFormat(DATE_FORMAT)
			.registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (date, type, context) ->
					new JsonPrimitive(date.format(DateTimeFormatter.ofPattern(DATE_FORMAT))))
			.create();

	/**
	 * Gson fills an Object-typed place with a LinkedTreeMap: make it a HashMap, in the value
	 * itself, in lists, and in the Object-typed fields of a bean.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T> T toHashMap(T value) {
		if (value instanceof Map && !(value instanceof HashMap)) {
			return (T) toHashMap(new HashMap((Map) value));
		}
		if (value instanceof HashMap) {
			((Map) value).replaceAll((key, v) -> toHashMap(v));
		} else if (value instanceof List) {
			((List) value).replaceAll(JsonUtil::toHashMap);
		} else if (value != null && !value.getClass().getName().startsWith("java.")) {
			for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.getType() == Object.class && !Modifier.isStatic(field.getModifiers())) {
						try {
							field.setAccessible(true);
							field.set(value, toHashMap(field.get(value)));
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
		return value;
	}

	public static String parseString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseObject(String json, Class<T> t) {
		return toHashMap(gson.fromJson(json, t));
	}

	public static Object parseObject(String json) {
		return toHashMap(gson.fromJson(json, Object.class));
	}

	public static <T> List<T> parseList(String json, Class<T> t) {
		return toHashMap(gson.fromJson(json, TypeToken.getParameterized(List.class, t).getType()));
	}

	public static <T> Map<String, T> parseMap(String json, Class<T> t) {
		return toHashMap(gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, t).getType()));
	}
}
