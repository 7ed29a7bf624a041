/*
 * Holds one static Context for the process, null until something assigns it.
 */
package com.meituan.android.common.babel;

import android.content.Context;

public class BContextWrapper {

    public static Context context = null;
}
