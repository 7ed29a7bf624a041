/*
 * Field annotation with an optional name, empty by default, and a deprecated flag that defaults to
 * false; CLASS retention keeps it in class files but hides it from runtime reflection.
 */
package com.sankuai.xm.tinyormapt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类属性注解， 修饰类中的具体字段。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Property {
    String name() default "";

    /**
     * 是否已废弃
     */
    boolean deprecated() default false;
}
