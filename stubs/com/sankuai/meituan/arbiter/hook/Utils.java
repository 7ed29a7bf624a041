// Stand-in for the arbiter hook SDK's timing helper: in debug mode it logs how long each named
// step took.
package com.sankuai.meituan.arbiter.hook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times named steps of the hooks.
 */
public class Utils {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void debugExecTimeBegin(String step) {
        if (ArbiterHook.isDebug()) {
            STARTS.put(step, System.nanoTime());
        }
    }

    public static void debugExecTimeEnd(String step) {
        Long start = STARTS.remove(step);
        if (start != null) {
            DebugLogUtil.d(step + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
