/*
 * Callback contract for a prompt: accept, dismiss and error reporting, plus MessageView hooks.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

public interface PromptView extends IBaseView, MessageView {
    void onAccept();

    void onDismiss();

    void showError(String message);
}
