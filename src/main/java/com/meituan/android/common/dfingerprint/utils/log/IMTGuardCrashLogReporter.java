/*
 * A callback the app implements to receive the errors that the fingerprint code logs.
 */
package com.meituan.android.common.dfingerprint.utils.log;

/**
 * Takes the errors that the fingerprint SDK logs, for the app's crash reporting.
 */
public interface IMTGuardCrashLogReporter {
    void report(Throwable throwable);
}
