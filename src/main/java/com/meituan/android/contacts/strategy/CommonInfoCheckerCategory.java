/*
 * Marks a checker class with the common-info kinds it serves. Runtime retention lets reflection
 * read the annotation from the class while the app runs.
 */
package com.meituan.android.contacts.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The kinds of common info (such as "address" or "trainPassenger") whose fields a checker class
 * checks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommonInfoCheckerCategory {
    String[] value();
}
