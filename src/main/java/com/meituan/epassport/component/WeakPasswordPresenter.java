package com.meituan.epassport.component;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the weak-password change screen. Each changePassword call starts its own request,
 * and results reach the owner only while isAlive() holds.
 */
public class WeakPasswordPresenter implements ControllerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeSubscription mSubscriptions;
    private ViewControllerOwner<BizApiResponse<IntResult>> owner;

    public WeakPasswordPresenter(ViewControllerOwner<BizApiResponse<IntResult>> owner) {
        // When PatchProxy.isSupport is true, the call is handed to accessDispatch and returns
        // early, so owner and mSubscriptions are not assigned by this body.
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", new Class[]{ViewControllerOwner.class}, Void.TYPE);
            return;
        }
        this.owner = owner;
        this.mSubscriptions = new CompositeSubscription();
    }

    public void changePassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bcba84fd1eba74eb49bd4e9ace8c9d72", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bcba84fd1eba74eb49bd4e9ace8c9d72", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The server field names are the map keys "oldpassword" and "newpassword". Both values are
        // sent as given, with no null or empty check.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        // Request on the io scheduler, deliver on the main thread, show loading on subscribe
        Subscription subscription = ObservableUtil.appendParams(WeakPasswordPresenter$$Lambda$1.lambdaFactory$(map)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(WeakPasswordPresenter$$Lambda$2.lambdaFactory$(this)).subscribe(WeakPasswordPresenter$$Lambda$3.lambdaFactory$(this), WeakPasswordPresenter$$Lambda$4.lambdaFactory$(this));
        // The subscription is handed to mSubscriptions, which unSubscribe acts on. Nothing here
        // stops an earlier request before a new one starts.
        this.mSubscriptions.add(subscription);
    }

    /**
     * This is static so the fingerprint/uuid callback can call it. It writes both values into the
     * shared AccountGlobal.INSTANCE params, not into state local to this request.
     */
    static Observable requestChangePassword(HashMap map, String fingerprint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{map, fingerprint, uuid}, null, changeQuickRedirect, true, "7b1df8e431843a8673f715b9e3826ace", 4611686018427387904L, new Class[]{HashMap.class, String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{map, fingerprint, uuid}, null, changeQuickRedirect, true, "7b1df8e431843a8673f715b9e3826ace", new Class[]{HashMap.class, String.class, String.class}, Observable.class);
        }
        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
        params.setFingerPrint(fingerprint);
        params.setUuid(uuid);
        return ApiHelper.getInstance().changePassword(map);
    }

    /**
     * Loading is dismissed and the response passed on only while isAlive() holds. A response
     * arriving after that is dropped.
     */
    final void onChangePasswordSuccess(BizApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a450cd7665f422e5f7582bb331b8f3d9", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a450cd7665f422e5f7582bb331b8f3d9", new Class[]{BizApiResponse.class}, Void.TYPE);
        } else if (isAlive()) {
            this.owner.dismissLoading();
            this.owner.onPostSuccess(response);
        }
    }

    /**
     * Unlike the success and error paths, this reads owner without an isAlive check, so owner must
     * still be set when the request is subscribed.
     */
    final void onChangePasswordStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4c2b2cd1fd6eed9160acab1f94819f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4c2b2cd1fd6eed9160acab1f94819f9", new Class[0], Void.TYPE);
        } else {
            this.owner.showLoading();
        }
    }

    /**
     * Every failure shows the same network-unavailable toast. The throwable itself is never
     * inspected.
     */
    final void onChangePasswordError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "57f5103ff697bccbe62e1d3560b347ec", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "57f5103ff697bccbe62e1d3560b347ec", new Class[]{Throwable.class}, Void.TYPE);
        } else if (isAlive()) {
            this.owner.dismissLoading();
            FragmentActivity activity = this.owner.getActivity();
            ToastUtil.show(activity, activity.getString(R.string.network_unavailable_please_check));
        }
    }

    @Override // com.meituan.epassport.core.basis.ControllerPresenter
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3190a6e2e11fe92298f4b089a19a91a6", new Class[0], Void.TYPE);
            return;
        }
        // This uses owner directly, so it must be called before onDestroy clears it.
        this.mSubscriptions.clear();
        this.owner.dismissLoading();
    }

    @Override // com.meituan.epassport.core.basis.ControllerPresenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913", new Class[0], Void.TYPE);
        } else {
            // With owner cleared, the isAlive-guarded callbacks skip their work.
            this.owner = null;
        }
    }

    @Override // com.meituan.epassport.core.basis.ControllerPresenter
    public boolean isAlive() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", new Class[0], Boolean.TYPE)).booleanValue() : Utils.isAlive(this.owner);
    }
}
