package com.dianping.networklog;

import android.content.Context;

/**
 * The network log under its decompiler name, as the SDKs call it: a(Context) starts it and
 * a(String, int) writes one line of the given type; both hand to AppEnv.
 */
public class a_2 {

    public static void a(Context context) {
        if (context != null) {
            AppEnv.init(context);
        }
    }

    public static void a(String log, int type) {
        if (log != null) {
            AppEnv.write(log, type);
        }
    }
}
