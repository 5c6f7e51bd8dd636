/*
 * Kept at run time, so reflection can read its single string value from a class or a method.
 */
package com.bridabex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 别名：类或方法对外的名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SN_Alias {
	String value();
}
