package com.meituan.epassport.libcore.modules.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.core.error.RiskCode;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.login.view.SmsVerifyActivity;
import com.meituan.epassport.network.errorhanding.ServerException;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * Error steps of the first SDK version's screens: a risk error that asks for a verification
 * starts it and ends the request quietly; any other error is passed on unchanged.
 */
public class ErrorTransform {

    /**
     * A captcha or slider risk (see YodaVerificationProvider.isNeedYoda) opens the verification;
     * once passed, its request and response codes are put into map, which goes to call to send
     * the request again.
     */
    public static <T> Observable<T> onErrorYodaVerification(FragmentActivity activity, Throwable throwable,
                                                            Map<String, String> map, Action1<Map<String, String>> call) {
        if (LifecycleUtils.isActivityFinish(activity) || !(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
        if (!builder.isNeedYoda()) {
            return Observable.error(throwable);
        }
        builder.fun2((requestCode, responseCode) -> {
            map.put("request_code", requestCode);
            map.put("response_code", responseCode);
            call.call(map);
            return null;
        });
        try {
            YodaVerificationProvider.of(activity, builder.build());
        } catch (Exception e) {
            return Observable.error(e);
        }
        return Observable.empty();
    }

    /**
     * An account login that needs an SMS check (code 2002) goes on in SmsVerifyActivity, which
     * sends the code to the account's masked mobile and logs in with it itself, so call is not
     * needed there.
     */
    public static <T> Observable<T> onErrorSMSVerification(FragmentActivity activity, Throwable throwable,
                                                           Map<String, String> map, Action1<Map<String, String>> call) {
        if (LifecycleUtils.isActivityFinish(activity) || !(throwable instanceof ServerException)
                || ((ServerException) throwable).code != RiskCode.NEED_SMSCODE_VERIFY) {
            return Observable.error(throwable);
        }
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra(SmsVerifyActivity.LOGIN, map.get("login"));
        intent.putExtra(SmsVerifyActivity.PASSWORD, map.get("password"));
        intent.putExtra(SmsVerifyActivity.MASK_MOBILE, ((ServerException) throwable).getMaskMobile());
        intent.putExtra(SmsVerifyActivity.PART_KEY, map.get("part_key"));
        intent.putExtra(SmsVerifyActivity.PART_TYPE, map.get("part_type"));
        intent.putExtra(SmsVerifyActivity.BG_SOURCE, map.get("dynamic_bg_source"));
        activity.startActivity(intent);
        return Observable.empty();
    }
}
