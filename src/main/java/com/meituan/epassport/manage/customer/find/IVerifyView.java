/*
 * Callbacks reporting each verification step's success or failure; only the response-code failure
 * carries no error detail.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.ui.IView;

public interface IVerifyView extends IView {

    void onGetRequestCodeSuccess(String requestCode);

    void onGetRequestCodeFailed(Throwable throwable);

    void onGetResponseCodeSuccess(String responseCode);

    void onGetResponseCodeFailed();

    void onCheckPhoneSuccess(String phone);

    void onCheckPhoneFailed(Throwable throwable);
}
