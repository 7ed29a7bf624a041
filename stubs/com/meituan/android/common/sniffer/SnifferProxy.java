/*
 * Stand-in for the sniffer monitoring SDK's entry. No monitoring service is reachable here, so
 * the sniffer it hands out writes each event to the log.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;
import android.util.Log;

public class SnifferProxy {
    private static final ISniffer SNIFFER = new ISniffer() {
        @Override
        public void normal(String business, String module, String type) {
            Log.i("sniffer", business + "/" + module + " " + type);
        }

        @Override
        public void smell(String business, String module, String type, String describe, String log) {
            Log.w("sniffer", business + "/" + module + " " + type + ": " + describe + " " + log);
        }
    };

    public static void init(Context context) {
    }

    public static ISniffer getSniffer() {
        return SNIFFER;
    }
}
