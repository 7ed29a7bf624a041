package com.meituan.android.mmpaas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the start framework's init marker: names a static init method that the host's
 * start calls. Nothing scans for it here; the app's start calls such methods itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Init {
    String id();

    boolean mustFinishOnStage() default true;
}
