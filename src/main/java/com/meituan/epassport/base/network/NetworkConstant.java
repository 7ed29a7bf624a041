/*
 * Shared network constants: URL schemes, environment hosts, per-environment lookup arrays and
 * request parameter key names.
 */
package com.meituan.epassport.base.network;

import com.meituan.robust.ChangeQuickRedirect;

public class NetworkConstant {
    //@formatter:off
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SCHEMA_ONLINE = "https";
    public static final String SCHEMA_OFFLINE = "http";

    public static final String REMEMBER_PASSWORD = "remember_password";// 记住密码

    public static final int[] PROTECT_PART_TYPE = new int[]{10, 11, 12, 13};

    // HOST定义
    public static final String RELEASE_HOST = "epassport.release.example";
    public static final String BETA_HOST = "epassport.beta.example";
    public static final String TEST_HOST = "epassport.test.example";
    public static final String DEV_HOST = "epassport.dev.example";
    public static final String ST_HOST = "epassport.st.example";
    /**
     * Built from SCHEMA_ONLINE and RELEASE_HOST, so editing either constant changes this URL.
     */
    public static final String BASE_URL = SCHEMA_ONLINE + "://" + RELEASE_HOST;
    //epassport.release.example是普通环境（发布环境）host
    public static final String NORMAL_EPASSPORT_URL = "epassport.release.example";
    public static final String PROTECT_EPASSPORT_URL = "epassport.protect.example";

    /**
     * yodaEnvArr and hostArr are parallel by index in the order beta, test, dev, st, release; for
     * example index 2 pairs DEV_HOST with 3, so reordering or extending one array requires the
     * same change to the other.
     */
    public static final int[] yodaEnvArr = new int[]{
            //BETA
            4,
            //TEST
            5,
            //DEV
            3,
            //ST
            2,
            //RELEASE
            1
    };

    public static final String[] hostArr = new String[]{
            //BETA
            BETA_HOST,
            //TEST
            TEST_HOST,
            //DEV
            DEV_HOST,
            //ST
            ST_HOST,
            //RELEASE
            RELEASE_HOST
    };

    public static final String INTER_CODE = "intercode";

    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";
    public static final String PTHD = "pthd";
    public static final String SMS_CODE = "sms_code";
    public static final String PART_KEY = "part_key";
    public static final String PART_TYPE = "part_type";
    public static final String LOGIN = "login";
    public static final String KEY_IS_WAIMAI_LOGIN = "isWaiMaiLogin";
    /**登录时获取的bg背景图url*/
    public static final String DYNAMIC_BG_SOURCE = "dynamic_bg_source";
}
