/*
 * String constants for the WeChat flow: the platform name, a result extra key, the login action
 * name and the code key.
 */
package com.meituan.epassport.base.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;

public class WXConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String WEIXIN = "WECHAT_MOBILE_APP";

    public static final String EXTRA_RESULT = "result";

    public static final String WEIXIN_LOGIN_ACTION = "weixinlogin";

    public static final String LOGIN_CODE = "code";
}
