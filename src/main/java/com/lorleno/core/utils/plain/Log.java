/*
 * Hands out one Log per class name from a shared static map. getLog(Object) passes a Class
 * straight through and otherwise uses the object's runtime class. getLog(Class) creates the entry
 * on first request while holding a lock on the map.
 */
package com.lorleno.core.utils.plain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Log {
	private static final Map<String, Log> logs = new HashMap<String, Log>();

	public static void main(String[] args) {
		List<Byte> list = new ArrayList<Byte>();

		for (int i = 0; i < 1000000 ; i++) {
			for (int j = 0; j < 100000; j++) {
				list.add((byte) 65);
			}
			System.out.println(i);
		}
	}

	private final Class<?> c;

	private Log(Class<?> c) {
		super();
		this.c = c;
	}

	public static Log getLog(Object o) {
		return o instanceof Class ? getLog((Class<?>) o) : getLog(o.getClass());
	}

	public static Log getLog(Class<?> c) {
		synchronized (logs) {
			// Keyed by getName(), so two classes with the same name from different class loaders
			// share one Log.
			if (!logs.containsKey(c.getName())) {
				logs.put(c.getName(), new Log(c));
			}
		}
		return logs.get(c.getName());
	}

	public void i(Object msg) {
	}

	public void d(Object msg) {
	}

	public void d(Object msg, Throwable e) {
	}

	public void i(Object msg, Throwable e) {
	}

	public void w(Object msg) {
	}

	public void w(Object msg, Throwable e) {
	}

	public void e(Object msg) {
	}

	public void e(Object msg, Throwable e) {
	}
}
