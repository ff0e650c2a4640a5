/*
 * Copies field values between objects by reflection and converts entities to and from a ModBean, a
 * list of named and typed columns. getAllFields walks a class and its superclasses up to Object,
 * and getAllFields_Cache keeps that result per class in a shared static map under a lock. Each
 * instance from getInstance holds its own filter list, which to consults for each field pair
 * before matching by name and type. copy turns a plain object into a ModBean. Given a ModBean, it
 * fills a new instance of the given class, converting id columns from byte arrays and date columns
 * from Timestamp.
 */
package com.lorleno.core.utils.plain;

import com.lorleno.core.orm.DBColumn;
import com.lorleno.core.orm.exception.ORMException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 本类中实现了简单的属性映射和查找
 * 
 */
public final class BeanUtils
{
	/**
	 * Shared by all callers and guarded by synchronizing on the map itself; entries are never
	 * removed, and every caller gets the same cached array.
	 */
	private final static Map<Class<?>, Field[]> map = new HashMap<Class<?>, Field[]>();
	/**
	 * Per instance, and getInstance always returns a new object, so filters added on one instance
	 * do not affect another.
	 */
	private final List<ToFilter> filters = new ArrayList<ToFilter>();

	/**
	 * 过滤器
	 * 
	 */
	public interface ToFilter
	{
		/**
		 * 用于过滤映射的的字段
		 * @param from 被映射类中的字段
		 * @param to 现在已经拥有的字段
		 * @return 如果返回true，那么将停止为to字段查找映射
		 */
		boolean filter(Field from,Field to) throws java.lang.Throwable;
	}

	private BeanUtils()
	{
	}

	/**
	 * 获取BeanUtils实例
	 * @return BeanUtils实例
	 */
	public static BeanUtils getInstance(){
		return new BeanUtils();
	}

	/**
	 * 缓存中查找所有的属性
	 * @param c 类型
	 * @return 属性数组
	 */
	public static Field[] getAllFields_Cache(Class<?> c){
		synchronized (map){
			if(!map.containsKey(c)){
				map.put(c, getAllFields(c));
			}
			return map.get(c);
		}
	}

	/**
	 * 查找所有的属性
	 * @param c 类型
	 * @return 属性数组
	 */
	public static Field[] getAllFields(Class<?> c){
		List<Field> list = new ArrayList<Field>();
		// Subclass fields come first, then superclass fields; static fields are included, and a
		// shadowed name appears once per declaring class.
		for(;c!=Object.class;c=c.getSuperclass()){
			list.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return list.toArray(new Field[list.size()]);
	}

	/**
	 * 添加一个 {@link ToFilter} 来过滤要映射的字段。
	 * @see {ToFilter}
	 * @param filter 过滤器
	 * @return 返回当前类本身
	 */
	public BeanUtils addFilter(ToFilter filter){
		this.filters.add(filter);
		return this;
	}

	/**
	 * 移除一个 {@link ToFilter} 来过滤要映射的字段。
	 * @see {ToFilter}
	 * @param filter 过滤器
	 */
	public void removeFilter(ToFilter filter){
		this.filters.remove(filter);
	}

	/**
	 * 移除所有的过滤器。
	 */
	public void clear(){
		this.filters.clear();
	}

	/**
	 * 将同名同类型的字段值从from映射到to
	 * @param from 被映射字段类型的字段对象
	 * @param to 要映射字段的字段对象
	 */
	@SuppressWarnings("deprecation")
	public void to(Object from,Object to){
		// Uses the uncached getAllFields, so static fields also take part in matching.
		Field[] fromFields = getAllFields(from.getClass());
		Field[] toFields = getAllFields(to.getClass());
		for(Field toField:toFields){
			// The label marks the loop over from fields: a filter returning true skips the
			// remaining from fields for this toField. A filter that throws is ignored and counts
			// as false.
			flag:for(Field fromField:fromFields){
				for(ToFilter filter :this.filters){
					try {
						if(filter.filter(fromField, toField)){
							break flag;
						}
					} catch (Throwable throwable) {
					}
				}
				// Both name and declared type must be equal, so an int field and an Integer field
				// never match. Because superclass fields come later, a later match overwrites an
				// earlier one.
				if(toField.getName().equals(fromField.getName())&&toField.getType().equals(fromField.getType())){
					toField.setAccessible(true);
					fromField.setAccessible(true);
					try {
						toField.set(to, fromField.get(from));
					} catch (Exception e) {
						Log.getLog(getClass()).e(e);
						// After a failed set, this break ends the search for this toField only;
						// copying goes on with the next target field.
						break;
					}
				}
			}
		}
	}

	/**
	 * copy原始实体（bean仅包含字段的数据）
	 * @param bean  原始实体
	 * @return 解析之后的bean
	 * @throws ORMException ORM异常
	 */
	public static <T> T copy(Object bean,Class<?> obj) throws  ORMException
	{
		// The result is cast unchecked to T, so the caller's T must match the branch taken: a
		// ModBean for a plain object, an instance of obj for a ModBean.
		ModBean modiBean = new ModBean();
		T entityObj = null;
		if(bean != null)
		{
			// Only fields declared directly on the bean's class are read, not inherited ones, and
			// obj is unused in this branch.
			if (!(bean instanceof ModBean))
			{
				Class<?> clazz = bean.getClass();
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++)
				{
					if (Modifier.isStatic(fields[i].getModifiers())) continue;
					fields[i].setAccessible(true);
					try
					{
						// An ORMException for an unsupported field type is not caught here and
						// propagates out of copy.
						Copy(fields[i], modiBean, bean);
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
				return (T) modiBean;
			}
			else
			{
				// obj needs a no-argument constructor that newInstance can use; each column is
				// matched by scanning obj's declared fields for the same name.
				modiBean = (ModBean) bean;
				ModColumn modColu = new ModColumn();
				List<ModColumn> mcList = modiBean.getModiColumns();
				try {
					entityObj = (T) obj.newInstance();
					for(int i = 0;i<mcList.size(); i++)
					{
						// 如果当前实体bean 与modeBean 存在同名字段则进行赋值
						ModColumn mc = mcList.get(i);
						for(Field field : obj.getDeclaredFields())
						{
							field.setAccessible(true);
							if(mc.getName().equals(field.getName()))
							{
								System.out.println(field.getName());
								// Id columns must hold a byte[] for UUIDUtils. Because
								// isAssignableFrom is used, a field typed Object or CharSequence
								// also takes the String branch.
								if(field.getAnnotation(DBColumn.class) != null && (field.getAnnotation(DBColumn.class).primaryId() || field.getAnnotation(DBColumn.class).id()))
								{
									if(field.getType().isAssignableFrom(String.class))
									{
										field.set(entityObj, UUIDUtils.getUUID((byte[]) mc.getValue()).toString());
									}
									else if(field.getType().isAssignableFrom(UUID.class))
									{
										field.set(entityObj, UUIDUtils.getUUID((byte[]) mc.getValue()));
									}
									else
									{
										throw new ORMException("类型映射错误，不支持此类型");
									}
								}
								else
								{
									System.out.println(mc.getType().toString().toLowerCase());
									// The column type is compared case-insensitively with "date";
									// the Timestamp becomes epoch milliseconds, so the target
									// field must accept a long.
									if(mc.getType().toString().toLowerCase().equals("date"))
									{ 
										field.set(entityObj, ((Timestamp)mc.getValue()).getTime());
									}
									else
									{
										field.set(entityObj, mc.getValue());
									}
								}
								
							}
						}
					}
					return entityObj;
				} catch (InstantiationException e) {
					// On a construction failure the stack trace is printed and entityObj is
					// returned, which is still null.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
		}
		//bean为null或创建实体失败时返回null
		return (T) entityObj;
		
	}

	/**
	 * copy原始实体（bean仅包含字段的数据）
	 * @param field  原始实体 beanClass
	 * @param modiBean 复制模BEAN
	 * @param bean 
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws ORMException 
	 */
	private static void Copy(Field field, ModBean modiBean, Object bean) throws IllegalArgumentException, IllegalAccessException, ORMException 
	{
		// Builds one column per field: a primary flag from DBColumn id or primaryId, the field
		// name, a FieldType and the field's current value.
		ModColumn modiColumn = new ModColumn();

		// 判断此字段是否是主键字段,设置主键标识
		if(field.getAnnotation(DBColumn.class) != null &&(field.getAnnotation(DBColumn.class).id() || field.getAnnotation(DBColumn.class).primaryId()))
		{
			modiColumn.setPaimaryId(true);
		} 

		// 设置字段名称
		modiColumn.setName(field.getName());

		// 获取字段类型
		FieldType type = getFieldType(field);
		modiColumn.setType(type);

		// 获取字段值
		modiColumn.setValue(field.get(bean));

		// 将解析后的字段值添加至modiBean的ModiColumn集合
		modiBean.addColumn(modiColumn);
	}

	/**
	 * 获取字段类型
	 * @param field
	 * @throws ORMException 
	 **/
	private static FieldType getFieldType(Field field) throws ORMException 
	{
		FieldType fieldType;

		// 获取字段类型(符合条件的类型可以在Field中添加)
		String type = field.getType().toString().toUpperCase();
		// Matches on the upper-cased Class.toString text, in this order. java.lang.Integer gives
		// "CLASS JAVA.LANG.INTEGER", which contains "INT", so it maps to INT. java.math.BigInteger
		// maps to INT for the same reason. byte[] gives "CLASS [B" and throws.
		if (type.contains("INT"))
			fieldType = FieldType.INT;
		else if (type.contains("SHORT"))
			fieldType = FieldType.SHORT;
		else if (type.contains("LONG"))
			if(field.getAnnotation(DBColumn.class) != null && field.getAnnotation(DBColumn.class).date())
			{
				// A long field annotated with DBColumn date is tagged DATE, which copy later
				// matches to turn a Timestamp back into milliseconds.
				fieldType = FieldType.DATE;
			}
			else
			{
				fieldType = FieldType.LONG;
			}
		else if (type.contains("DOUBLE"))
			fieldType = FieldType.DOUBLE;
		else if (type.contains("FLOAT"))
			fieldType = FieldType.FLOAT;
		else if (type.contains("STRING"))
			fieldType = FieldType.STRING;
		else if (type.contains("UUID"))
			fieldType = FieldType.UUID;
		else
			throw new ORMException("类型映射错误，不支持此类型");
		return fieldType;
	}
	
	public static ModBean getModiBean(Object entityObject) throws ORMException
	{
		// For a plain entity, copy is called with a null class, which is only used on the ModBean
		// branch that this check has already excluded.
		if (entityObject instanceof ModBean) return (ModBean) entityObject;
		return BeanUtils.copy(entityObject, null);
	}
	
	
}
