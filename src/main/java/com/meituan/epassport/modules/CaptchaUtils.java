/*
 * Turns a failed account login into a captcha retry: the error is recorded in the caller's
 * envelope and handed to BizErrorHelper, whose resume function sends the login again with the
 * captcha fields added.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Captcha step of the account login (verify event 1): a captcha error opens the captcha dialog
 * and the login is sent again with the typed code; other errors pass on.
 */
public class CaptchaUtils {

    public static Observable<BizApiResponse<User>> CaptchaAccountLoginConfirm(BaseView view, Throwable throwable,
                                                                               Map<String, String> loginMap, ErrorEnvelope errorEnvelope) {
        // The envelope is filled only for a ServerException with one of these three codes; any
        // other error leaves it untouched and goes to the resume helper as it is.
        if (errorEnvelope != null && throwable instanceof ServerException) {
            int code = ((ServerException) throwable).code;
            if (code == 2001 || code == 2003 || code == 2004) {
                // The captcha dialog handles this error, so the envelope reports it as consumed.
                errorEnvelope.setErrorCode(code);
                errorEnvelope.setComsumed(true);
                errorEnvelope.setErrorMessage(throwable.getMessage());
            }
        }
        // The lambda writes into the caller's loginMap, so captcha_code and captcha_v_token stay
        // in that map for any later send. The retry passes through handleResumeResult, so a failed
        // retry becomes a ServerException again, and it runs on the io scheduler.
        return BizErrorHelper.captchaErrorResume(view, throwable, 1, (captcha, captchaToken) -> {
            loginMap.put("captcha_code", captcha);
            loginMap.put("captcha_v_token", captchaToken);
            return ApiHelper.getInstance().loginWithAccount(loginMap)
                    .compose(RxTransformer.handleResumeResult())
                    .subscribeOn(Schedulers.io());
        });
    }
}
