/*
 * Lets a user change a password: sends the old and new password to the manager API's reset
 * endpoint on the IO scheduler and reports the outcome to a ViewControllerOwner on the Android
 * main thread. The owner is told to show loading when the request is subscribed. It then gets
 * dismissLoading plus onPostSuccess with the raw response, or dismissLoading plus a network toast
 * on error. Each request is kept in a CompositeSubscription so unSubscribe can cancel pending
 * work. onDestroy drops the owner, and both result callbacks check isAlive first, so results
 * arriving after that are ignored.
 */
package com.meituan.epassport.manage;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.base.ViewControllerOwner;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WeakPasswordPresenter implements ControllerPresenter {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when it supports a
     * method, accessDispatch runs in its place and the body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loading and result callbacks; set by the constructor, nulled by onDestroy, and
     * its liveness gates both result callbacks.
     */
    private ViewControllerOwner<EPassportApiResponse<NormalResponse>> owner;
    /**
     * Collects the subscription of every request started by changePassword so unSubscribe can
     * cancel them together; it is created once per presenter and reused after clear().
     */
    private CompositeSubscription mSubscriptions;

    public WeakPasswordPresenter(final ViewControllerOwner<EPassportApiResponse<NormalResponse>> owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "231a14e8d267525193f586f5c1252c27", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "231a14e8d267525193f586f5c1252c27");
            return;
        }
        this.owner = owner;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Passes both strings unchanged under the keys "oldPassword" and "newPassword"; each call
     * starts an independent request, so two quick calls send two requests.
     */
    public void changePassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "5f24730003fe18ee88b43ae741a681ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "5f24730003fe18ee88b43ae741a681ad");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        // Adding the subscription to the composite is what lets unSubscribe cancel this request
        // later; the network call itself runs on the IO scheduler, and results are delivered on
        // the main thread.
        mSubscriptions.add(ManagerApiService.getInstance()
                .resetPassword(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ad720efb77a29fad2ce91162ec15dea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ad720efb77a29fad2ce91162ec15dea");
                        return;
                    }
                    // Loading is shown when the request is subscribed, with no liveness check.
                    owner.showLoading();
                }).subscribe((EPassportApiResponse<NormalResponse> response) -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "61d18bee78cf19da17f7f13325e78251", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "61d18bee78cf19da17f7f13325e78251");
                        return;
                    }
                    // If Utils.isAlive reports the owner gone, for example after onDestroy cleared
                    // it, the response is dropped and no owner method is called.
                    if (!isAlive()) {
                        return;
                    }
                    owner.dismissLoading();
                    // The response goes to the owner as received; deciding whether the server
                    // accepted the change is left to the owner.
                    owner.onPostSuccess(response);
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "491cbbea8835b6264daf4b512993e5b1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "491cbbea8835b6264daf4b512993e5b1");
                        return;
                    }
                    // Same liveness gate as the success path, so a late error does not touch a
                    // released owner.
                    if (!isAlive()) {
                        return;
                    }
                    owner.dismissLoading();
                    FragmentActivity fragmentActivity = owner.getActivity();
                    // Every error, whatever its type, shows the same network-unavailable message;
                    // the throwable's own text is not shown.
                    ToastUtil.show(fragmentActivity, fragmentActivity.getString(R.string.epassport_network_unavailable_please_check));
                }));
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57c4d5feec69dac2e6d946102ec34b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57c4d5feec69dac2e6d946102ec34b78");
            return;
        }
        // clear() unsubscribes all pending requests but keeps the composite usable, so
        // changePassword still works afterwards; loading is dismissed here because cancelled
        // requests never reach the callbacks that would dismiss it.
        mSubscriptions.clear();
        owner.dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a35addf188a947b4db6c81ba6636cd10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a35addf188a947b4db6c81ba6636cd10");
            return;
        }
        // Releases the owner reference; requests still in flight keep running unless unSubscribe
        // was called, and their callbacks then fail the isAlive check.
        owner = null;
    }

    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3054fff76dd4a374898123c2e3d5b42a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3054fff76dd4a374898123c2e3d5b42a");
        }
        // Delegates to Utils.isAlive with the current owner, which is null once onDestroy has run.
        return Utils.isAlive(owner);
    }
}
