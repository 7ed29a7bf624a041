/*
 * Holds the Status annotation for overall list state, recorded in class files but not readable at
 * runtime.
 */
package com.meituan.hotel.android.compat.template.base.recycler2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 列表总体状态
 */
public final class ListStatus {

    @Retention(RetentionPolicy.CLASS)
    public @interface Status {
    }
}
