/*
 * View callbacks for adding an account: failure passes the throwable, and success passes the token
 * model.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportAddAccountView extends IView {
    void onAddAccountFailed(Throwable throwable);

    void onAddAccountSuccess(TokenBaseModel tokenBaseModel);
}
