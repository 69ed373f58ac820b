/*
 * Marks a field with an int value and a required flag that defaults to true, both readable at
 * runtime through reflection.
 */
package com.zennebex.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CommColumn {

	int value();

	boolean required() default true;
}
