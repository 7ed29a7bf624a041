package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener: told how a share or login handed to the QQ app
 * ended. The QQ SDK is not served; its caller implements this.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
