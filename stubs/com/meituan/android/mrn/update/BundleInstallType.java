// Part of the stand-in for MRN's bundle updater (BundleInstaller): the kind of an install. No file names
// a kind, so the stand-in has none and its events carry null.
package com.meituan.android.mrn.update;

/**
 * The kind of a bundle install.
 */
public enum BundleInstallType {
}
