/*
 * Keeps one process-wide registry. Its hooks are volatile fields, so a registration on one thread
 * is seen by requests on another. Registering again replaces a hook, and registering null removes
 * it.
 */
package com.meituan.android.yoda.plugins;

import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.util.Consts;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hooks that the host app registers with the verification SDK, and the server address that
 * follows from them.
 */
public final class YodaPlugins {

    private static final YodaPlugins INSTANCE = new YodaPlugins();

    private volatile FingerPrintHook mFingerPrintHook;
    private volatile NetEnvHook mNetEnvHook;

    /**
     * A copy-on-write list lets listeners be added while others iterate. Each iteration sees a
     * snapshot and never throws ConcurrentModificationException.
     */
    private final List<YodaFaceDetectionResponseListener> mFaceDetectionListeners = new CopyOnWriteArrayList<>();

    private YodaPlugins() {
    }

    public static YodaPlugins getInstance() {
        return INSTANCE;
    }

    public void registerFingerPrintHook(FingerPrintHook hook) {
        mFingerPrintHook = hook;
    }

    public void registerNetEnvHook(NetEnvHook hook) {
        mNetEnvHook = hook;
    }

    public FingerPrintHook getFingerPrintHook() {
        return mFingerPrintHook;
    }

    public NetEnvHook getNetEnvHook() {
        return mNetEnvHook;
    }

    /**
     * Who hears the face verification's pictures and failures.
     */
    public List<YodaFaceDetectionResponseListener> getFaceDetectionsListeners() {
        // Returns the live list itself, so callers add and remove listeners directly on it.
        return mFaceDetectionListeners;
    }

    /**
     * The base URL of the environment that the NetEnvHook names; online without a hook.
     */
    public String getURL() {
        // The hook is read once into a local, so a concurrent change cannot pass the null check
        // and then call a different hook.
        NetEnvHook hook = mNetEnvHook;
        return getURL(hook == null ? 1 : hook.getNetEnv());
    }

    /**
     * The base URL of the net environment netEnv (2 st, 3 dev, 4 and 5 test, else online).
     */
    public static String getURL(int netEnv) {
        // For example, 4 and 5 share the test URL, and 0 or 7 fall to online.
        switch (netEnv) {
            case 2:
                return Consts.BASE_URL_ST;
            case 3:
                return Consts.BASE_URL_DEV;
            case 4:
            case 5:
                return Consts.BASE_URL_TEST;
            default:
                return Consts.BASE_URL_ONLINE;
        }
    }
}
