/*
 * Declares the three requests the by-id screen asks of its presenter, on top of the verification
 * requests it inherits from IVerifyRequest.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyRequest;

public interface IFindCustomerAcctByIdPresenter extends IVerifyRequest {
    void findCustomerAcctInfoById(int customerType, String customerCode, String customerName, String qualificationType);

    void getQualificationTypes();

    void submit(String acctId, String phone, String vertifyCode, int customerType, boolean resetPwd);
}
