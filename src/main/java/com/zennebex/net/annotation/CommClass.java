/*
 * Marks a type with one required int value, kept at runtime so reflection can read it.
 */
package com.zennebex.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CommClass {
	int value();
}
