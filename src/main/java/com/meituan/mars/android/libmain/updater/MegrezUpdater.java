/*
 * Checks whether the downloadable jar needs updating and, if so, runs the update off the calling
 * thread, one run at a time. checkUpdate asks JarUpdater whether an update is needed. downloadJar
 * then sets the volatile isDownloading flag and starts a BackgroundTask. That task runs updateJar
 * on BackgroundExecutor and posts the result through LocateHandler, where a true result copies
 * update_time into last_update_time and the flag is cleared. Callers share one instance from
 * getInstance.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.mars.android.libmain.utils.BackgroundExecutor;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class MegrezUpdater {

    private static final String TAG = "g";

    private volatile boolean isDownloading;

    public MegrezUpdater() {
        isDownloading = false;
    }

    /**
     * Returns the holder's INSTANCE, which the JVM builds once, when InstanceHolder is first used.
     */
    public static synchronized MegrezUpdater getInstance(){
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder{
        private static final MegrezUpdater INSTANCE = new MegrezUpdater();

        public static MegrezUpdater getInstance(){
            return INSTANCE;
        }
    }
    public synchronized void checkUpdate(Context context) {
        if (context == null) {
            return;
        }
        if (JarUpdater.getInstance().isUpdateNeeded(context)){
            downloadJar(context);
        }
    }


    private void downloadJar(final Context context){
        LogUtils.d(TAG + " startMegrez need new jar downloading " + isDownloading);
        // The flag is cleared only in onResult, so a second checkUpdate before the posted result
        // runs returns here instead of starting a parallel download.
        if (isDownloading) {
            LogUtils.d(TAG + "is downloading, do not start multi times, return");
            return;
        }
        isDownloading = true;
        new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return JarUpdater.getInstance().updateJar(context);
            }

            @Override
            public void onResult(Boolean result) {
                if (result) {
                    try {
                        SharedPreferences sharedPreferences = ConfigStore.getPreferences(context.getApplicationContext());
                        // Copies update_time (0 if absent) into last_update_time only after a
                        // successful update, so a failed download keeps the previous stamp.
                        sharedPreferences.edit().putLong("last_update_time", sharedPreferences.getLong("update_time", 0)).apply();
                    } catch (Exception e) {
                        LogUtils.log(getClass(), e);
                    }
                }
                // Cleared whatever the result, so a later checkUpdate can retry.
                isDownloading = false;
            }
        }.execute();
    }

    /**
     * Two-step task: subclasses supply the work and the result callback, and each execute call
     * runs one round of both.
     */
    abstract static class BackgroundTask<T> {

        public abstract T doInBackground();

        // runs doInBackground on the background executor, then hands the result to onResult via LocateHandler
        public void execute() {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final T result = doInBackground();
                    LocateHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onResult(result);
                        }
                    });
                }
            });
        }

        public abstract void onResult(T result);
    }

}
