/*
 * Neither method carries details, so a failure gives no cause.
 */
package com.meituan.android.loader;

/**
 * Told whether a download of the dynamic files that were asked for succeeded.
 */
public interface DynLoaderDownloadCallBack {

    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
