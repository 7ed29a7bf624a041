/*
 * Stand-in for the NV linker SDK, which hands the network libraries the host app's union id, its
 * foreground/background state and a request recorder. No host links it here: it reports itself
 * not initialised, with no union id and no recorder, and keeps the background listeners without
 * state changes to report.
 */
package dianping.com.nvlinker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NVLinker {
    private static final List<AppBackgroundStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Told when the app goes to or comes back from the background.
     */
    public interface AppBackgroundStateListener {
        void onBackgroundStateChanged(boolean isBackground);
    }

    /**
     * Records the requests that the network log sees.
     */
    public interface Quakerbird {
        void writeLog(String name, boolean success, long duration, String extra, long start, long end, int type,
                String[] tags);
    }

    public static boolean isLinkerInit() {
        return false;
    }

    public static String getUnionID() {
        return null;
    }

    public static Quakerbird getQuakerbird() {
        return null;
    }

    public static void registerBackgroundStateListener(AppBackgroundStateListener listener) {
        listeners.add(listener);
    }
}
