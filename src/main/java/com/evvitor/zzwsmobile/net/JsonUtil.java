/*
 * Wraps one shared Jackson mapper in helpers that read a field of a parsed tree as an entity,
 * text, int or list. Every reader goes through field(). There a null node gives null, a blank
 * field name means the node itself, and a missing field gives null, which each reader turns into
 * its own empty value. Jackson's checked parse errors are rethrown unchecked, so callers need no
 * try blocks.
 */
package com.evvitor.zzwsmobile.net;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads the server's JSON answers with Jackson. Properties an entity does not know are skipped; a
 * field the answer lacks (or sends as null) reads as null, 0 or an empty list. Malformed JSON
 * throws IllegalArgumentException.
 */
public class JsonUtil {
	/**
	 * Configured once and shared by every call; a Jackson mapper can be used across threads once
	 * it is configured.
	 */
	private static final ObjectMapper mapper = new ObjectMapper().configure(
			DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 解析JSON文本
	 */
	public static JsonNode createJsonNode(String json) {
		try {
			return mapper.readTree(json);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * 读取字段并转换为指定类型，字段不存在或为null时返回null
	 * 
	 * @param field
	 *            :字段名，""表示节点本身
	 */
	public static <T> T read(JsonNode node, Class<T> type, String field) {
		JsonNode value = field(node, field);
		if (isEmpty(value)) {
			return null;
		}
		try {
			return mapper.treeToValue(value, type);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * 同read(JsonNode, Class, String)，先解析JSON文本
	 */
	public static <T> T read(String json, Class<T> type, String field) {
		return read(createJsonNode(json), type, field);
	}

	/**
	 * 读取字段的文本，字段不存在或为null时返回null
	 */
	public static String readString(JsonNode node, String field) {
		JsonNode value = field(node, field);
		if (isEmpty(value)) {
			return null;
		}
		// A scalar gives its text, so 12 becomes "12"; an object or array gives its JSON, for
		// example {"a":1}.
		return value.isValueNode() ? value.asText() : value.toString();
	}

	/**
	 * 读取字段的整数值，字段不存在或不是数字时返回0
	 */
	public static int readInt(JsonNode node, String field) {
		JsonNode value = field(node, field);
		// A JSON null or non-numeric text also gives 0, because asInt falls back to 0; numeric
		// text such as "7" gives 7.
		return value == null ? 0 : value.asInt();
	}

	/**
	 * 读取数组字段，字段不存在或不是数组时返回空列表
	 * 
	 * @param field
	 *            :字段名，""表示节点本身就是数组
	 */
	public static <T> List<T> readArray(JsonNode node, Class<T> type,
			String field) {
		List<T> list = new ArrayList<T>();
		JsonNode array = field(node, field);
		if (array == null || !array.isArray()) {
			return list;
		}
		try {
			for (JsonNode item : array) {
				// Null entries stay null, so list positions match the JSON array.
				list.add(item.isNull() ? null : mapper.treeToValue(item, type));
			}
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return list;
	}

	/**
	 * 同readArray(JsonNode, Class, String)，先解析JSON文本
	 */
	public static <T> List<T> readArray(String json, Class<T> type,
			String field) {
		return readArray(createJsonNode(json), type, field);
	}

	private static JsonNode field(JsonNode node, String field) {
		if (node == null) {
			return null;
		}
		if (field == null || field.length() == 0) {
			return node;
		}
		// get(String) returns null on a non-object node, so the readers treat that case as
		// missing.
		return node.get(field);
	}

	private static boolean isEmpty(JsonNode value) {
		return value == null || value.isNull() || value.isMissingNode();
	}
}
