/*
 * Rx helpers for API responses in the login flow. handleResumeResult is composed onto a request
 * Observable and turns each response either into a single emitted response or into an error
 * carrying a ServerException filled from the response body. The filter methods take a response and
 * inspect change flags on its TokenBaseModel; when the server asks for a password or
 * account-detail change, they save the account and open a dialog fragment, handing it the supplied
 * Action1 as its callback. Their boolean result tells the caller whether to go on with its normal
 * handling.
 */
package com.meituan.epassport.base.rx;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.epassport.base.DialogFragmentProvider;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RxTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 转换返回的response信息
     */
    public static <T> Observable.Transformer<EPassportApiResponse<T>, EPassportApiResponse<T>> handleResumeResult() {
        return upstream -> {
            if (PatchProxy.isSupport(new Object[]{upstream}, null, changeQuickRedirect, true, "bb432a5a45bc62796cb19dd18f5341a9", 4611686018427387904L)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{upstream}, null, changeQuickRedirect, true, "bb432a5a45bc62796cb19dd18f5341a9");
            }
            return upstream
                    .flatMap((EPassportApiResponse<T> response) -> {
                        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "50807bcf9d02fdf8c78f6877ab293cdf", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "50807bcf9d02fdf8c78f6877ab293cdf");
                        }
                        LogUtils.message("RxTransformer", "response code:" + response.getStatusCode() + " ," +
                                "response message:" + response.getStatusMessage("null"));
                        // On success the whole response, not only its data, is emitted, so the
                        // stream's element type stays EPassportApiResponse<T>.
                        if (response.isSuccess()) {
//                          返回解析结果
                            return createData(response);
                        }
                        // The status code is kept so error handlers can branch on it; the
                        // localized data-load error string is passed as getStatusMessage's
                        // default.
                        ServerException e = new ServerException(response.getStatusCode(), response.getStatusMessage(StringUtils.getString(R.string.epassport_error_data_load)));
                        if (response.getData() != null) {
                            // The TokenBaseModel and DataBaseModel checks are independent, so data
                            // of a type matching both receives both sets of fields.
                            if (response.getData() instanceof TokenBaseModel) {
                                TokenBaseModel data = (TokenBaseModel) response.getData();
                                // Only a non-empty masked mobile from the business account is
                                // copied; otherwise the exception's mask mobile is left unset.
                                if (data != null && data.getBizAcct() != null && !TextUtils.isEmpty(data.getBizAcct().getMaskMobile())) {
                                    e.setMaskMobile(data.getBizAcct().getMaskMobile());
                                }
                            }
                            if (response.getData() instanceof DataBaseModel) {
                                DataBaseModel data = (DataBaseModel) response.getData();
                                if (data != null) {
                                    // The whole data object is attached so error handlers can read
                                    // fields beyond the ones copied below.
                                    e.setExceptionData(data);
                                    if (data.getNeedVerity() != null) {
                                        // The verify request code is copied into both the request
                                        // code and the captcha token; when it is empty both keep
                                        // their previous values, while verify type and
                                        // second-verify flag are copied regardless.
                                        if (!TextUtils.isEmpty(data.getNeedVerity().getVerifyRequestCode())) {
                                            e.setRequestCode(data.getNeedVerity().getVerifyRequestCode());
                                            e.setCaptchaToken(data.getNeedVerity().getVerifyRequestCode());
                                        }
                                        e.setVerifyType(data.getNeedVerity().getVerifyType());
                                        e.setSecondVerify(data.getNeedVerity().isSecondVerify());
                                    } else {
                                        // Without verification info the request code becomes an
                                        // empty string; the same happens when there is no data at
                                        // all, while data of any other type leaves it untouched.
                                        e.setRequestCode("");
                                    }
                                }
                            }
                        } else {
                            e.setRequestCode("");
                        }
                        return Observable.error(e);
                    });
        };
    }

    /**
     * 转换方法
     *
     * @return 转换结果
     */
    private static <T> Observable<T> createData(final T data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "c3253bd7e86181b800c545b9115315ca", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "c3253bd7e86181b800c545b9115315ca");
        }
        // Wraps the value in a cold Observable that, for each subscriber, emits it once and then
        // completes.
        return Observable.create(new Observable.OnSubscribe<T>() {

            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.isSupport(new Object[]{data, subscriber}, null, changeQuickRedirect, true, "eced8fda91c98b2ffbe95e70ef99fb08", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{data, subscriber}, null, changeQuickRedirect, true, "eced8fda91c98b2ffbe95e70ef99fb08");
                    return;
                }
                // An exception thrown by the subscriber's onNext or onCompleted is routed to its
                // onError instead of escaping from subscribe.
                try {
//                          发送解析结果
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

    }


    /**
     * Returns false when the view is null or its activity is finishing, or when the weak-password
     * dialog was shown; returns true when the response does not ask for a password change or the
     * dialog could not be created. Example: a successful response whose
     * needChange.isNeedChangePassword() is false returns true without touching the UI.
     */
    public static boolean filterWeakPassword(IView iv, EPassportApiResponse<TokenBaseModel> listenerEPassportApiResponse, Action1<TokenBaseModel> call) {
        if (PatchProxy.isSupport(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "43c6fd2616d2822ee8e6f758179c3b06", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "43c6fd2616d2822ee8e6f758179c3b06");
        }
        if (iv == null || LifecycleUtils.isActivityFinish(iv.getFragmentActivity())) {
            return false;
        }
        if (listenerEPassportApiResponse == null
                || !listenerEPassportApiResponse.isSuccess()
                || listenerEPassportApiResponse.getData() == null
                || listenerEPassportApiResponse.getData().getNeedChange() == null
                || !listenerEPassportApiResponse.getData().getNeedChange().isNeedChangePassword()) {
            return true;
        }

        // Loading is hidden and the account saved before the dialog is created, so both happen
        // even if creating the dialog throws.
        iv.hideLoading();
        EPassportPersistUtil.setAccount(listenerEPassportApiResponse.getData());
        try {
            // The weak-password fragment class comes from the manager interface; call::call adapts
            // the Action1 as the dialog's callback and no arguments bundle is passed.
            DialogFragmentProvider.of(iv.getFragmentActivity().getSupportFragmentManager(),
                    ManagerHelper.getManagerInterface().getWeakPasswordFragmentClass(), call::call, null);
        } catch (EpassportException e) {
            // A creation failure returns true, letting the caller continue as though no change
            // were needed.
            return true;
        }
        return false;
    }

    /**
     * Unlike the weak-password filter, this does not check isSuccess; a null response or null data
     * returns true, and anything else is judged by the private overload.
     */
    public static boolean filterSensitiveWords(IView iv, EPassportApiResponse<TokenBaseModel> listenerEPassportApiResponse, Action1<TokenBaseModel> call) {
        if (PatchProxy.isSupport(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "c1ccdbd75de969f6dc629c8b0281b1d0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "c1ccdbd75de969f6dc629c8b0281b1d0");
        }
        if (iv == null || LifecycleUtils.isActivityFinish(iv.getFragmentActivity())) {
            return false;
        }
        if (listenerEPassportApiResponse == null
                || listenerEPassportApiResponse.getData() == null) {
            return true;
        }
        return filterSensitiveWords(iv, listenerEPassportApiResponse.getData(), call);
    }

    /**
     * Same checks for a mobile-switch response; passing its data to the TokenBaseModel overload
     * requires MobileSwitchResponse to be a TokenBaseModel subtype.
     */
    public static boolean mobilefilterSensitiveWords(IView iv, EPassportApiResponse<MobileSwitchResponse> listenerEPassportApiResponse, Action1<TokenBaseModel> call) {
        if (PatchProxy.isSupport(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "f7103f23f1753665b15872cf5055963d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{iv, listenerEPassportApiResponse, call}, null, changeQuickRedirect, true, "f7103f23f1753665b15872cf5055963d");
        }
        if (iv == null || LifecycleUtils.isActivityFinish(iv.getFragmentActivity())) {
            return false;
        }
        if (listenerEPassportApiResponse == null
                || listenerEPassportApiResponse.getData() == null) {
            return true;
        }
        return filterSensitiveWords(iv, listenerEPassportApiResponse.getData(), call);
    }

    private static boolean filterSensitiveWords(IView iv, TokenBaseModel user, Action1<TokenBaseModel> call) {
        if (PatchProxy.isSupport(new Object[]{iv, user, call}, null, changeQuickRedirect, true, "41c4ed6f083248ae6805ad973a12d64e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{iv, user, call}, null, changeQuickRedirect, true, "41c4ed6f083248ae6805ad973a12d64e");
        }
        // Any one of the four change flags (contact, name, login, repetition) triggers the dialog;
        // with none set, or no needChange at all, the caller continues with true.
        if (user == null ||
                user.getNeedChange() == null ||
                !(user.getNeedChange().isNeedChangeContact()
                        || user.getNeedChange().isNeedChangeName()
                        || user.getNeedChange().isNeedChangeLogin()
                        || user.getNeedChange().isNeedChangeRepetition())) {
            return true;
        }

        iv.hideLoading();
        EPassportPersistUtil.setAccount(user);

        // The model reaches the fragment under the "user" key, so the fragment has to read that
        // exact key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);

        try {
            DialogFragmentProvider.of(iv.getFragmentActivity().getSupportFragmentManager(),
                    ManagerHelper.getManagerInterface().getSensitiveModifyFragmentClass(), call::call, bundle);
        } catch (EpassportException e) {
            // Here a creation failure is only printed and the method still returns false, so the
            // caller stops even though no dialog appeared.
            e.printStackTrace();
        }
        return false;
    }
}
