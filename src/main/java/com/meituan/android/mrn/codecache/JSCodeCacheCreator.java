/*
 * Runs a native code-cache build from a dio file on a shared static executor and reports the
 * outcome through a Callback. Inputs are checked and parent directories created on the caller's
 * thread, while the build and its callback run on the executor thread. Success is reported only
 * when the cache file exists after the native call returns.
 */
package com.meituan.android.mrn.codecache;

import android.text.TextUtils;

import com.facebook.jni.UnknownCppException;
import com.sankuai.android.jarvis.b;

import java.io.File;
import java.util.concurrent.ExecutorService;

@Deprecated
public class JSCodeCacheCreator {
    /**
     * Shared by every request and shut down by close().
     */
    private static ExecutorService executorService = b.a("mrn-JSCodeCacheCreator");

    @Deprecated
    public static void createCodeCacheFromDioFile(
            final String dioFilePath,
            final String entryFilePath,
            final String sourceURL,
            final String codeCacheFilePath,
            final Callback callback) {
        // sourceURL is not checked, so it may be empty. Missing required paths fail at once on the
        // caller's thread.
        if (TextUtils.isEmpty(dioFilePath) || TextUtils.isEmpty(entryFilePath) || TextUtils.isEmpty(codeCacheFilePath)) {
            handleCallBack(callback, codeCacheFilePath, new NullPointerException());
            return;
        }

        try {
            // A bare file name has no parent, so getParentFile() returns null and the resulting
            // exception goes to onFail via the outer catch.
            new File(codeCacheFilePath).getParentFile().mkdirs();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.facebook.react.bridge.JSCodeCacheCreator.createCodeCacheFromDioFile(dioFilePath, entryFilePath, sourceURL, codeCacheFilePath);
                        handleCallBack(callback, codeCacheFilePath, null);
                    } catch (Throwable e) {
                        handleCallBack(callback, codeCacheFilePath, e);
                    }
                }
            });
        } catch (Throwable throwable) {
            // This also catches exceptions thrown by execute, such as a rejected task.
            handleCallBack(callback, codeCacheFilePath, throwable);
        }

    }


    @Deprecated
    public static void close() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * A null callback makes every outcome silent.
     */
    private static void handleCallBack(Callback callback, String codeCacheFilePath, Throwable throwable) {
        if (callback == null) {
            return;
        }
        if (throwable != null) {
            callback.onFail(throwable);
        } else {
            if (TextUtils.isEmpty(codeCacheFilePath)) {
                callback.onFail(new NullPointerException());
            } else if (new File(codeCacheFilePath).exists()) {
                callback.onSuccess();
            } else {
                // The native call returned normally but produced no cache file
                callback.onFail(new UnknownCppException());
            }
        }
    }

    @Deprecated
    public interface Callback {
        void onSuccess();

        void onFail(Throwable t);
    }
}
