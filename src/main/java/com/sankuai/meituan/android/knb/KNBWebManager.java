/*
 * Sets up the web container for the process. init stores the environment, puts the application
 * context into KNBRuntime, derives the debug flag, copies it into ServiceWorkerManager and then
 * runs any init callback. The static fields are read by the rest of the container; for example,
 * EnvUtil.debugTitans reads isDebug.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dianping.titans.service.ServiceWorkerManager;

import java.util.Map;

/**
 * Starts the web container: keeps the app's environment (who the user is, where) and context,
 * and runs the init callback once the container is ready.
 */
public class KNBWebManager {
    /**
     * Null until init runs, so callers of getEnvironment must allow for that.
     */
    private static IEnvironment environment;
    private static KNBInitCallback initCallback;
    private static boolean debug;

    /**
     * What the app tells the web container about itself and its user.
     */
    public interface IEnvironment {
        String getUserId();

        String getWebviewUri();

        String getUserToken();

        String getUUID();

        Map<String, String> getAppInfoExtras();

        String getDeviceId();

        String getFingerprint();

        String getKNBAppId();

        String getCityId();

        String getCityName();

        String getLat();

        String getLng();

        String getLocateCityId();

        String getLocateCityName();
    }

    /**
     * Keeps the environment and the application context; debug follows the app's debuggable flag.
     * The init callback, if set before, runs now with the context.
     */
    public static void init(Context context, IEnvironment env) {
        // A null context throws NullPointerException here, before anything is stored.
        Context appContext = context.getApplicationContext();
        KNBRuntime.getRuntime().setContext(appContext);
        environment = env;
        // Masking the flags with FLAG_DEBUGGABLE gives true only when the app is built as
        // debuggable.
        debug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ServiceWorkerManager.DEBUG = debug;
        // A callback that is set after init is not run by this class.
        if (initCallback != null) {
            initCallback.init(appContext);
        }
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setInitCallback(KNBInitCallback callback) {
        initCallback = callback;
    }

    public static KNBInitCallback getInitCallback() {
        return initCallback;
    }
}
