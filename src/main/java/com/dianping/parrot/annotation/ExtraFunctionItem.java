/*
 * Marks a class as an extra top function item with a required link name, kept only in class files.
 */
package com.dianping.parrot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 新增顶部的功能item的注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ExtraFunctionItem {
    String linkName();
}
