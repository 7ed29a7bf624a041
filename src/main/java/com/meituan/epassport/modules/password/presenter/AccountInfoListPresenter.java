/*
 * Presenter that fetches an account list for a request map and reports it to an
 * AccountInfoListContract.View. getAccountInfo builds one RxJava chain per call: ApiHelper's
 * getListByMobile request runs on the provider's io scheduler, with results delivered on its ui
 * scheduler. The three wrapper classes at the bottom forward subscribe, success and error events
 * to onRequestStart, onRequestSuccess and onRequestError. Every subscription goes into one
 * CompositeSubscription, so onDestroy cancels all in-flight requests together and must be the last
 * call. Each method first offers its call to PatchProxy and skips its own body when isSupport is
 * true.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.AccountInfoListContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AccountInfoListPresenter implements AccountInfoListContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every request subscription. After onDestroy unsubscribes it, RxJava unsubscribes
     * anything added later at once, so this presenter cannot start a lasting request again.
     */
    private CompositeSubscription mCompositeSubscription;
    private int mMode;
    /**
     * Source of the io scheduler the request subscribes on and of the ui scheduler its results are
     * observed on.
     */
    private SchedulerProvider mSchedulerProvider;
    /**
     * Gets progress toggles, the AccInfo and errors; only onRequestStart reaches it off the ui
     * scheduler, on the caller's thread.
     */
    private AccountInfoListContract.View mView;

    public AccountInfoListPresenter(AccountInfoListContract.View view, int mode) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(mode)}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e", 6917529027641081856L, new Class[]{AccountInfoListContract.View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(mode)}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e", new Class[]{AccountInfoListContract.View.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips all four assignments, so under dispatch this constructor leaves
            // the fields null or 0.
            return;
        }
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        // One container per presenter, so onDestroy here cancels only this instance's requests.
        this.mCompositeSubscription = new CompositeSubscription();
        this.mMode = mode;
        this.mView = view;
    }

    /**
     * Starts one request per call without cancelling earlier ones, so two quick calls run two
     * requests whose results both reach onAccountInfo, in whatever order they finish. requestMap
     * goes to getListByMobile as given. Because doOnSubscribe sits after subscribeOn,
     * onRequestStart runs on the calling thread at subscribe time, before the request is
     * scheduled. The success and error callbacks arrive on the ui scheduler.
     */
    @Override // com.meituan.epassport.modules.password.contract.AccountInfoListContract.Presenter
    public void getAccountInfo(Map<String, String> requestMap) {
        if (PatchProxy.isSupport(new Object[]{requestMap}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestMap}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e", new Class[]{Map.class}, Void.TYPE);
        } else {
            // OnRequestStart calls onRequestStart, OnRequestSuccess calls onRequestSuccess and
            // OnRequestError calls onRequestError. Each request is added to mCompositeSubscription.
            this.mCompositeSubscription.add(ApiHelper.getInstance().getListByMobile(requestMap).compose(RxTransformer.handleResumeResult()).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(OnRequestStart.lambdaFactory$(this)).subscribe(OnRequestSuccess.lambdaFactory$(this), OnRequestError.lambdaFactory$(this)));
        }
    }

    @Override // com.meituan.epassport.modules.password.contract.AccountInfoListContract.Presenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d", new Class[0], Void.TYPE);
        } else {
            // For a request still in flight, unsubscribing stops all three callbacks, so the view
            // gets neither its data nor the showProgress(false) for it.
            this.mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Runs once per getAccountInfo call, on the caller's thread; the matching success or error
     * call hides the progress again.
     */
    final void onRequestStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcdf00c9035ae359559f0689a23256b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcdf00c9035ae359559f0689a23256b0", new Class[0], Void.TYPE);
        } else {
            this.mView.showProgress(true);
        }
    }

    /**
     * Progress is hidden before the checks, so it clears even when nothing is forwarded. A null
     * response or null data ends with no view call. Otherwise the data is cast to AccInfo, and
     * RxJava passes a ClassCastException from here to the error callback, so onRequestError then
     * runs as well.
     */
    final void onRequestSuccess(BizApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "21efcd030a29560d87744cd62e0a8e3d", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "21efcd030a29560d87744cd62e0a8e3d", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        this.mView.showProgress(false);
        if (response != null && response.getData() != null) {
            this.mView.onAccountInfo((AccInfo) response.getData());
        }
    }

    /**
     * Resets progress like the success path, then hands both the view and the raw throwable to
     * BizErrorHelper; the presenter shows nothing itself.
     */
    final void onRequestError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1cbb3bb0d8be214335cda6ef19256909", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1cbb3bb0d8be214335cda6ef19256909", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Progress is turned off before BizErrorHelper runs, so it is off whatever that helper
        // does.
        this.mView.showProgress(false);
        BizErrorHelper.handleThrowable(this.mView, throwable);
    }

    /**
     * Action0 adapter for doOnSubscribe. It holds the presenter strongly, so the presenter and its
     * view stay reachable while the chain keeps this object.
     */
    static final class OnRequestStart implements Action0 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountInfoListPresenter presenter;

        public OnRequestStart(AccountInfoListPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action0 get$Lambda(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "cf734692ad5903b37289ace8b3d1b412", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action0.class) ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "cf734692ad5903b37289ace8b3d1b412", new Class[]{AccountInfoListPresenter.class}, Action0.class) : new OnRequestStart(presenter);
        }

        /**
         * Builds a fresh wrapper on each call, so each request gets its own callback objects; the
         * private get$Lambda builds the same thing.
         */
        public static Action0 lambdaFactory$(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "6c361559ae74b5eb80beb3620b9ed61d", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action0.class) ? (Action0) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "6c361559ae74b5eb80beb3620b9ed61d", new Class[]{AccountInfoListPresenter.class}, Action0.class) : new OnRequestStart(presenter);
        }

        @Override
        public final void call() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "315a88db4c8e39fe233df31e846812bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "315a88db4c8e39fe233df31e846812bd", new Class[0], Void.TYPE);
            } else {
                // Called by doOnSubscribe when the chain is subscribed, not when data arrives.
                this.presenter.onRequestStart();
            }
        }
    }

    /**
     * Raw Action1 adapter for subscribe's success slot; because of the raw type, call receives
     * Object and must cast.
     */
    static final class OnRequestSuccess implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountInfoListPresenter presenter;

        public OnRequestSuccess(AccountInfoListPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action1 get$Lambda(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "531c2cb23e13c84a1db691cc379a6e80", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "531c2cb23e13c84a1db691cc379a6e80", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new OnRequestSuccess(presenter);
        }

        /**
         * Same per-call construction as OnRequestStart.lambdaFactory$.
         */
        public static Action1 lambdaFactory$(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "a9ad42fbc4c1ed8f357f63a445283170", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "a9ad42fbc4c1ed8f357f63a445283170", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new OnRequestSuccess(presenter);
        }

        @Override
        public final void call(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "0ebeac5a38970fb28cc70dd75fb3ca5e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "0ebeac5a38970fb28cc70dd75fb3ca5e", new Class[]{Object.class}, Void.TYPE);
            } else {
                // The cast throws before reaching the presenter if response is not a BizApiResponse. A null
                // passes the cast, and onRequestSuccess checks for it.
                this.presenter.onRequestSuccess((BizApiResponse) response);
            }
        }
    }

    /**
     * Raw Action1 adapter for subscribe's error slot. RxJava fills that slot only with Throwables,
     * so the cast in call holds for errors from this chain.
     */
    static final class OnRequestError implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountInfoListPresenter presenter;

        public OnRequestError(AccountInfoListPresenter presenter) {
            this.presenter = presenter;
        }

        private static Action1 get$Lambda(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "c885477e5c0fe5a3410149c4877db9bf", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "c885477e5c0fe5a3410149c4877db9bf", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new OnRequestError(presenter);
        }

        /**
         * Same per-call construction as the other two wrappers' factories.
         */
        public static Action1 lambdaFactory$(AccountInfoListPresenter presenter) {
            return PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "1338e4dea77334ec397a19347ceb7a2b", 4611686018427387904L, new Class[]{AccountInfoListPresenter.class}, Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "1338e4dea77334ec397a19347ceb7a2b", new Class[]{AccountInfoListPresenter.class}, Action1.class) : new OnRequestError(presenter);
        }

        @Override
        public final void call(Object error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "268029557a2a71aeee259fb0ba35b1ab", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "268029557a2a71aeee259fb0ba35b1ab", new Class[]{Object.class}, Void.TYPE);
            } else {
                // The cast throws before reaching the presenter if error is not a Throwable. A null
                // reaches onRequestError unchanged.
                this.presenter.onRequestError((Throwable) error);
            }
        }
    }
}
