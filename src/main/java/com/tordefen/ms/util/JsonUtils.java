/*
 * Converts objects to and from JSON with one shared Gson that reads and writes only fields marked
 * @Expose, turning empty or malformed input into null.
 */
package com.tordefen.ms.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * <p>Description: JSON工具类，只处理带@Expose注解的字段</p>
 */
public class JsonUtils {

	/**
	 * Gson is thread-safe, so one static instance serves every caller. Unmarked fields keep their
	 * defaults after fromJson.
	 */
	private static final Gson gson = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation().create();

	/**
	 * <p>Title: toJson</p>
	 * <p>Description: 对象转为JSON字符串</p>
	 * @param object 对象
	 * @return JSON字符串
	 */
	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * <p>Title: fromJson</p>
	 * <p>Description: JSON字符串转为对象</p>
	 * @param json JSON字符串
	 * @param clazz 对象类型
	 * @return 对象，json为空或格式错误时返回null
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (StringUtil.isNull(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			// Malformed JSON or a type mismatch lands here and yields null, the same as empty
			// input.
			LogUtil.LogE(JsonUtils.class, "fromJson failed:" + e.getMessage());
			return null;
		}
	}
}
