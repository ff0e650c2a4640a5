/*
 * Gson instance creator that returns null for every requested type instead of building an object.
 */
package com.lorleno.core.utils.json;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * gson的InstanceCreator实现，对任何类型都返回null。
 * */
public class ExcludeInstanceCreator<T> implements InstanceCreator<T> {

	public T createInstance(Type type) {
		return null;
	}
}
