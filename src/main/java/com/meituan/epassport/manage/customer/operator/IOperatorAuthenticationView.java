/*
 * Callbacks the operator authentication presenter sends back on the main thread. There is one
 * success and one failure method each for loading and for verifying legal person info, and the
 * submit callbacks come through ISubmitView.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.qualification.ISubmitView;

public interface IOperatorAuthenticationView extends ISubmitView {

    void onGetLegalPersonInfoSuccess(LegalPersonInfo model);

    void onGetLegalPersonInfoFailed(Throwable throwable);

    void onVerifyLegalPersonInfoSuccess(LegalPersonResultInfo model);

    void onVerifyLegalPersonInfoFailed(Throwable throwable);
}
