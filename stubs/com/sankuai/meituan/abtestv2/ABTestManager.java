package com.sankuai.meituan.abtestv2;

import android.content.Context;

/**
 * Stand-in for the A/B test SDK's client (not served), whose strategies come from the A/B test
 * server. No such server is reachable here, so no experiment assigns this device a strategy.
 */
public class ABTestManager {
    private static final ABTestManager INSTANCE = new ABTestManager();

    private ABTestManager() {
    }

    public static ABTestManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The strategy assigned for the key, or null when none is. */
    public String getStrategy(String key) {
        return null;
    }
}
