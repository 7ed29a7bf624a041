/*
 * Submits the last step of the forgot-password flow, the new password, and reports the outcome to
 * an IModifyForgotResetPasswordView. The constructor keeps the view and a CompositeSubscription.
 * resetPassword builds a form from the SDK login, the required part type and the SMS code stored
 * on the host activity, runs the request on an IO thread and delivers success or failure on the
 * main thread. onDestroy clears the CompositeSubscription so a response that arrives after
 * teardown no longer reaches the view.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyForgotResetPasswordPresenter implements IModifyForgotResetPasswordPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every request started by resetPassword so that onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription;
    private IModifyForgotResetPasswordView iView;

    public ModifyForgotResetPasswordPresenter(IModifyForgotResetPasswordView iView) {
        Object[] objArr = new Object[]{iView};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, accessDispatch runs it
        // instead and the body below is skipped, so both fields stay unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0cba4e34a58078ebfb6915abdd02546f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0cba4e34a58078ebfb6915abdd02546f");
            return;
        }
        this.compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotResetPasswordPresenter
    public void resetPassword(int useSms, String smsCode, String password) {
        Object[] objArr = new Object[]{new Integer(useSms), smsCode, password};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88d3de3673e2a7534a537c6309ae7338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88d3de3673e2a7534a537c6309ae7338");
            return;
        }
        // Form fields sent to findPasswordResetPassword; every value is put in as a String.
        Map<String, String> map = new HashMap<>();
        map.put("login", EPassportSdkManager.getLogin());
        // Concatenating with an empty string turns the part type into its text form, so a value of
        // 2 is sent as "2".
        map.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        map.put("partKey", "0");
        // the code verified in the previous step is kept by the activity
        map.put("smsCode", EPassportModifyForgotPasswordActivity.getSmsCode(this.iView.getFragmentActivity()));
        map.put("password", password);
        // The response passes through RxTransformer.handleResumeResult, the request runs on
        // Schedulers.io() and the callbacks run on the main thread. showLoading fires when the
        // subscription starts, and the returned Subscription goes into compositeSubscription so
        // that onDestroy can cancel it.
        this.compositeSubscription.add(ManagerApiService.getInstance().findPasswordResetPassword(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this.iView::showLoading).subscribe(response -> {
            Object[] args = {response};
            ChangeQuickRedirect redirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9e393524ca1a245086ee09b86325e78e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "9e393524ca1a245086ee09b86325e78e");
                return;
            }
            // Loading is hidden before the success callback, so the view can move on without a
            // progress indicator left showing.
            this.iView.hideLoading();
            this.iView.onResetPasswordSuccess();
        }, throwable -> {
            Object[] args = {throwable};
            ChangeQuickRedirect redirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b99ac7ed4f357d375b91c667100be042", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b99ac7ed4f357d375b91c667100be042");
                return;
            }
            // The Throwable is passed on unchanged, and the view decides how to present it.
            this.iView.hideLoading();
            this.iView.onResetPasswordFailed(throwable);
        }));
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotResetPasswordPresenter
    public void onHiddenChanged(boolean hidden) {
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotResetPasswordPresenter
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b0630b0100ed3b7ec49b57135cc8049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b0630b0100ed3b7ec49b57135cc8049");
        }
    }

    @Override // com.meituan.epassport.manage.modifypassword.forgot.IModifyForgotResetPasswordPresenter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eb9bd037bc22068a35b2921516e3d2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eb9bd037bc22068a35b2921516e3d2f1");
        } else {
            // clear() unsubscribes every pending request but, unlike unsubscribe(), leaves the
            // container usable for later adds.
            this.compositeSubscription.clear();
        }
    }
}
