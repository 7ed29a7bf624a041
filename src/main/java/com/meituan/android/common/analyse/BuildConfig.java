package com.meituan.android.common.analyse;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.meituan.android.common.analyse";
    public static final String BUILD_TYPE = "release";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LX_VERSION_NAME = "4.17.5";
    public static final boolean NONDEBUG = false;
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
