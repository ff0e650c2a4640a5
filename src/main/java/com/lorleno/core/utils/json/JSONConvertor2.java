/*
 * Wraps objects in a JSONObject envelope whose "class" key names a type and whose "data" key holds
 * Gson JSON text, and unwraps such envelopes back into objects. A null value is written as the
 * "null" marker in both keys. A Class object gets an empty class name, with its name as data, and
 * is read back through ClassForNameUtil.forName. Every method builds a fresh Gson through getGson,
 * which fixes the date pattern and skips fields marked @Expose(serialize = false). The array
 * variants run each element through the single-object methods. Most JSON errors are printed and
 * leave null in place of the value.
 */
package com.lorleno.core.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorleno.core.utils.ClassForNameUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换Object 为json字符串 以及json字符串unSerializable
 */
public class JSONConvertor2
{

	/**
	 * Flag that tells unAutoSerializable to decode with the recorded class name instead of the
	 * caller's type; an envelope without this key is read as false.
	 */
	private static final String HAVJSONCLASS = "havJsonClass";
	private static final String CLASS = "class";
	private static final String DATA = "data";
	/**
	 * An empty class name marks a serialized Class object, whose name is carried as the data
	 * string.
	 */
	private static String DefaultClassName = "";
	/**
	 * Readers test for this marker before the empty name, so a null value never reaches Gson.
	 */
	private static String NullClassName = "null";
	private static String NullData= "null";

	/**
	 * Records the runtime class, so generic arguments are lost: an ArrayList<String> is recorded
	 * only as "java.util.ArrayList".
	 */
	public static JSONObject serializable(Object obj)
	{
		JSONObject jo = new JSONObject();
		try
		{
			if (obj == null)
			{
				jo.put(CLASS, NullClassName);
				jo.put(DATA, NullData);
			}
			else if (obj instanceof Class)
			{
				jo.put(CLASS, DefaultClassName);
				jo.put(DATA, ((Class)obj).getName());
			}
			else
			{
				jo.put(CLASS, obj.getClass().getName());
				// The Gson output is stored as a string value, so the data field holds nested JSON
				// text rather than a nested object.
				jo.put(DATA, getGson().toJson(obj));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jo;
	}
	
	/***
	 * 按指定的type记录类型进行序列化，isOpenHavJsonClass会一并写入，
	 * 反序列化时据此决定是否使用记录的类型。
	 ***/
	public static JSONObject serializable(Object obj,Type shouldType,boolean isOpenHavJsonClass)
	{
		JSONObject jo = new JSONObject();
		try
		{
			if (obj == null)
			{
				jo.put(CLASS, NullClassName);
				jo.put(DATA, NullData);
			}
			else if (obj instanceof Class)
			{
				jo.put(CLASS, DefaultClassName);
				jo.put(DATA, ((Class) obj).getName());
			}
			else
			{
				jo.put(HAVJSONCLASS, isOpenHavJsonClass);
				// For a plain Class the name is stored; any other Type, such as a parameterized
				// type, is passed to put unchanged.
				if(shouldType instanceof Class<?>)
					jo.put(CLASS, ((Class<?>)shouldType).getName());
				else
					jo.put(CLASS, shouldType);
				jo.put(DATA, getGson().toJson(obj));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * For ordinary values the recorded class name is ignored and data is decoded with the caller's
	 * type; the class key only selects the null and Class markers.
	 */
	public static Object unSerializable(Type type,JSONObject paramJo)
	{
		Object obj = null;
		Gson gson = getGson();
		String data;
		try
		{
			data = paramJo.getString(DATA);
			String className = paramJo.getString(CLASS);
			if (NullClassName.equals(className))
			{
				obj = null;
			}
			else if (DefaultClassName.equals(className))
			{
				try
				{
					obj = ClassForNameUtil.forName(data);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				/*这里会有一个很难解决的问题是倘若type 为SubClassA<B>...保证在这里是指定好type的
				是SubClassA<ClassB>!!*/
				
				obj = gson.fromJson(data, type);
			}
		}
		catch (JsonSyntaxException e1)
		{
			e1.printStackTrace();
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		} 
		return obj;
	}
	
	private static Gson getGson() {
		// 两端日期格式一致；@Expose(serialize = false) 的字段（列表的加载器）不序列化
		return new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
				.addSerializationExclusionStrategy(new com.google.gson.ExclusionStrategy() {
					public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
						com.google.gson.annotations.Expose e = f.getAnnotation(com.google.gson.annotations.Expose.class);
						return e != null && !e.serialize();
					}

					public boolean shouldSkipClass(Class<?> c) {
						return false;
					}
				}).create();
	}

	/**
	 * With the flag set, the type is rebuilt from the class key:
	 * "java.util.ArrayList<java.lang.String>" decodes as ArrayList<String>; otherwise returnType
	 * is used.
	 */
	public static Object unAutoSerializable(JSONObject paramJo,Type returnType)
	{
		Object obj = null;
		if(paramJo!=null)
		{
			Gson gson;
			String data;
			try
			{
				String className = paramJo.getString(CLASS);
				data = paramJo.getString(DATA);
				if (NullClassName.equals(className))
				{
					obj = null;
				}
				else if (DefaultClassName.equals(className))
				{
					obj = ClassForNameUtil.forName(data);
				}
				else
				{
					gson = getGson();
					data.length();
					boolean hasJsonClass = false;
					// Envelopes from the one-argument serializable carry no flag, so they always
					// fall back to returnType.
					if(paramJo.has(HAVJSONCLASS))
					{
						hasJsonClass = paramJo.getBoolean(HAVJSONCLASS);
					}
					if(hasJsonClass){
						obj =  gson.fromJson(data, getIType(className));
					}else{
						obj =  gson.fromJson(data, returnType);
					}
					
				}
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		return obj;
	}
	
	/**
	 * Decodes with the recorded class name only, so an envelope from the one-argument serializable
	 * gives Gson no element type for generic containers.
	 */
	public static Object unSerializable(JSONObject paramJo)
	{
		Object obj = null;
		if(paramJo!=null)
		{
			Gson gson;
			String data;
			try
			{
				String className = paramJo.getString(CLASS);
				data = paramJo.getString(DATA);
				if (NullClassName.equals(className))
				{
					obj = null;
				}
				else if (DefaultClassName.equals(className))
				{
					obj = ClassForNameUtil.forName(data);
				}
				else
				{
					gson = getGson();
					data.length();
					obj =  gson.fromJson(data, getIType(className));
				}
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		return obj;
	}
	
	/**
	 * 将形如java.util.ArrayList<java.lang.String>的类名字符串转换成对应的Type，
	 * List类型的原始类型统一使用ArrayList。
	 *
	 * */
	private static Type getIType(String title) throws ClassNotFoundException{
		Type type;
		// Example: "java.util.ArrayList<java.lang.String>" splits at "<" into
		// "java.util.ArrayList" and "java.lang.String>"; the trailing ">" is cut and the result is
		// ArrayList<String>, with one type argument.
		if(title.endsWith(">") && title.contains("<")){
			Class<List> list = List.class;
			String[] array=title.split("<");
			Class<?> firstClass = ClassForNameUtil.forName(array[0]);
			// Any List implementation recorded in the name is rebuilt as ArrayList, so a
			// LinkedList comes back as an ArrayList.
			if(list.isAssignableFrom(firstClass)){
				firstClass = ArrayList.class;
			}
			Type iType = ClassForNameUtil.forName(array[1].substring(0,
					array[1].length() - 1));
			type = $Gson$Types.newParameterizedTypeWithOwner(null, firstClass,
					iType);
		}else{
			type = ClassForNameUtil.forName(title);
		}
		
		return type;
	}

	/**
	 * A null varargs array yields an empty JSONArray; each element records its runtime class
	 * through the one-argument serializable.
	 */
	public static JSONArray serializableArray(Object... objs)
	{
		JSONArray jsonArray = new JSONArray();
		if (objs != null)
		{
			for (int i = 0; i < objs.length; i++)
			{
				jsonArray.put(serializable(objs[i]));
			}
			return jsonArray;
		}
		else
		{
			return jsonArray;
		}
	}

	public static Object[] unSerializableArray(JSONArray paramJo)
	{
		Object[] objs = new Object[paramJo.length()];
		// An element whose entry cannot be read stays null, so positions in the result still match
		// the input indexes.
		for (int i = 0; i < paramJo.length(); i++)
		{
			try
			{
				objs[i] = unSerializable(paramJo.getJSONObject(i));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	/*
	 * 反序列化出来的参数组成方法调用的参数数组
	 */
	public static JsonArrayResult unSerializableArray_Result(JSONArray paramJo){
		// objs and params are parallel arrays of the input length, meant as arguments and
		// parameter types for a reflective call.
		JsonArrayResult jsonArrayResult = new JsonArrayResult();
		Object[] objs = new Object[paramJo.length()];
		Class<?>[] params = new Class<?>[paramJo.length()];
		for (int i = 0; i < paramJo.length(); i++)
		{
			
			try
			{
				
				JSONObject paramJo_temp = paramJo.getJSONObject(i);
				if(paramJo_temp!=null){
					Gson gson;
					String data;
					try
					{
						String className = paramJo_temp.getString(CLASS);
						data = paramJo_temp.getString(DATA);
						
						// The null marker leaves both objs[i] and params[i] null, so no parameter
						// type is known for a null argument.
						if (NullClassName.equals(className))
						{
						}
						else if (DefaultClassName.equals(className))
						{
							// A Class argument gets Class.class as its parameter type, and its
							// value is the class loaded by name.
							params[i] = Class.class;
							objs[i] = ClassForNameUtil.forName(data);
						}
						else
						{
							gson = getGson();
							
							// The parameter type is the recorded runtime class: an ArrayList
							// argument reports java.util.ArrayList, not List.
							Class<?> cla = ClassForNameUtil.forName(className);
							params[i] = cla;
							objs[i] = gson.fromJson(data, cla);
						}
					}
					catch (ClassNotFoundException e)
					{
						// An unknown class name aborts the whole conversion, unlike JSON errors,
						// which are printed and leave the slot null.
						throw new IllegalArgumentException(e);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
				}
				
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		jsonArrayResult.setObjs(objs);
		jsonArrayResult.setParamClass(params);
		return jsonArrayResult;
	}
}
