/*
 * Both transformers flatMap each envelope into either a value or an error, so subscribers see a
 * failed server answer on their error path, carrying the code and message from the envelope. The
 * two filter methods are boolean gates on a login result: they either let it go on, or store the
 * user and open a dialog whose callback continues the login later.
 */
package com.meituan.epassport.network;

import android.os.Bundle;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;
import rx.functions.Action1;

/**
 * Rx helpers of the first SDK version: they turn BizApiResponse envelopes into values or
 * ServerException errors, and stop a login whose account must first change a weak password or
 * sensitive fields.
 */
public class RxTransformer {

    /** Passes a successful envelope on whole; a failed one becomes a ServerException. */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> handleResumeResult() {
        return upstream -> upstream.flatMap(response -> response.isSuccess()
                ? Observable.just(response) : Observable.<BizApiResponse<T>>error(toException(response)));
    }

    /** Like handleResumeResult, but hands on only the envelope's data. */
    public static <T> Observable.Transformer<BizApiResponse<T>, T> handleResult() {
        // The envelope's data is emitted even when it is null, since Observable.just in RxJava 1
        // accepts null.
        return upstream -> upstream.flatMap(response -> response.isSuccess()
                ? Observable.just(response.getData()) : Observable.<T>error(toException(response)));
    }

    private static ServerException toException(BizApiResponse<?> response) {
        // The SDK's data-load error string is passed to getErrorMsg as the fallback text, and is
        // read from the SDK's context each time.
        ServerException e = new ServerException(response.getErrorCode(), response.getErrorMsg(StringUtils.getString(EPassportSDK.getInstance().getContext(), R.string.epassport_error_data_load)));
        BizApiResponse.Error error = response.getError();
        // Without an error block, the exception keeps only the code and message; the captcha
        // token, masked mobile and request code stay unset.
        if (error != null) {
            e.setCaptchaToken(error.getCaptchaToken());
            e.setMaskMobile(error.getMaskMobile());
            e.setRequestCode(error.getRequestCode());
        }
        return e;
    }

    /**
     * True lets the login go on. A weak password stores the user and opens the weak-password
     * dialog, which hands the user to call once changed; then it returns false. A view that is
     * gone stops the flow too.
     */
    public static boolean filterWeakPassword(IView view, BizApiResponse<User> response, Action1<User> call) {
        // A missing or finishing activity stops the login by returning false, with no dialog shown
        // and nothing stored.
        if (view == null || LifecycleUtils.isActivityFinish(view.getFragmentActivity())) {
            return false;
        }
        // Anything but a successful weak-password answer passes through, so a null or failed
        // response also returns true and leaves its error to other handling.
        if (response == null || !response.isSuccess() || !response.getData().isWeakPassword()) {
            return true;
        }
        view.hideLoading();
        // The user is stored before the dialog opens, so it stays saved even if the password is
        // never changed.
        StoreDelegate.saveUserInfo(view.getFragmentActivity(), response.getData());
        try {
            DialogFragmentProvider.of(view.getFragmentActivity().getSupportFragmentManager(),
                    WeakPasswordFragment.class, call::call, null);
        } catch (EpassportException e) {
            // If the dialog cannot be created, the login goes on as if the password were not weak,
            // with the user already stored.
            return true;
        }
        return false;
    }

    /**
     * Same return meaning as filterWeakPassword, for an account whose login, name or contact must
     * change: the sensitive-modify dialog gets the user under the key "user".
     */
    public static boolean filterSensitiveWords(IView view, BizApiResponse<User> response, Action1<User> call) {
        if (view == null || LifecycleUtils.isActivityFinish(view.getFragmentActivity())) {
            return false;
        }
        User user = response == null ? null : response.getData();
        // Any one of the three flags equal to 1 opens the dialog; a null response or null user
        // passes through with true.
        if (user == null || (user.getContactSensitive() != 1 && user.getLoginSensitive() != 1
                && user.getNameSensitive() != 1)) {
            return true;
        }
        view.hideLoading();
        StoreDelegate.saveUserInfo(view.getFragmentActivity(), user);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        try {
            DialogFragmentProvider.of(view.getFragmentActivity().getSupportFragmentManager(),
                    SensetiveModifyFragment.class, call::call, bundle);
        } catch (EpassportException e) {
            // Here a failed dialog is only printed, and the method still returns false, so the
            // login stops with no dialog shown.
            e.printStackTrace();
        }
        return false;
    }
}
