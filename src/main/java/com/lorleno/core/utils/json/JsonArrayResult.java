/*
 * Holder for deserialised call arguments in objs and their classes in paramClass, matched by
 * index, with no checks on either array.
 */
package com.lorleno.core.utils.json;

/**
 * 反序列化后的调用参数及其类型（null 参数的类型为 null）
 */
public class JsonArrayResult {

	private Object[] objs;
	private Class<?>[] paramClass;

	public Object[] getObjs() {
		return objs;
	}

	public void setObjs(Object[] objs) {
		this.objs = objs;
	}

	public Class<?>[] getParamClass() {
		return paramClass;
	}

	public void setParamClass(Class<?>[] paramClass) {
		this.paramClass = paramClass;
	}
}
