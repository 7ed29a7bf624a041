/*
 * Register owner: adds execCountDown, which SignUpView's countdownMsgCode calls.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.core.basis.ViewControllerOwner;

public interface RegisterViewControllerOwner<T> extends ViewControllerOwner<T> {
    void execCountDown();
}
