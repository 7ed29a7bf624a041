/*
 * Acknowledges the page's login call with an empty callback, but only when the raw args string is
 * non-empty. With empty args the page gets no reply.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.performance.utils.LogUtil;

@Keep
public class LoginJsHandler extends BaseJsHandler {

    private SharedPreferences sharedPreferences;
    @Override
    public void exec() {
        LogUtil.e("tripBiz", this.getClass().getName());
        if (TextUtils.isEmpty(jsBean().args)) {
            return;
        }
        jsCallback();
    }

}
