/*
 * Callback with two signals, set on each FindPasswordBaseView through setOnStepCallBack.
 */
package com.meituan.epassport.modules.password.contract;

public interface OnStepCallBack {

    void onNext();

    void onFinish();

}
