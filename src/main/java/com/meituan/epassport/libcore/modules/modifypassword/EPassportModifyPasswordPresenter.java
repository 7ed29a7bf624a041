/*
 * Sends a password change for the current account and reports the outcome to a view.
 * changePassword puts the old and new password into a map and sends it through ApiHelper on the io
 * scheduler. It then hands success or error to the view on the Android main thread. Each request's
 * subscription is kept in one CompositeSubscription, which onDestroy cancels. Every method except
 * onHiddenChanged first asks PatchProxy whether a patch handles the call; if one does, the call
 * goes to the patch and the method's own body is skipped.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyPasswordPresenter implements IEPassportModifyPasswordPresenter {

    /**
     * 这个字段是留给热更使用的
     **/
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * subscription 统筹放置所有的订阅
     **/
    private CompositeSubscription mSubscription;
    /**
     * Receives every result of changePassword; it is set once in the constructor and never
     * replaced.
     */
    private IEPassportModifyPasswordView mModifyPasswordView;

    /**
     * When no patch takes the call, creates the subscription holder and keeps the view, which
     * changePassword and onDestroy both rely on; when a patch takes it, neither field is set here.
     */
    public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView modifyPasswordView) {

        // The Object array carries the arguments and the Class array their types, so the patch
        // lookup matches this exact signature; the same pair is passed again to accessDispatch.
        if (PatchProxy.isSupport(new Object[]{modifyPasswordView},
                this, changeQuickRedirect,
                false, "bfb2baea6ff23fb110eb74da6735f4dd",
                6917529027641081856L,
                new Class[]{IEPassportModifyPasswordView.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{modifyPasswordView}, this,
                    changeQuickRedirect, false, "bfb2baea6ff23fb110eb74da6735f4dd",
                    new Class[]{IEPassportModifyPasswordView.class}, Void.TYPE);
        } else {
            this.mSubscription = new CompositeSubscription();
            this.mModifyPasswordView = modifyPasswordView;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {

        if (PatchProxy.isSupport(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect, false, "05394a9d0e80710ab6076f7c06ee79c3",
                4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect,
                    false, "05394a9d0e80710ab6076f7c06ee79c3", new Class[]{String.class, String.class},
                    Void.TYPE);
        } else {
            // The request carries the two passwords under the keys oldpassword and newpassword; a
            // null password is stored as is, since HashMap accepts null values.
            HashMap<String, String> params = new HashMap<>();
            params.put("oldpassword", oldPwd);
            params.put("newpassword", newPwd);
            // compose passes the response through RxTransformer.handleResumeResult before
            // threading is set. subscribeOn runs the network call on the io pool, and observeOn
            // moves both callbacks to the main thread so the view can touch its widgets. The
            // subscription is added to mSubscription so onDestroy can cancel it; once
            // mSubscription is unsubscribed, RxJava unsubscribes anything added later at once, so
            // calls made after onDestroy report nothing.
            mSubscription.add(ApiHelper.getInstance()
                    .changePassword(params)
                    .compose(RxTransformer.handleResumeResult())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bizApiResponse -> {

                        // Each callback makes its own patch check with this being the presenter,
                        // so a patch can replace success or error handling on its own.
                        if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect,
                                false, "0dd5732f46f536db140e20253d7021b1",
                                4611686018427387904L,
                                new Class[]{BizApiResponse.class}, Void.TYPE)) {

                            PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this,
                                    changeQuickRedirect, false, "0dd5732f46f536db140e20253d7021b1",
                                    new Class[]{BizApiResponse.class}, Void.TYPE);
                        } else {
                            // The response body is not read; reaching this callback alone counts
                            // as success.
                            mModifyPasswordView.onModifyPasswordSuccess();

                        }
                    }, throwable -> {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect,
                                false, "195a1af10c92d9f43836ddf2eae3843f",
                                4611686018427387904L,
                                new Class[]{Throwable.class}, Void.TYPE)) {

                            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                                    changeQuickRedirect, false, "195a1af10c92d9f43836ddf2eae3843f",
                                    new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            // The throwable goes to the view unchanged, and the view decides how
                            // to show it.
                            mModifyPasswordView.onModifyPasswordFailed(throwable);

                        }
                    }));
        }
    }

    /**
     * Does nothing unless a patch handles it, so running requests keep going while paused.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "48b20d5e31aac02589e55bf6ad8bb4f0", 4611686018427387904L, new Class[0],
                Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "48b20d5e31aac02589e55bf6ad8bb4f0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a83504680e87fe14004d5c00c7e331db", 4611686018427387904L,
                new Class[0], Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "a83504680e87fe14004d5c00c7e331db", new Class[0],
                    Void.TYPE);
        } else {
            // Cancels every request added by changePassword so no callback reaches a view that is
            // gone; the holder also rejects later work, so the presenter cannot be reused after
            // this.
            mSubscription.unsubscribe();
        }
    }
}
