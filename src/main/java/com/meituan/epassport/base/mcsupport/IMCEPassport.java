/*
 * Entry points for storing an account map, reading parameter maps and starting WeChat
 * authorization with a callback.
 */
package com.meituan.epassport.base.mcsupport;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

public interface IMCEPassport {

    boolean setUserInfo(Map<String, Object> user);

    Map<String, Object> getUtmParams();

    void wechatAuthLogin(FragmentActivity activity, WxInfoCallback callback);
}
