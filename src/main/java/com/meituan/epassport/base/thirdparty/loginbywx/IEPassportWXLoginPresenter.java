/*
 * WeChat login presenter: requests a platform token, exposes the code, and logs in with code and
 * state.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportWXLoginPresenter extends IBasePresenter {

    void requestThirdPlatformToken();

    String getWXCode();

    void wxPlatformLogin(String code, String state);

}
