/*
 * Both methods take a failed request's Throwable and return an Observable to continue the chain
 * with. When a method does not apply, it returns Observable.error with the original throwable.
 * When opening the UI throws, the new exception is returned instead. Once a verification UI is
 * open, the method returns Observable.empty. The retry never flows through that returned
 * Observable: it happens later through the caller's Action1, which gets a map built from the one
 * the caller passed in.
 */
package com.meituan.epassport.libcore.modules.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.RiskCode;
import com.meituan.epassport.core.error.YodaVerificationProvider;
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
        // A finished activity or an error that is not a ServerException is not handled here, and
        // the same throwable is emitted unchanged.
        if (LifecycleUtils.isActivityFinish(activity) || !(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        // The builder is derived from the server error, and its isNeedYoda flag alone decides
        // whether a verification is opened.
        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
        if (!builder.isNeedYoda()) {
            return Observable.error(throwable);
        }
        // The callback writes into the caller's own map, so the retried request carries every
        // original field plus the two codes. It returns null as the function's result.
        builder.fun2((requestCode, responseCode) -> {
            map.put("request_code", requestCode);
            map.put("response_code", responseCode);
            call.call(map);
            return null;
        });
        try {
            // If opening the verification throws, that exception replaces the server error
            // downstream.
            YodaVerificationProvider.of(activity, builder.build());
        } catch (Exception e) {
            return Observable.error(e);
        }
        // Empty completes the chain with no item and no error. The result arrives only through
        // call after the user passes verification.
        return Observable.empty();
    }

    /**
     * An account login that needs an SMS check (code 2002) opens the SMS verification dialog for
     * the account in map; the code typed there goes to call, which sends the login again with it.
     */
    public static <T> Observable<T> onErrorSMSVerification(FragmentActivity activity, Throwable throwable,
                                                           Map<String, String> map, Action1<Map<String, String>> call) {
        // Only a ServerException whose code equals RiskCode.NEED_SMSCODE_VERIFY, on an activity
        // that is not finishing, is handled. Everything else goes on as an error.
        if (LifecycleUtils.isActivityFinish(activity) || !(throwable instanceof ServerException)
                || ((ServerException) throwable).code != RiskCode.NEED_SMSCODE_VERIFY) {
            return Observable.error(throwable);
        }
        // The map's keys are renamed for the dialog's arguments: part_key becomes partKey,
        // part_type becomes partType and dynamic_bg_source becomes mBgSource. A key missing from
        // the map puts a null string. The masked mobile comes from the server error, not from the
        // map.
        Bundle bundle = new Bundle();
        bundle.putString("login", map.get("login"));
        bundle.putString("password", map.get("password"));
        bundle.putString("maskmobile", ((ServerException) throwable).getMaskMobile());
        bundle.putString("partKey", map.get("part_key"));
        bundle.putString("partType", map.get("part_type"));
        bundle.putString("mBgSource", map.get("dynamic_bg_source"));
        try {
            // call::call adapts the Action1 into the dialog listener, so the dialog's result map
            // goes straight to the caller's retry.
            DialogFragmentProvider.of(activity.getSupportFragmentManager(), SMSVerificationFragment.class,
                    (SimpleDialogFragment.DialogListener<Map<String, String>>) call::call, bundle);
        } catch (EpassportException e) {
            return Observable.error(e);
        }
        return Observable.empty();
    }
}
