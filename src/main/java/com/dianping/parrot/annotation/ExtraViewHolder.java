/*
 * Marks a class as an extra view holder for a view type and link name, with layouts given as
 * strings defaulting to the common message layouts.
 */
package com.dianping.parrot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 新增viewholder的注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ExtraViewHolder {

    String viewType();

    String receiveLayoutIdToString() default "R.layout.item_receive_common_message";

    String sendLayoutIdToString() default "R.layout.item_send_common_message";

    String linkName();

}
