/*
 * Provides one shared instance that starts Horn with the application context and holds a Horn
 * callback. register subscribes that callback to the "config_test_1" key. If the "unionid"
 * statistics channel exists, it also writes a system-check event through it.
 */
package com.meituan.android.common.statistics.downgrading;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;

/**
 * Horn降级处理
 */
public class DowngradingManager {
    /**
     * volatile is needed for the double-checked locking below, so other threads see a fully built
     * instance.
     */
    private static volatile DowngradingManager instance = null;

    public HornCallback staticCallback;

    public DowngradingManager(Context context) {
        staticCallback = new HornCallback() {
            @Override
            public void onChanged(boolean isExist, String config) {
                if (!isExist) {
                    return;
                }
            }
        };
        Horn.init(context);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument. The second null
     * check inside the lock keeps two threads from both constructing and calling Horn.init.
     */
    public static DowngradingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DowngradingManager.class) {
                if (instance == null) {
                    instance = new DowngradingManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void register() {
        Horn.register("config_test_1", staticCallback);
        Channel channel = Statistics.getChannel("unionid");
        // getChannel can return null, and this check skips the event instead of throwing.
        if (channel != null) {
            channel.writeSystemCheck(null, "b_le1o7z7s", null, "c_zlenc1bg");
        }
    }
}
