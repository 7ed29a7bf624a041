package com.facebook.react.bridge;

/**
 * Stand-in for the code cache load callback of MRN's modified React Native, which its native JS
 * executor (not part of this build) calls through LoadJSCodeCacheCallbackJNIWrapper. Only the
 * status that the Java code names is declared.
 */
public interface LoadJSCodeCacheCallback {

    enum LoadStatus {
        unsupported
    }

    void onLoad(String url, String data, LoadStatus status);
}
