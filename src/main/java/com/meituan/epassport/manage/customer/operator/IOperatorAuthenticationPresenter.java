/*
 * Declares the presenter calls for operator authentication: load legal person info by user id,
 * verify entered identity details, and submit the result.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.IBasePresenter;

public interface IOperatorAuthenticationPresenter extends IBasePresenter {

    void getLegalPersonInfo(String userId);

    void verifyLegalPersonInfo(String userId, String name, String idCardNum, String phoneNum);

    void submit(String accountId, String requestCode, String responseCode, int customerType, boolean needIndividual);
}
