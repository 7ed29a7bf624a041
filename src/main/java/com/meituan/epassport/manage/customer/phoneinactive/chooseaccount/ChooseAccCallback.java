/*
 * Receives the account the user confirmed in the account picker dialog.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface ChooseAccCallback {
    void onSelectAcct(CustomerAccountInfo.AccountInfo accountId);
}
