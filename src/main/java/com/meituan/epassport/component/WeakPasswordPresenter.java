/*
 * Sends a password-change request for a view owner and reports the outcome back to it.
 * changePassword puts the old and new passwords into a map and wraps it in a Func2 that
 * ObservableUtil.appendParams calls with a fingerprint and uuid. It runs the request on the io
 * scheduler and delivers results on the main thread. The nested classes are small function objects
 * that hold either that map or this presenter and forward into its methods. Loading is shown on
 * subscribe and dismissed on either outcome. The owner reference is the shared state: onDestroy
 * sets it to null, and the result callbacks act only while isAlive() is true.
 */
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
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class WeakPasswordPresenter implements ControllerPresenter {
    /**
     * Static hook read by every PatchProxy check in this class; each nested class declares its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds each in-flight request subscription so unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * The view side that receives loading, success and error calls; onDestroy sets it to null and
     * isAlive() inspects it.
     */
    private ViewControllerOwner<BizApiResponse<IntResult>> owner;

    public WeakPasswordPresenter(ViewControllerOwner<BizApiResponse<IntResult>> owner) {
        // When PatchProxy.isSupport returns true, accessDispatch handles the call with the same
        // arguments and the body below is skipped. Every method in this file opens with this same
        // guard; the nested constructors do not.
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "89f84048db54bd6d8432fc48175ab818", new Class[]{ViewControllerOwner.class}, Void.TYPE);
            return;
        }
        this.owner = owner;
        // Created once per presenter; unSubscribe uses clear() rather than unsubscribe(), so the
        // composite still accepts later requests.
        this.mSubscriptions = new CompositeSubscription();
    }

    /**
     * Each call starts a new request without cancelling earlier ones, so two quick calls give two
     * subscriptions in mSubscriptions.
     */
    public void changePassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "bc9b6cb1df6bd10af81f68e9c5d5c3d1", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The keys are the request field names sent to ApiHelper.changePassword; HashMap stores
        // null passwords as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        // Request on the io scheduler, deliver on the main thread, show loading on subscribe
        Subscription subscription = ObservableUtil.appendParams(RequestChangePassword.lambdaFactory$(map)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(OnChangePasswordStart.lambdaFactory$(this)).subscribe(OnChangePasswordSuccess.lambdaFactory$(this), OnChangePasswordError.lambdaFactory$(this));
        // Without this add, unSubscribe could not cancel the request and its callbacks would still
        // reach the owner.
        this.mSubscriptions.add(subscription);
    }

    /**
     * Called through RequestChangePassword with the fingerprint and uuid from appendParams. It
     * returns the Observable from ApiHelper unchanged, so the subscriber in changePassword
     * receives that stream's response or error.
     */
    static Observable requestChangePassword(HashMap map, String fingerprint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{map, fingerprint, uuid}, null, changeQuickRedirect, true, "7b1df8e431843a8673f715b9e3826ace", 4611686018427387904L, new Class[]{HashMap.class, String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{map, fingerprint, uuid}, null, changeQuickRedirect, true, "7b1df8e431843a8673f715b9e3826ace", new Class[]{HashMap.class, String.class, String.class}, Observable.class);
        }
        // Takes the params object from AccountGlobal.INSTANCE; the setters below change it in
        // place, not a local copy.
        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
        // Both values are written before changePassword builds the request, so they are in place
        // by the time that call runs.
        params.setFingerPrint(fingerprint);
        params.setUuid(uuid);
        return ApiHelper.getInstance().changePassword(map);
    }

    /**
     * The response is passed on without inspecting its contents; onPostSuccess decides what a
     * given result means.
     */
    final void onChangePasswordSuccess(BizApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a450cd7665f422e5f7582bb331b8f3d9", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a450cd7665f422e5f7582bb331b8f3d9", new Class[]{BizApiResponse.class}, Void.TYPE);
        } else if (isAlive()) {
            // Loading is cleared before the owner handles the result, so any screen change in
            // onPostSuccess starts with no loading shown.
            this.owner.dismissLoading();
            this.owner.onPostSuccess(response);
        }
    }

    /**
     * Runs on every subscribe. Unlike the success and error paths it does not check isAlive()
     * first.
     */
    final void onChangePasswordStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4c2b2cd1fd6eed9160acab1f94819f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4c2b2cd1fd6eed9160acab1f94819f9", new Class[0], Void.TYPE);
        } else {
            this.owner.showLoading();
        }
    }

    /**
     * Any failure, whatever its type, gives the same network-unavailable toast; the throwable is
     * not inspected or logged here.
     */
    final void onChangePasswordError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "57f5103ff697bccbe62e1d3560b347ec", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "57f5103ff697bccbe62e1d3560b347ec", new Class[]{Throwable.class}, Void.TYPE);
        } else if (isAlive()) {
            this.owner.dismissLoading();
            // The activity is taken from the owner at error time and used both for the message
            // lookup and as the toast context.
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
        this.mSubscriptions.clear();
        this.owner.dismissLoading();
    }

    @Override // com.meituan.epassport.core.basis.ControllerPresenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c50dee24cb562501886db68aadc913", new Class[0], Void.TYPE);
        } else {
            this.owner = null;
        }
    }

    @Override // com.meituan.epassport.core.basis.ControllerPresenter
    public boolean isAlive() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fda055ca56b2cb491e8047ed5e00266c", new Class[0], Boolean.TYPE)).booleanValue() : Utils.isAlive(this.owner);
    }

    // Builds the change-password request from the appended fingerprint and uuid
    static final class RequestChangePassword implements Func2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The map built in changePassword, held by reference and passed on each time call runs.
         */
        private final HashMap params;

        public RequestChangePassword(HashMap map) {
            params = map;
        }

        private static Func2 get$Lambda(HashMap map) {
            return PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true,
                    "d1f457b6e469070b450fd5275ff03bac", 4611686018427387904L, new Class[]{HashMap.class}, Func2.class)
                    ? (Func2) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true,
                    "d1f457b6e469070b450fd5275ff03bac", new Class[]{HashMap.class}, Func2.class)
                    : new RequestChangePassword(map);
        }

        /**
         * Builds a new instance on each call; changePassword uses this to get the function it
         * passes to appendParams.
         */
        public static Func2 lambdaFactory$(HashMap map) {
            return PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true,
                    "588fcfe6f64d00446521d4d721d8a6cd", 4611686018427387904L, new Class[]{HashMap.class}, Func2.class)
                    ? (Func2) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true,
                    "588fcfe6f64d00446521d4d721d8a6cd", new Class[]{HashMap.class}, Func2.class)
                    : new RequestChangePassword(map);
        }

        /**
         * The two arguments are cast to String, so appendParams must supply a fingerprint and uuid
         * of that type or a ClassCastException is thrown. The returned Observable becomes the
         * request stream changePassword subscribes to.
         */
        @Override
        public final Object call(Object fingerprint, Object uuid) {
            return PatchProxy.isSupport(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false,
                    "9779848962d3b322d9c1ccdf07054265", 4611686018427387904L, new Class[]{Object.class, Object.class},
                    Object.class)
                    ? PatchProxy.accessDispatch(new Object[]{fingerprint, uuid}, this, changeQuickRedirect, false,
                    "9779848962d3b322d9c1ccdf07054265", new Class[]{Object.class, Object.class}, Object.class)
                    : WeakPasswordPresenter.requestChangePassword(params, (String) fingerprint, (String) uuid);
        }
    }

    // Shows the loading state when the request is subscribed
    static final class OnChangePasswordStart implements Action0 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held strongly, so the presenter stays reachable while this action is attached to a live
         * subscription.
         */
        private final WeakPasswordPresenter presenter;

        public OnChangePasswordStart(WeakPasswordPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action0 get$Lambda(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "94fd6552a9fb7876a22bf95bdb271078", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action0.class)
                    ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "94fd6552a9fb7876a22bf95bdb271078", new Class[]{WeakPasswordPresenter.class}, Action0.class)
                    : new OnChangePasswordStart(presenter);
        }

        /**
         * Builds a new action bound to the given presenter; changePassword passes it to
         * doOnSubscribe.
         */
        public static Action0 lambdaFactory$(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "01ee1a072a7f2698e372105a8d3d5731", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action0.class)
                    ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "01ee1a072a7f2698e372105a8d3d5731", new Class[]{WeakPasswordPresenter.class}, Action0.class)
                    : new OnChangePasswordStart(presenter);
        }

        /**
         * Runs once per subscription, before the request starts.
         */
        @Override
        public final void call() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62d8517dd26615ed0fbab0d8eb901912",
                    4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "62d8517dd26615ed0fbab0d8eb901912", new Class[0], void.class);
            } else {
                // Forwards with no arguments; the loading call itself is in onChangePasswordStart.
                presenter.onChangePasswordStart();
            }
        }
    }

    // Forwards a successful response to the presenter
    static final class OnChangePasswordSuccess implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The presenter whose onChangePasswordSuccess receives each emitted response.
         */
        private final WeakPasswordPresenter presenter;

        public OnChangePasswordSuccess(WeakPasswordPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action1 get$Lambda(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "1022a359fc9303fd0ecb8a3bd0ef811a", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action1.class)
                    ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "1022a359fc9303fd0ecb8a3bd0ef811a", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                    : new OnChangePasswordSuccess(presenter);
        }

        /**
         * Builds a new action bound to the given presenter; changePassword uses it as the onNext
         * handler.
         */
        public static Action1 lambdaFactory$(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "99ed56f8f4e67170e3f690e2131c7cec", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action1.class)
                    ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "99ed56f8f4e67170e3f690e2131c7cec", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                    : new OnChangePasswordSuccess(presenter);
        }

        /**
         * Called on the main thread because of observeOn, once for each response the request
         * emits.
         */
        @Override
        public final void call(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d54f39271a67d05a27eb615d553c3a38",
                    4611686018427387904L, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                        "d54f39271a67d05a27eb615d553c3a38", new Class[]{Object.class}, void.class);
            } else {
                // The raw value is cast to BizApiResponse; any other emitted type throws a
                // ClassCastException here.
                presenter.onChangePasswordSuccess((BizApiResponse) response);
            }
        }
    }

    // Forwards a request failure to the presenter
    static final class OnChangePasswordError implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The presenter whose onChangePasswordError receives the failure.
         */
        private final WeakPasswordPresenter presenter;

        public OnChangePasswordError(WeakPasswordPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action1 get$Lambda(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "b8198753e94540f2cb5dcec977efa7ff", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action1.class)
                    ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "b8198753e94540f2cb5dcec977efa7ff", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                    : new OnChangePasswordError(presenter);
        }

        /**
         * Builds a new action bound to the given presenter; changePassword uses it as the onError
         * handler, so failures are handled here rather than thrown.
         */
        public static Action1 lambdaFactory$(WeakPasswordPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "e7ef2ce21e4de3dec7d65aaf6dfcf53a", 4611686018427387904L, new Class[]{WeakPasswordPresenter.class},
                    Action1.class)
                    ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true,
                    "e7ef2ce21e4de3dec7d65aaf6dfcf53a", new Class[]{WeakPasswordPresenter.class}, Action1.class)
                    : new OnChangePasswordError(presenter);
        }

        /**
         * Called on the main thread with the error that ended the request; no success callback
         * follows it.
         */
        @Override
        public final void call(Object throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a4a733692ff8f5e76105d83fa10dbcd2",
                    4611686018427387904L, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                        "a4a733692ff8f5e76105d83fa10dbcd2", new Class[]{Object.class}, void.class);
            } else {
                // The cast always succeeds, since RxJava delivers only Throwable instances to an
                // onError action.
                presenter.onChangePasswordError((Throwable) throwable);
            }
        }
    }
}
