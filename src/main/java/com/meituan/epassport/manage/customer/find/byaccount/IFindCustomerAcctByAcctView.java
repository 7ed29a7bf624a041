/*
 * Callbacks for the lookup of customer accounts by login, added to IVerifyView; the presenter
 * passes response data to the success method and any error to the failure method.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface IFindCustomerAcctByAcctView extends IVerifyView {
    void onGetCustomerAcctInfoByAcctFailed(Throwable throwable);

    void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo);
}
