/*
 * Contract for starting a WeChat information request tied to an activity.
 */
package com.meituan.epassport.base.mcsupport;

import android.support.v4.app.FragmentActivity;

public interface IWxInfoAdapter {
    void getWxInfo(FragmentActivity activity, WxInfoCallback callback);
}
