/*
 * Presenter contract for the three verification steps: fetch a request code, obtain a response
 * code, then check the phone.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.IBasePresenter;

public interface IVerifyRequest extends IBasePresenter {

    void getRequestCode(String accountId);

    void getResponseCode(String requestCode);

    void checkPhone(String accountId, String requestCode, String responseCode);
}
