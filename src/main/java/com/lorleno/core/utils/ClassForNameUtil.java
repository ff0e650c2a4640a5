/*
 * Resolves a class name in stages. Array suffixes are handled first, recursively, then primitive
 * names, then Class.forName with the context class loader as a fallback.
 */
package com.lorleno.core.utils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类名取得Class，除Class.forName的写法外，也接受基本类型名（int、long……）
 * 和"类名[]"形式的数组名。
 */
public class ClassForNameUtil {

	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();
	static {
		Class<?>[] types = { boolean.class, byte.class, char.class, short.class, int.class,
				long.class, float.class, double.class, void.class };
		for (Class<?> type : types) {
			PRIMITIVES.put(type.getName(), type);
		}
	}

	public static Class<?> forName(String className) throws ClassNotFoundException {
		if (className == null) {
			throw new ClassNotFoundException("null");
		}
		String name = className.trim();
		if (name.endsWith("[]")) {
			Class<?> component = forName(name.substring(0, name.length() - 2));
			// "int[][]" strips to "int[]" and then to "int". Each level builds a zero-length array
			// only to take its class, giving int[].class and then int[][].class.
			return Array.newInstance(component, 0).getClass();
		}
		Class<?> primitive = PRIMITIVES.get(name);
		if (primitive != null) {
			return primitive;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The context loader is tried only after the default loader fails; with no context
			// loader, the first exception is rethrown.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) {
				throw e;
			}
			return Class.forName(name, true, loader);
		}
	}
}
