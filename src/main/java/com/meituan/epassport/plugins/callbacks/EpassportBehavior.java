/*
 * Integer tags for the behavior passed to EpassportVerifyUserHook.onSetBehaviorMark: LOGIN 0,
 * VERIFY 1, ADD 2.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class EpassportBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ADD = 2;
    public static final int LOGIN = 0;
    public static final int VERIFY = 1;

    /**
     * Source retention means the marker is dropped at compile time and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {
    }
}
