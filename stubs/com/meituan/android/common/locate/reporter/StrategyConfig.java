// Stand-in for the location SDK's strategy settings, which its config server sends; no server is
// here, so no setting arrives and each keeps its unset value.
package com.meituan.android.common.locate.reporter;

/**
 * The strategies' settings from the SDK's config.
 */
public class StrategyConfig {
    private static volatile long refreshInitialTime;

    /** How far (ms) before its creation a refresh still takes cached fixes; 0 while no config arrived. */
    public static long getRefreshInitialTime() {
        return refreshInitialTime;
    }
}
