/*
 * The annotation is retained at run time and allowed only on methods, so marked methods can be
 * found through reflection while the app runs.
 */
package com.dianping.picassocontroller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link PCSBModule} that scripts may call: by {@link #name()}, or by the
 * method's own name when that is empty. It takes the host, the arguments and, optionally, the
 * callback.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PCSBMethod {
    String name() default "";
}
