/*
 * Callbacks the by-id presenter makes back to its screen, adding lookup results and
 * qualification-type results to the verification and submit callbacks it inherits.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.qualification.ISubmitView;

import java.util.List;
import java.util.Map;

public interface IFindCustomerAcctByIdView extends IVerifyView, ISubmitView {
    void onFindCustomerAcctInfoByIdFailed(Throwable throwable);

    void onFindCustomerAcctInfoByIdSuccess(List<CustomerAccountInfo.AccountInfo> list);

    void onGetQualificationTypesFailed(Throwable throwable);

    /**
     * The presenter calls this only with a non-null map that has at least one entry.
     */
    void onGetQualificationTypesSuccess(Map<String, String> map);
}
