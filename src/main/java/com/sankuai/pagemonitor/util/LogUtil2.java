/*
 * Debug-only console logging for the page monitor. initDebugFlag reads the host app's
 * BuildConfig.DEBUG by reflection and stores it in debugEnabled. logTagged and logMessage print to
 * standard output only while that flag is true, so nothing is printed until initDebugFlag has
 * found a true value.
 */
package com.sankuai.pagemonitor.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class LogUtil2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays false if initDebugFlag is never called or its lookup fails.
     */
    public static boolean debugEnabled = false;

    public static void initDebugFlag(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "f2f4b4213b5f772b1e750776211fa225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "f2f4b4213b5f772b1e750776211fa225");
            return;
        }
        // The class name is built from the package name; for example, com.example.app gives
        // com.example.app.BuildConfig.
        String buildConfigName = context.getPackageName() + ".BuildConfig";
        try {
            Class buildConfig = Class.forName(buildConfigName);
            Field f = buildConfig.getField("DEBUG");
            // DEBUG is static, so the object passed to get is ignored. A missing class or field
            // lands in the catch and leaves the flag unchanged.
            debugEnabled = (boolean) f.get(buildConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logTagged(String tag, String msg, String... info) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, info}, null, patchRedirect, true, "cc1c29dcc71852a854be721780eaefb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, info}, null, patchRedirect, true, "cc1c29dcc71852a854be721780eaefb5");
        } else {
            if (debugEnabled) {
                // Each line carries the process id and thread id, so output from several processes
                // or threads can be told apart; info prints as an array, for example [a, b].
                System.out.println(">>>>>>>>>>>> " + tag + " , " + msg + " ,myPid: " + android.os.Process.myPid() + " ,currentThreadId: " + Thread.currentThread().getId() + " ,info: " + Arrays.toString(info));
            }
        }
    }

    public static void logMessage(String tag, String... info) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, patchRedirect, true, "7e84f979c504b1bf1b5df6455b300028", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, null, patchRedirect, true, "7e84f979c504b1bf1b5df6455b300028");
        } else {
            if (debugEnabled) {
                // Unlike in logTagged, the info part is dropped entirely when no extra strings are
                // given.
                System.out.println(">>>>>>>>>>>> " + tag + (info.length == 0 ? "" : " ,info: " + Arrays.toString(info)));
            }
        }
    }
}
