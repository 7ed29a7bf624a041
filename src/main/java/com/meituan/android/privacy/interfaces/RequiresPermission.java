/*
 * Marker for tooling, not for run time: CLASS retention keeps it in class files but hides it from
 * reflection.
 */
package com.meituan.android.privacy.interfaces;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the privacy permission (such as "Camera" or "Locate.once") that a guarded system call needs,
 * or the set of them.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresPermission {
    // A single permission id; empty by default, for uses that name their ids through allOf or
    // partOf instead.
    String value() default "";

    /** Each of these permissions is needed. */
    String[] allOf() default {};

    /** Some of these permissions are needed, depending on the call. */
    String[] partOf() default {};
}
