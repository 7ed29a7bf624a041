package com.sankuai.titans;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build配置类
 *
 */

public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String APPLICATION_ID = "com.sankuai.titans";
    public static final String artifactId = "titans";
    public static final String configArtifactId = "titans-config";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String groupId = "com.meituan.android.knb";
    public static final String version = "20.5.5";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "20.5.5";
    public static final String BUILD_TYPE = "release";
}
