package com.sn.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's JSON helper, which is not published: it hands every call on to Gson.
 * Transient fields stay out. A JSON object read into an Object-typed place comes back as a
 * HashMap, an array as an ArrayList, a number as a Double. Dates (java.util and the JDBC
 * driver's LocalDateTime) are written as yyyy-MM-dd HH:mm:ss.
 */
public class JsonUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Gson gson = new GsonBuilder()
			.setDateFormat(DATE_FORMAT)
			.registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (date, type, context) ->
					new JsonPrimitive(date.format(DateTimeFormatter.ofPattern(DATE_FORMAT))))
			.registerTypeAdapter(Object.class, (JsonDeserializer<Object>) (json, type, context) -> toObject(json))
			.create();

	private static Object toObject(JsonElement json) {
		if (json.isJsonObject()) {
			HashMap<String, Object> map = new HashMap<>();
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
				map.put(e.getKey(), toObject(e.getValue()));
			}
			return map;
		}
		if (json.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray()) {
				list.add(toObject(e));
			}
			return list;
		}
		if (json.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = json.getAsJsonPrimitive();
		return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
	}

	public static String parseString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseObject(String json, Class<T> t) {
		return gson.fromJson(json, t);
	}

	public static Object parseObject(String json) {
		return gson.fromJson(json, Object.class);
	}

	public static <T> List<T> parseList(String json, Class<T> t) {
		return gson.fromJson(json, TypeToken.getParameterized(List.class, t).getType());
	}

	public static <T> Map<String, T> parseMap(String json, Class<T> t) {
		return gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, t).getType());
	}
}
