// Stand-in for the Retrofit fork's @FormUrlEncoded (com.sankuai.meituan.retrofit2.http), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends the @Field values as an application/x-www-form-urlencoded body.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
