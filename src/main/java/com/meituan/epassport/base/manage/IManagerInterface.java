/*
 * Declares the hooks a host supplies for account management: starting password recovery from a
 * context with an int type, and the activity and dialog fragment classes the SDK should show.
 */
package com.meituan.epassport.base.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;

public interface IManagerInterface {
    /**
     * 找回密码
     */
    void forgetPassword(Context activity, int type);

    Class<? extends Activity> getBindPhoneActivityClass();

    /**
     * 弱密码
     */
    Class<? extends SimpleDialogFragment> getWeakPasswordFragmentClass();

    /**
     * 敏感操作
     */
    Class<? extends SimpleDialogFragment> getSensitiveModifyFragmentClass();
}
