/*
 * Wraps an org.json.JSONArray and rethrows its checked JSONException as this package's unchecked
 * one. Values read out pass through JSONObject.wrap and values put in pass through
 * JSONObject.unwrap. Callers therefore see only this package's types, while the delegate holds
 * only org.json types.
 */
package com.lorleno.core.utils.json;

/**
 * JSON 数组，委托给 org.json.JSONArray；取出的嵌套对象与数组仍是本包的类型
 */
public class JSONArray {

	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	/**
	 * This constructor shares the given array rather than copying it, so changes made through
	 * either object are seen by both.
	 */
	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) throws JSONException {
		try {
			return JSONObject.wrap(json.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public Object opt(int index) {
		// opt returns null instead of throwing when the index is out of range.
		return JSONObject.wrap(json.opt(index));
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(int index) throws JSONException {
		try {
			return json.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(int index) throws JSONException {
		try {
			return json.getInt(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(int index) throws JSONException {
		try {
			return json.getLong(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray put(Object value) {
		// Unwrapping stores the inner org.json value, so nested arrays and objects print as JSON
		// in toString.
		json.put(JSONObject.unwrap(value));
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
