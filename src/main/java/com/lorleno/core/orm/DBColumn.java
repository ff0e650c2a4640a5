/*
 * Runtime field annotation describing a database column: name, SQL type, length, key flags,
 * per-type defaults, nullability, mapping and cascade switches. All attributes have defaults, so a
 * bare @DBColumn is valid.
 */
package com.lorleno.core.orm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface  DBColumn{
		/**
		 * 字段名称
		 */
		String name() default "";
		/**
		 * 字段类型
		 */
		String type() default "";
		/**
		 * 字段长度
		 */
		int length() default 100;
		/**
		 * 主键设定
		 */
		boolean primaryId() default false;
		/**
		 * 描述
		 */
		String comment() default "";
		// The four default values are separate typed attributes; which one applies is left to the
		// code that reads the annotation.
		String defaultStr() default "";
		int defaultInt() default 0;
		long defaultLong() default 0l;
		double defaultDouble() default 0.0;
		boolean date() default false;
		/**
		 * 是否允许为空
		 */
		boolean canNull() default true;
		
		boolean id() default false;
		
		boolean mapping() default true;
		
		boolean cascadeAll() default true;
		
		boolean cascadeDelete() default true;
		
		boolean cascadeFind() default true;
		
		boolean cascadeInsert() default true;
		
		boolean cascadeUpdate() default true;
		
		// Annotation constants are implicitly public static final and can be referenced as, for
		// example, DBColumn.TypePoint when setting type().
		String TypePoint = "decimal(12,8)";
	    String Type_Text = "text";
	    String LONGTEXT = "LONGTEXT";
	    String Longblob = "longblob";
	    String Char2 = "char(2)";
	    // Equals the default of length(), so the two must be changed together.
	    int DefaultLength = 100;
		String DefaultValue = "";
	}
