/*
 * Runtime class annotation naming a table together with its key columns, fields to exclude, and an
 * integer version that defaults to 0.
 */
package com.lorleno.core.orm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

 @Documented
 @Retention(RetentionPolicy.RUNTIME)
 @Target({ElementType.TYPE})
 public @interface DBTable {

		// Implicitly static constant equal to the default of name().
		String DefaultValue = "";
		
		
		String name() default "";
		
		String[] keys() default {};
		
		String[] excludeFields() default {};
		
		int version() default 0;
 }
