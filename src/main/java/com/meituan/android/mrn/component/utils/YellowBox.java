/*
 * Writes each warning to the Android log at warn level under the tag "YellowBox". A non-null
 * context adds its class's simple name as a prefix, as in "SomeActivity: text".
 */
package com.meituan.android.mrn.component.utils;

import android.content.Context;
import android.util.Log;

/**
 * Development warnings of the MRN component library, such as notices of deprecated components.
 */
public class YellowBox {
    private static final String TAG = "YellowBox";

    private YellowBox() {
    }

    /**
     * Adds a warning for the page that the context belongs to.
     */
    public static void add(Context context, String message) {
        Log.w(TAG, (context != null ? context.getClass().getSimpleName() + ": " : "") + message);
    }
}
