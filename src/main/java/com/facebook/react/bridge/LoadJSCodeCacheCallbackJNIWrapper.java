/*
 * Adapts a native callback to a weakly held LoadJSCodeCacheCallback, turning the integer status
 * from native code into a LoadStatus before forwarding.
 */
package com.facebook.react.bridge;

import com.facebook.proguard.annotations.DoNotStrip;

import java.lang.ref.WeakReference;

@DoNotStrip
public class LoadJSCodeCacheCallbackJNIWrapper {
    private final WeakReference<LoadJSCodeCacheCallback> mCallback;

    LoadJSCodeCacheCallbackJNIWrapper(LoadJSCodeCacheCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    @DoNotStrip
    void onLoad(String urlString, String dataString, int loadStatus) {
        // If the callback has been garbage collected, the event is dropped.
        if (mCallback.get() != null) {
            LoadJSCodeCacheCallback.LoadStatus status;
            LoadJSCodeCacheCallback.LoadStatus[] loadStatuses = LoadJSCodeCacheCallback.LoadStatus.values();
            // The integer is used as an ordinal: 0 is the first constant, and -1 or any value past
            // the last falls back to unsupported.
            if (loadStatus >= 0 && loadStatus < loadStatuses.length) {
                status = loadStatuses[loadStatus];
            } else {
                status = LoadJSCodeCacheCallback.LoadStatus.unsupported;
            }

            mCallback.get().onLoad(urlString, dataString, status);
        }
    }
}
