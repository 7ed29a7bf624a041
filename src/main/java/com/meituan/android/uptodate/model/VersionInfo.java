/*
 * Plain public fields with no logic or checks; an unset number stays 0 and an unset string null,
 * so an unset forceupdate is 0, not 1.
 */
package com.meituan.android.uptodate.model;

/**
 * A release that the update service offers: its version, what changed, whether it must be taken,
 * and where its package is.
 */
public class VersionInfo {

    /** Version code of the release. */
    public int currentVersion;

    public String versionname;

    public String changeLog;

    /** 1: the release must be installed before the app goes on. */
    public int forceupdate;

    /** Where the full package is downloaded from. */
    public String appurl;

    /** MD5 of the package's signing certificate, checked before install when the view asks. */
    public String md5;
}
