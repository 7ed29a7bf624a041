/*
 * Callbacks a presenter uses to report a password change's outcome: success, or the failure's
 * throwable.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.base.ui.IView;

/**
 * The modify-password screen as its presenter sees it.
 */
public interface IEPassportModifyPasswordView extends IView {
    void onModifyPasswordSuccess();

    void onModifyPasswordFailed(Throwable throwable);
}
