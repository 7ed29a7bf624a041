/*
 * Declares the callbacks a sub-account screen receives: the loaded account details or a query
 * error, and the success or error of a change.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifySubAccountView extends IView {

    void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean bizAcctInfoTOBean);

    void onQuerySubAccInfoFailed(Throwable e);

    void onModifySubAccSuccess();

    void onModifySubAccFailed(Throwable e);

}
