/*
 * Runtime-visible marker for types that names an implementation through the required impl() value,
 * read by reflection elsewhere.
 */
package com.lorleno.core.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface DAO {
	
	String impl();

}
