/*
 * Writes JSON text to a Writer one token at a time and checks that calls arrive in a valid order.
 * mode holds the current state, and stack keeps the states of enclosing levels while arrays and
 * objects are open. comma records whether a separator is due before the next element or key.
 * Values pass through beginValue and endValue, containers through begin and end, and every
 * IOException comes out as JSONException.
 */
package com.lorleno.core.utils.json;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 顺序写出 JSON 文本。mode：'i' 未写，'a' 数组中，'k' 对象中待写键，'o' 对象中待写值，'d' 已写完
 */
public class JSONWriter {

	protected char mode;
	protected Writer writer;
	private boolean comma;
	/**
	 * begin pushes and end pops. end only gets past its check in mode 'a' or 'k', and both are
	 * reached only inside a begun container, so a pop always finds an entry.
	 */
	private final Deque<Character> stack = new ArrayDeque<Character>();

	public JSONWriter(Writer w) {
		this.writer = w;
		this.mode = 'i';
	}

	private void write(String s) throws JSONException {
		try {
			writer.write(s);
		} catch (IOException e) {
			throw new JSONException(e);
		}
	}

	private void beginValue() throws JSONException {
		if (mode == 'a') {
			if (comma)
				write(",");
		} else if (mode != 'i' && mode != 'o') {
			throw new JSONException("Value out of sequence.");
		}
	}

	private void endValue() {
		if (mode == 'i') {
			mode = 'd';
		} else if (mode == 'o') {
			mode = 'k';
		}
		comma = true;
	}

	private JSONWriter begin(char c, char newMode) throws JSONException {
		beginValue();
		write(String.valueOf(c));
		stack.push(mode);
		mode = newMode;
		comma = false;
		return this;
	}

	private JSONWriter end(char expected, char c) throws JSONException {
		if (mode != expected)
			throw new JSONException("Misplaced end.");
		write(String.valueOf(c));
		// Restoring the parent mode before endValue makes the closed container count as one value
		// of its parent. For object().key("a").value(1).endObject(), the pop restores 'i',
		// endValue turns it into 'd', and the output is {"a":1}.
		mode = stack.pop();
		endValue();
		return this;
	}

	public JSONWriter array() throws JSONException {
		return begin('[', 'a');
	}

	public JSONWriter endArray() throws JSONException {
		return end('a', ']');
	}

	public JSONWriter object() throws JSONException {
		return begin('{', 'k');
	}

	public JSONWriter endObject() throws JSONException {
		return end('k', '}');
	}

	public JSONWriter key(String key) throws JSONException {
		if (key == null)
			throw new JSONException("Null key.");
		if (mode != 'k')
			throw new JSONException("Misplaced key.");
		if (comma)
			write(",");
		// Keys are quoted by org.json and followed by a colon. Mode 'o' then accepts exactly one
		// value before returning to 'k'.
		write(org.json.JSONObject.quote(key) + ":");
		mode = 'o';
		return this;
	}

	public JSONWriter value(boolean b) throws JSONException {
		return value(Boolean.valueOf(b));
	}

	public JSONWriter value(double d) throws JSONException {
		return value(Double.valueOf(d));
	}

	public JSONWriter value(long l) throws JSONException {
		return value(Long.valueOf(l));
	}

	public JSONWriter value(Object o) throws JSONException {
		String s;
		// A real null and the JSONObject.NULL marker both print as the bare literal null.
		if (o == null || o == JSONObject.NULL) {
			s = "null";
		} else if (o instanceof Boolean) {
			s = o.toString();
		} else if (o instanceof Number) {
			try {
				// org.json refuses NaN and infinite numbers here, and its exception is rewrapped
				// as this package's JSONException.
				s = org.json.JSONObject.numberToString((Number) o);
			} catch (org.json.JSONException e) {
				throw new JSONException(e);
			}
		} else if (o instanceof JSONString) {
			s = ((JSONString) o).toJSONString();
		} else if (o instanceof JSONObject || o instanceof JSONArray) {
			// Objects and arrays that are already built are emitted through toString without
			// quoting. Anything else falls to the quoted branch below.
			s = o.toString();
		} else {
			s = org.json.JSONObject.quote(o.toString());
		}
		beginValue();
		write(s);
		endValue();
		return this;
	}
}
