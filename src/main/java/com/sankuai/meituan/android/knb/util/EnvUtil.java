/*
 * Decides whether the container runs in debug mode, from KNBWebManager's debuggable flag or from a
 * stored switch.
 */
package com.sankuai.meituan.android.knb.util;

import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * The web container's debug switches.
 */
public class EnvUtil {
    /** Switch that turns on the container's debug behaviour in any build. */
    public static final String KEY_DEBUG_TITANS = "debug_titans";
    private static final EnvUtil instance = new EnvUtil();

    public static EnvUtil self() {
        return instance;
    }

    /** True in a debuggable app, or when the debug switch is on. */
    public boolean debugTitans() {
        // The stored switch is read from knb_config only when the app is not debuggable, and it
        // reads false until KNBRuntime has a context.
        return KNBWebManager.isDebug() || KNBConfig.getBooleanConfig(KEY_DEBUG_TITANS, false);
    }
}
