/*
 * Adds the lookup of customer accounts by login to the verification requests of IVerifyRequest.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyRequest;

public interface IFindCustomerAcctByAcctPresenter extends IVerifyRequest {
    void findCustomerAcctInfoByAcct(String login);
}
