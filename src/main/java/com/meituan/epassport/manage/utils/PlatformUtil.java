/*
 * Walks a context's chain of wrappers to find the Activity inside it.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the context that can show a view or dialog: the Activity behind a wrapped context.
 */
public class PlatformUtil {

    /** The Activity that context wraps, or context itself when none does. */
    public static Context getViewContext(Context context) {
        Context current = context;
        // Each pass unwraps one layer. For example, a theme wrapper around an Activity yields the
        // Activity on the second pass, while an Application, whose base is not a wrapper, ends the
        // loop and the original context is returned.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }
}
