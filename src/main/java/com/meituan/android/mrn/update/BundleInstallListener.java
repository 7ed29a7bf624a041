/*
 * Defines callbacks for the start, success and failure of a bundle install, each given an event
 * object with only final fields. Every event carries the bundle name, version and install type.
 * Success adds the response bundle, previous version, file, flags and download figures, while
 * failure adds the error. Each field is set once in its constructor, so a listener cannot reassign
 * what it receives.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.NonNull;

import java.io.File;

public interface BundleInstallListener {
    /**
     * The event argument is marked non-null, so implementations need not check it; no constructor
     * checks its own arguments, so the event's fields may still be null.
     */
    void onBundleInstallStart(@NonNull BundleInstallStartEvent event);

    void onBundleInstallSuccess(@NonNull BundleInstallSuccessEvent event);

    void onBundleInstallFail(@NonNull BundleInstallFailEvent event);

    class BundleInstallStartEvent {
        /**
         * bundle name
         */
        public final String bundleName;

        /**
         * bundle version
         */
        public final String bundleVersion;

        /**
         * install type
         */
        public final BundleInstallType installType;

        public BundleInstallStartEvent(String bundleName, String bundleVersion, BundleInstallType installType) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.installType = installType;
        }

    }

    class BundleInstallSuccessEvent {

        public final ResponseBundle responseBundle;

        /**
         * bundle name
         */
        public final String bundleName;

        /**
         * bundle version
         */
        public final String bundleVersion;

        /**
         * old bundle version
         */
        public final String oldBundleVersion;

        public final File bundleFile;

        /**
         * install type
         */
        public final BundleInstallType installType;

        public final boolean bringToFront;

        /**
         * retry
         */
        public final boolean retry;

        /**
         * download start time
         */
        public final long startDownloadTime;

        public final int responseTime;

        public final int responseBytes;

        public final boolean cleanInstall;

        /**
         * Arguments are positional and several share a type: bringToFront, retry and cleanInstall
         * are all boolean, and responseTime and responseBytes are both int. Swapping neighbours
         * compiles without error and silently mislabels the event.
         */
        public BundleInstallSuccessEvent(
                ResponseBundle bundle,
                String bundleName,
                String bundleVersion,
                String oldBundleVersion,
                File bundleFile,
                BundleInstallType installType,
                boolean bringToFront,
                boolean retry,
                long startDownloadTime,
                int responseTime,
                int responseBytes,
                boolean cleanInstall
        ) {
            this.responseBundle = bundle;
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.oldBundleVersion = oldBundleVersion;
            this.bundleFile = bundleFile;
            this.installType = installType;
            this.bringToFront = bringToFront;
            this.retry = retry;
            // startDownloadTime is a long while responseTime and responseBytes are int, so callers
            // must narrow any larger value before it reaches these fields.
            this.startDownloadTime = startDownloadTime;
            this.responseTime = responseTime;
            this.responseBytes = responseBytes;
            this.cleanInstall = cleanInstall;
        }

    }

    class BundleInstallFailEvent {

        /**
         * bundle name
         */
        public final String bundleName;

        /**
         * bundle version
         */
        public final String bundleVersion;

        /**
         * fail reason
         */
        public final BundleInstallFailError error;

        /**
         * install type
         */
        public final BundleInstallType installType;

        public final boolean bringToFront;

        /**
         * retry
         */
        public final boolean retry;

        public final boolean cleanInstall;

        /**
         * As with the success event, bringToFront, retry and cleanInstall are adjacent booleans,
         * so the argument order at each call site must match this signature.
         */
        public BundleInstallFailEvent(String bundleName,
                                      String bundleVersion,
                                      BundleInstallFailError error,
                                      BundleInstallType installType,
                                      boolean bringToFront,
                                      boolean retry,
                                      boolean cleanInstall

        ) {
            this.bundleName = bundleName;
            this.bundleVersion = bundleVersion;
            this.error = error;
            this.installType = installType;
            this.bringToFront = bringToFront;
            this.retry = retry;
            this.cleanInstall = cleanInstall;
        }
    }
}
