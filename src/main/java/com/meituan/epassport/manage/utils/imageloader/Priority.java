/*
 * Defines the four request priority levels, 0 to 3, passed to ImageAdapter.priority. PriorityType
 * lets lint flag any other int value.
 */
package com.meituan.epassport.manage.utils.imageloader;

import android.support.annotation.IntDef;

import com.meituan.robust.ChangeQuickRedirect;

public class Priority {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int LOW = 0;
    public static final int NORMAL = 1;
    public static final int HIGH = 2;
    public static final int IMMEDIATE = 3;

    @IntDef({NORMAL, LOW, HIGH, IMMEDIATE})
    public @interface PriorityType {
    }
}
