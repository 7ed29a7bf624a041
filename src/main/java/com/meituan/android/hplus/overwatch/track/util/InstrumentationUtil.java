/*
 * Fetches the process's Instrumentation by reflection: it calls the hidden static
 * ActivityThread.currentActivityThread and reads its private mInstrumentation field, returning
 * null if any step fails.
 */
package com.meituan.android.hplus.overwatch.track.util;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("WeakerAccess")
public final class InstrumentationUtil {

    public static Instrumentation getInstrumentation() {
        Instrumentation instrumentation = null;
        try {
            Class<?> ActivityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = ActivityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // The receiver is null because currentActivityThread is static.
            Object ActivityThreadObj = currentActivityThreadMethod.invoke(null);
            Field mInstrumentationField = ActivityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            instrumentation = (Instrumentation) mInstrumentationField.get(ActivityThreadObj);
        } catch (Exception ignore) {
            //ignore
        }
        // Null when the class, method or field is absent or access is refused, so callers must
        // check it.
        return instrumentation;
    }
}
