/*
 * Callbacks through which a view receives a sub-account registration result: the SubAccountBean on
 * success or the Throwable on failure.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportRegisterSubAccountView extends IView {

    void onRegisterSubAccSuccess(SubAccountBean subAccountBean);

    void onRegisterSubAccFailed(Throwable throwable);
}
