/*
 * Decides whether the Flipper debugging plugin should load and, if so, starts it through
 * reflection, so this code needs no compile-time reference to the manager class. initializeFlipper
 * checks isFlipperEnable first. A missing class or a failing init is caught and only printed.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;

import java.lang.reflect.Method;

public class FlipperUtils {
    public static final String KEY_FLIPPER_ENABLE = "flipper_enable";

    /**
     * 开启时通过反射初始化 Flipper 插件
     * @param context
     */
    public static void initializeFlipper(Context context) {
        if (context == null) {
            return;
        }

        if (!isFlipperEnable(context)) {
            return;
        }

        // 动态加载 flipper
        try {
            Class<?> managerClass = Class.forName("com.meituan.android.flipperplugin.MRNFlipperManager");
            Method method = managerClass.getMethod("init", Context.class);
            method.invoke(null, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * debuggable 或本地开关打开时才加载 Flipper plugin
     * @param context
     * @return
     */
    public static boolean isFlipperEnable(Context context) {
        boolean result = false;
        try {
            // Enabled when the app is flagged debuggable or the stored flipper_enable switch is
            // true; any exception while reading leaves the result false.
            result = Environments.isFlagDebuggable(context) || MRNCIPStorageCenter.getBoolean(context, KEY_FLIPPER_ENABLE, false);
        } catch (Exception e) {
            // 读取失败时视为关闭
        }
        return result;
    }
}
