/*
 * Stand-in for the megrez sensor engine, a native library that tracks a walk from the phone's
 * sensors between fixes. No engine runs here: init refuses (no library loaded, or no engine for
 * this hardware), so the SDK keeps megrez off and never asks it for locations.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSModelApply;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;

public class SensorAPI {
    private static final SensorAPI INSTANCE = new SensorAPI();
    private static boolean soReady;

    public static SensorAPI getInstance() {
        return INSTANCE;
    }

    public static void setSoLoadReadyState(boolean ready, String soPath) {
        soReady = ready;
    }

    public static void init(Context context, Looper looper) throws UnsupportedHardwareException, SoNotReadyException {
        if (!soReady) {
            throw new SoNotReadyException();
        }
        throw new UnsupportedHardwareException();
    }

    public static boolean isReady() {
        return false;
    }

    public boolean requestUpdate(RequestConfig config, RequestListener listener) {
        return false;
    }

    public void removeUpdate(RequestListener listener) {
    }

    public static class UnsupportedHardwareException extends Exception {
    }

    public static class SoNotReadyException extends Exception {
    }

    /**
     * The engine's diagnostics: with no engine, no version, sensors or model value.
     */
    public static class Debug {
        public static int getMegrezSoVersion() {
            return -1;
        }

        public static void addMegrezLogListener(LogInfoProvider.Listener listener) {
        }

        public static SparseArray<SensorConfig> getSensorConfigs() {
            return null;
        }

        public static GNSSModelApply.GNSSModelValue getGNSSModelValue() {
            return null;
        }
    }
}
