/*
 * A non-instantiable wrapper whose single method passes its arguments unchanged to Gson's internal
 * $Gson$Types.
 */
package com.lorleno.core.utils.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型的构造，交给 Gson 的同名类；其 toString 形如 Raw&lt;Arg&gt;
 */
public final class $Gson$Types {

	private $Gson$Types() {
	}

	public static ParameterizedType newParameterizedTypeWithOwner(Type ownerType, Type rawType, Type... typeArguments) {
		return com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(ownerType, rawType, typeArguments);
	}
}
