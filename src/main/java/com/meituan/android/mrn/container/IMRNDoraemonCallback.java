/*
 * Callback for the outcome of a bundle download and for whether a newer version exists.
 */
package com.meituan.android.mrn.container;

public interface IMRNDoraemonCallback {
    void downloadSuccess(String path, String bundleName);
    void downloadFail(String bundleName, String reportMessage);
    void checkHasNewVersion(boolean hasNewVersion);
}
