/*
 * Callback contract with a confirm notification plus error and info messages.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

public interface ConfirmView extends IBaseView {

    void onConfirm();

    void showError(String error);

    void showInfo(String info);
}
