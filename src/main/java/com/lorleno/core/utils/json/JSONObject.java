/*
 * Wraps an org.json.JSONObject and converts org.json's checked JSONException into this package's
 * unchecked one. wrap and unwrap are the single conversion point between the two type families,
 * and JSONArray uses them too. Getters that can return a nested value go through wrap, and put
 * goes through unwrap. When built from an existing org.json instance, the inner object is shared,
 * not copied.
 */
package com.lorleno.core.utils.json;

import java.util.Iterator;

/**
 * JSON 对象，委托给 org.json.JSONObject；取出的嵌套对象与数组仍是本包的类型
 */
public class JSONObject {

	/** 与 org.json 的 NULL 相同 */
	public static final Object NULL = org.json.JSONObject.NULL;

	/**
	 * Package-private so that JSONArray and the static helpers can reach the delegate directly.
	 */
	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/** org.json 的值转为本包类型 */
	static Object wrap(Object value) {
		// Only the two container types are converted; strings, numbers, booleans and NULL pass
		// through unchanged.
		if (value instanceof org.json.JSONObject)
			return new JSONObject((org.json.JSONObject) value);
		if (value instanceof org.json.JSONArray)
			return new JSONArray((org.json.JSONArray) value);
		return value;
	}

	/** 本包类型转为 org.json 的值 */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject)
			return ((JSONObject) value).json;
		if (value instanceof JSONArray)
			return ((JSONArray) value).json;
		return value;
	}

	public Object get(String name) throws JSONException {
		try {
			return wrap(json.get(name));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * Returns null when the key is absent instead of throwing.
	 */
	public Object opt(String name) {
		return wrap(json.opt(name));
	}

	public boolean getBoolean(String name) throws JSONException {
		try {
			return json.getBoolean(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(String name) throws JSONException {
		try {
			return json.getInt(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(String name) throws JSONException {
		try {
			return json.getLong(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public double getDouble(String name) throws JSONException {
		try {
			return json.getDouble(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(String name) throws JSONException {
		try {
			return json.getString(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String name) throws JSONException {
		try {
			// Each call creates a fresh wrapper around the nested org.json object, so two calls
			// return different wrappers over the same data.
			return new JSONObject(json.getJSONObject(name));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String name) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(name));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject optJSONObject(String name) {
		org.json.JSONObject o = json.optJSONObject(name);
		// Null when the key is missing or holds something other than an object.
		return o == null ? null : new JSONObject(o);
	}

	public JSONArray optJSONArray(String name) {
		org.json.JSONArray a = json.optJSONArray(name);
		return a == null ? null : new JSONArray(a);
	}

	public String optString(String name) {
		// Following org.json, an absent key gives the empty string.
		return json.optString(name);
	}

	public String optString(String name, String fallback) {
		return json.optString(name, fallback);
	}

	public int optInt(String name) {
		return json.optInt(name);
	}

	public long optLong(String name) {
		return json.optLong(name);
	}

	public double optDouble(String name) {
		return json.optDouble(name);
	}

	public boolean optBoolean(String name) {
		return json.optBoolean(name);
	}

	public boolean has(String name) {
		return json.has(name);
	}

	public boolean isNull(String name) {
		return json.isNull(name);
	}

	/** value 为 null 时删除该键 */
	public JSONObject put(String name, Object value) throws JSONException {
		try {
			// Unwrapping first stores the org.json delegate, so nested values stay real JSON
			// objects and arrays and come back as such from get.
			json.put(name, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public Object remove(String name) {
		// The removed value is wrapped the same way as get's result, and is null if the key was
		// absent.
		return wrap(json.remove(name));
	}

	public int length() {
		return json.length();
	}

	@SuppressWarnings("unchecked")
	public Iterator<String> keys() {
		return json.keys();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
