/*
 * Submit outcome callbacks added to the base IView contract.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.ui.IView;

public interface ISubmitView extends IView {

    void onSubmitSuccess();

    void onSubmitFailed(Throwable e);
}
