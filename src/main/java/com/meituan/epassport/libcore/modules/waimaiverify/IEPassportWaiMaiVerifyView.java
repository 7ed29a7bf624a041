/*
 * SMS sending and the final verification report through separate success and failure pairs, so the
 * screen can tell the code step from the verification result.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;

/**
 * The delivery-partner verification screen as its presenter sees it.
 */
public interface IEPassportWaiMaiVerifyView extends IView {
    void onSmsSendSuccess(SendSmsResult sendSmsResult);

    void onSmsSendFailed(Throwable e);

    void onVerifySuccess(User user);

    void onVerifyFailed(Throwable e);
}
