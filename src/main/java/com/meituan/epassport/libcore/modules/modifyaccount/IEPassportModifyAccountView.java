/*
 * Callbacks the presenter uses to report an account change's success or failure.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportModifyAccountView extends IView {
    void changeSuccess();
    void changeFailed(Throwable throwable);
}
