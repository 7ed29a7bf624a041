/*
 * Overridable callbacks for the sub-account info query failure and the edit outcome; all three do
 * nothing and return false by default, so a subclass overrides only what it handles.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportSubAccModifyHookV2 {

    public EPassportSubAccModifyHookV2() {
    }

    /**
     * 子账号信息查询失败
     */
    public boolean onQuerySubAccInfoFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * 子账号编辑成功
     */
    public boolean onModifySubAccSuccess(FragmentActivity activity) {
        return false;
    }

    /**
     * 子账号编辑失败
     */
    public boolean onModifySubAccFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
