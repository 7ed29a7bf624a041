/*
 * Holds one process-wide debug flag as a mutable static, and looks up the current process name
 * through the app context singleton.
 */
package com.meituan.crashreporter;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.common.utils.ProcessUtils;

/**
 * The crash reporter's settings: {@link #debug} turns on its diagnostic output.
 */
public class CrashConfig {

    public static boolean debug;

    /** The name of the app's current process, which a crash report names. */
    public static String getProcessName() {
        return ProcessUtils.getProcessName(ContextSingleton.getInstance());
    }
}
