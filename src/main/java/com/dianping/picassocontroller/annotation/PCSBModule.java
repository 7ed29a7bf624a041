/*
 * The annotation is retained at run time and allowed only on types, so a module class and its
 * script name can be read through reflection.
 */
package com.dianping.picassocontroller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a Picasso bridge module: scripts reach it by {@link #name()}. With
 * {@link #stringify()} the module takes its arguments as the plain JSON object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PCSBModule {
    /**
     * name has no default, so every use must give one.
     */
    String name();

    boolean stringify() default false;
}
