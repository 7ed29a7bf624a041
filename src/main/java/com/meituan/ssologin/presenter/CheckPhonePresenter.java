/*
 * Sends an account-and-mobile check to the server and turns the reply into exactly one call on a
 * PromptView. checkPhoneAndMis fills a CheckedPhoneAndMisRequest, sends it through loginApi,
 * composes the stream with RxHelper.singleModeThread(view) and subscribes an inline KNetObserver.
 * That observer routes a reply by its response code and routes a failure message to showError.
 * Each subscription's Disposable is added to a disposables collection that this class doesn't
 * declare, so it comes from BasePresenter. Most methods first ask PatchProxy.isSupport and, when
 * it answers true, hand the call to PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.PhoneCheckApi;
import com.meituan.ssologin.biz.impl.CheckedPhoneImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.PromptView;

import io.reactivex.disposables.Disposable;

public class CheckPhonePresenter extends BasePresenter {
    /**
     * Static redirect slot read by every PatchProxy check in the presenter's own methods; the
     * anonymous observer below has a separate slot of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PromptView view;
    private PhoneCheckApi loginApi;

    /**
     * Static accessor that the anonymous observer uses to reach the enclosing presenter's view; it
     * reads the field as is.
     */
    public static PromptView getView(CheckPhonePresenter presenter) {
        return presenter.view;
    }

    /**
     * The view and the CheckedPhoneImpl backing loginApi are set only on the non-dispatch branch,
     * and checkPhoneAndMis needs both.
     */
    public CheckPhonePresenter(PromptView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4340b02f73b13d3111462e42c61790ff", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4340b02f73b13d3111462e42c61790ff");
        } else {
            this.view = view;
            loginApi = new CheckedPhoneImpl();
        }
    }

    /**
     * The mis argument is sent as the request's account and mobile as its mobile, so callers must
     * keep that argument order.
     */
    public void checkPhoneAndMis(String mobile, String mis, RiskRuleLoginContext riskRuleLoginContext, String captcha) {
        if (PatchProxy.isSupport(new Object[]{mobile, mis, riskRuleLoginContext, captcha}, this, changeQuickRedirect, false, "a45e5c1b7ee3de7bf7476b01a9f89c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, mis, riskRuleLoginContext, captcha}, this, changeQuickRedirect, false, "a45e5c1b7ee3de7bf7476b01a9f89c18");
            return;
        }
        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(mis);
        request.setMobile(mobile);
        // TextUtils.isEmpty is true for null or "", so the captcha is set only when one was
        // actually typed; otherwise that field of the request is left as constructed, which lets
        // the same method serve a first attempt and a retry with a captcha.
        if (!TextUtils.isEmpty(captcha)) {
            request.setCaptcha(captcha);
        }
        // The risk context is attached unconditionally, whatever value the caller passed.
        request.setContext(riskRuleLoginContext);
        // The view is handed to the RxHelper transformer as well as being the target of the
        // results below.
        loginApi.checkPhoneAndMis(request).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart(Disposable d) {
                        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, "7217fd8842198bb418b8d923c953d414", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, "7217fd8842198bb418b8d923c953d414");
                        } else {
                            // Registers the subscription in the presenter's collection as soon as
                            // KNetObserver.onSubscribe forwards it.
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onResult(CheckedPhoneAndMisResponse result) {
                        // Any exception thrown while handling the reply is caught and printed by
                        // KNetObserver.onNext, so it never reaches onFailure.
                        handleResponse(result);
                    }

                    public void handleResponse(CheckedPhoneAndMisResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "66c63199b057c79db4bf6df535714d6f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "66c63199b057c79db4bf6df535714d6f");
                            return;
                        }
                        // Each reply causes one view call: code 200 calls onAccept; 20024 calls
                        // onDismiss; 20026 calls showWarning with the server's msg; 20034 calls
                        // needDegraded; an unlisted code such as 500 falls through to showError
                        // with that msg.
                        if (response.getCode() == 200) {
                            getView(CheckPhonePresenter.this).onAccept();
                        } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                            getView(CheckPhonePresenter.this).onDismiss();
                        } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                            getView(CheckPhonePresenter.this).showWarning(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            getView(CheckPhonePresenter.this).needDegraded();
                        } else {
                            getView(CheckPhonePresenter.this).showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (PatchProxy.isSupport(new Object[]{failureMsg}, this, changeQuickRedirect, false, "5d192185ca86d9d702e8cb63c94cb037", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{failureMsg}, this, changeQuickRedirect, false, "5d192185ca86d9d702e8cb63c94cb037");
                        } else {
                            // The text here is what KNetObserver.onError produced, either a
                            // ResponseException's customMessage or its fixed fallback prompt.
                            getView(CheckPhonePresenter.this).showError(failureMsg);
                        }
                    }
                });
    }
}
