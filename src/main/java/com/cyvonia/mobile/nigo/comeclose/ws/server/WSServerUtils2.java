/*
 * Dispatches a JSON remote call to a manager object and wraps the result or error in a JSONObject.
 * invoke rejects a blank session except for login, loginForClient and register on ILoginManager.
 * It then loads the named interface, requires its ManagerAnnotation, converts the JSON parameters,
 * gets a session-bound implementation from ManagerFactory, and picks the method with getMethod
 * from the converted parameter classes. The return value is serialized by autoReturnJson. Any
 * throwable becomes an error response through returnException.
 */
package com.cyvonia.mobile.nigo.comeclose.ws.server;

import com.cyvonia.mobile.nigo.comeclose.bean.LoadOnGetList;
import com.cyvonia.mobile.nigo.comeclose.exception.LoginException;
import com.cyvonia.mobile.nigo.comeclose.exception.NiGoException;
import com.cyvonia.mobile.nigo.comeclose.exception.WSFailException;
import com.lorleno.core.utils.json.$Gson$Types;
import com.lorleno.core.utils.json.JSONArray;
import com.lorleno.core.utils.json.JSONConvertor2;
import com.lorleno.core.utils.json.JSONException;
import com.lorleno.core.utils.json.JSONObject;
import com.lorleno.core.utils.json.JsonArrayResult;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerFactory;
import com.cyvonia.mobile.nigo.comeclose.manager.base.ILoginManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public class WSServerUtils2 {
	public static JSONObject invoke(String session, String intfName,
			String methodName, JSONArray params) throws JSONException {

		JSONObject returnJSON = new JSONObject();
		// Only these three ILoginManager methods may run without a session; every other call gets
		// a LoginException response here.
		if ((session == null || "".equals(session.trim()))
				&& !(ILoginManager.class.getName().equals(intfName) && ("login"
						.equals(methodName) || "loginForClient".equals(methodName) || "register".equals(methodName)))) {
			WSServerUtils2.returnException(returnJSON, new LoginException(
					"\u8bf7\u5148\u767b\u5f55\uff01"));
			return returnJSON;
		}
		try {
			Class<?> intfClass = Class.forName(intfName, true, Thread
					.currentThread().getContextClassLoader());
			// The interface must carry ManagerAnnotation; otherwise WSFailException is thrown and
			// reported by the catch below.
			ManagerAnnotation ma = intfClass.getAnnotation(ManagerAnnotation.class);
			if (ma == null)
				throw new WSFailException("ManagerAnnotation\u6ca1\u6709\u627e\u5230"+intfName);
			JsonArrayResult paramResult = JSONConvertor2
					.unSerializableArray_Result(params);
			Object obj = ManagerFactory.instanceManager(intfClass,
					session);
			// Matching runs against the implementation's class, using the classes that the JSON
			// conversion assigned to each argument.
			Method method = getMethod(obj.getClass(), methodName,
					paramResult.getParamClass());
			Object ret = method.invoke(obj, paramResult.getObjs());
			// List and LoadOnGetList results take the parameterized serialization path in
			// returnJson.
			JSONObject responseData = autoReturnJson(paramResult, ret,
					LoadOnGetList.class, List.class);
			returnJSON.put("request_errored", false);
			returnJSON.put("response_data", responseData);
		} catch (Throwable e) {
			// Every Throwable, including reflection and conversion failures, is reported in
			// returnJSON rather than thrown.
			returnException(returnJSON, e);
			e.printStackTrace();
		}
		return returnJSON;
	}
	
	/**
	 * A null result is serialized directly, and arrays are serialized with their runtime class. A
	 * result assignable to any class in havJsonClass goes to returnJson; anything else falls back
	 * to plain serialization.
	 */
	private static JSONObject autoReturnJson(JsonArrayResult paramResult, Object ret,Class<?>... havJsonClass) {
		JSONObject responseData;
		if(ret == null){
			responseData = JSONConvertor2.serializable(ret);
		}else if(ret.getClass().isArray()){
			responseData = JSONConvertor2.serializable(ret, ret.getClass(), true);
		}else{
			for(Class<?> c:havJsonClass){
				if(c.isAssignableFrom(ret.getClass()))
					return returnJson(paramResult, ret.getClass(), ret);
			}
			responseData = JSONConvertor2.serializable(ret);
		}
		return responseData;
	}

	/**
	 * When the first call argument is itself a Class, the result is serialized as rawClass
	 * parameterized by it. Example: a call list(User.class) returning an ArrayList is serialized
	 * as ArrayList<User>.
	 */
	private static JSONObject returnJson(JsonArrayResult paramResult,
			Class<?> rawClass, Object ret) {
		JSONObject responseData;
		if (paramResult.getObjs().length > 0
				&& paramResult.getObjs()[0] instanceof Class) {
			Class<?> c = (Class<?>) paramResult.getObjs()[0];
			ParameterizedType type = $Gson$Types
					.newParameterizedTypeWithOwner(null, rawClass, c);
			responseData = JSONConvertor2.serializable(ret, type, true);
		} else {
			responseData = JSONConvertor2.serializable(ret);
		}
		return responseData;
	}

	/**
	 * Prints true and then false: Object is assignable from this class, but not the reverse.
	 */
	public static void main(String[] args) {
		System.out.println(Object.class.isAssignableFrom(WSServerUtils2.class));
		System.out.println(WSServerUtils2.class.isAssignableFrom(Object.class));
	}

	/**
	 * Without parameters, this returns the public no-arg method. Otherwise it tries an exact
	 * declared match, then two passes over public methods with the same name and arity. Example:
	 * [Integer, String] matches foo(int, String) in the first pass; [ArrayList] matches bar(List)
	 * only in the second. It returns null when nothing matches.
	 */
	public static Method getMethod(Class<?> implClass, String methodName,
			Class<?>... params) throws SecurityException, NoSuchMethodException {
		if (params == null || params.length == 0) {
			return implClass.getMethod(methodName);
		}

		Method cacheMethod = null;
		try {
			// Exceptions from the exact lookup are ignored, so the search falls through to the
			// passes below.
			cacheMethod = implClass.getDeclaredMethod(methodName, params);
		} catch (Exception e) {
		}
		if (cacheMethod != null)
			return cacheMethod;

		Method[] methods = implClass.getMethods();

		// 先按参数类型精确匹配（包装类与基本类型视为相同）
		for (Method m : methods) {
			if (!m.getName().equals(methodName))
				continue;
			Class<?>[] types = m.getParameterTypes();
			if (types == null || types.length == 0
					|| types.length != params.length)
				continue;
			boolean equalsParams = true;
			for (int i = 0; i < types.length; i++) {
				Class<?> p = params[i];
				Class<?> t = types[i];
				// A null parameter class matches only a non-primitive parameter type.
				if (p == null ? t.isPrimitive() : !equals(p, t)) {
					equalsParams = false;
					break;
				}
			}
			if (equalsParams)
				return m;
		}
		// 再按参数类型可赋值匹配
		for (Method m : methods) {
			if (!m.getName().equals(methodName))
				continue;
			Class<?>[] types = m.getParameterTypes();
			if (types == null || types.length == 0
					|| types.length != params.length)
				continue;
			boolean equalsParams = true;
			for (int i = 0; i < types.length; i++) {
				Class<?> p = params[i];
				Class<?> t = types[i];
				if (p == null ? t.isPrimitive() : !equals1(p, t)) {
					equalsParams = false;
					break;
				}
			}
			if (equalsParams)
				return m;
		}
		return null;
	}

	/**
	 * Like equals, but also accepts any parameter type that is a supertype of p.
	 */
	private static boolean equals1(Class<?> p, Class<?> t) {
		if (p.equals(t) || t.isAssignableFrom(p)) {
			return true;
		}
		if (p.equals(Integer.class)) {
			return t.equals(int.class);
		} else if (p.equals(Long.class)) {
			return t.equals(long.class);
		} else if (p.equals(Float.class)) {
			return t.equals(float.class);
		} else if (p.equals(Double.class)) {
			return t.equals(double.class);
		} else if (p.equals(Byte.class)) {
			return t.equals(byte.class);
		} else if (p.equals(Short.class)) {
			return t.equals(short.class);
		} else if (p.equals(Character.class)) {
			return t.equals(char.class);
		} else if (p.equals(Boolean.class)) {
			return t.equals(boolean.class);
		}
		return t.isAssignableFrom(p);
	}

	/**
	 * Accepts an identical class, or a wrapper class paired with its own primitive; for example,
	 * Integer matches int but not long.
	 */
	private static boolean equals(Class<?> p, Class<?> t) {
		if (p.equals(t)) {
			return true;
		}
		if (p.equals(Integer.class)) {
			if (t.equals(int.class))
				return true;
		} else if (p.equals(Long.class)) {
			if (t.equals(long.class))
				return true;
		} else if (p.equals(Float.class)) {
			if (t.equals(float.class))
				return true;
		} else if (p.equals(Double.class)) {
			if (t.equals(double.class))
				return true;
		} else if (p.equals(Byte.class)) {
			if (t.equals(byte.class))
				return true;
		} else if (p.equals(Short.class)) {
			if (t.equals(short.class))
				return true;
		} else if (p.equals(Character.class)) {
			if (t.equals(char.class))
				return true;
		} else if (p.equals(Boolean.class)) {
			if (t.equals(boolean.class))
				return true;
		}
		return false;
	}

	/**
	 * 现场捕获异常
	 * 
	 * @param returnJSON
	 * @param e
	 * @throws JSONException
	 */
	public static void returnException(JSONObject returnJSON, Throwable e)
			throws JSONException {
		// Unwraps InvocationTargetException so the message and class come from the invoked
		// method's own exception.
		if (e instanceof InvocationTargetException) {
			if (((InvocationTargetException) e).getTargetException() != null)
				e = ((InvocationTargetException) e).getTargetException();
		}
		returnJSON.put("request_errored", true);
		returnJSON.put("response_error_msg", e.getMessage());
		// NiGoException subclasses report their real class; any other exception is reported as
		// NiGoException.
		if (e instanceof NiGoException) {
			returnJSON.put("exception_class", e.getClass());
		} else {
			returnJSON.put("exception_class", NiGoException.class);
		}
	}

}
