/*
 * Declares one password-reset call that sends a ResetPasswordRequest and emits an IamBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public interface PasswordApi {

    public io.reactivex.Observable<IamBaseResponse> resetPassword2(ResetPasswordRequest resetPasswordRequest);
}
