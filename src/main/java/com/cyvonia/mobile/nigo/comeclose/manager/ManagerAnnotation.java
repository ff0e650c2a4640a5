package com.cyvonia.mobile.nigo.comeclose.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记可以远程调用的管理接口（WSServerUtils2 只调用带有此注解的接口）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ManagerAnnotation {
}
