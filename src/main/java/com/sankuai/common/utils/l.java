/*
 * Returns the current process's name through ProcessUtils, the same call that h.a(Context) makes.
 */
package com.sankuai.common.utils;

import android.content.Context;

/**
 * Process helpers, under the shrunk name that their callers use.
 */
public class l {

    private l() {
    }

    /** The name of the current process. */
    public static String a(Context context) {
        return ProcessUtils.getProcessName(context);
    }
}
