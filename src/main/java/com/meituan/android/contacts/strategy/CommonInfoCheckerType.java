/*
 * Marks a checker method with the one field it checks. The annotation is kept at run time, so
 * reflection can match methods to fields.
 */
package com.meituan.android.contacts.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field (such as "name" or "phone") that a checker method checks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommonInfoCheckerType {
    String value();
}
