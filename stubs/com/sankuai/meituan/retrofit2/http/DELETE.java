// Stand-in for the Retrofit fork's @DELETE (com.sankuai.meituan.retrofit2.http), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An HTTP DELETE request.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DELETE {
    /** A path relative to the base URL, or a full URL; empty when @Url gives it. */
    String value() default "";
}
