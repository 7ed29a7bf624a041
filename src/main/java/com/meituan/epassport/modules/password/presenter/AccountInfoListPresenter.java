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

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the account list for a mobile and hands it to the view, showing progress while the request
 * runs.
 */
public class AccountInfoListPresenter implements AccountInfoListContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeSubscription mCompositeSubscription;
    private int mMode;
    private SchedulerProvider mSchedulerProvider;
    private AccountInfoListContract.View mView;

    /**
     * The fields below are assigned only when PatchProxy does not take the call. After an early
     * return they remain null.
     */
    public AccountInfoListPresenter(AccountInfoListContract.View view, int mode) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(mode)}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e", 6917529027641081856L, new Class[]{AccountInfoListContract.View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(mode)}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e", new Class[]{AccountInfoListContract.View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        this.mCompositeSubscription = new CompositeSubscription();
        this.mMode = mode;
        this.mView = view;
    }

    @Override // com.meituan.epassport.modules.password.contract.AccountInfoListContract.Presenter
    public void getAccountInfo(Map<String, String> requestMap) {
        if (PatchProxy.isSupport(new Object[]{requestMap}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestMap}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e", new Class[]{Map.class}, Void.TYPE);
        } else {
            // Lambda$1 calls onRequestStart, Lambda$2 calls onRequestSuccess and Lambda$3 calls
            // onRequestError. Each request is added to mCompositeSubscription.
            this.mCompositeSubscription.add(ApiHelper.getInstance().getListByMobile(requestMap).compose(RxTransformer.handleResumeResult()).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(AccountInfoListPresenter$$Lambda$1.lambdaFactory$(this)).subscribe(AccountInfoListPresenter$$Lambda$2.lambdaFactory$(this), AccountInfoListPresenter$$Lambda$3.lambdaFactory$(this)));
        }
    }

    @Override // com.meituan.epassport.modules.password.contract.AccountInfoListContract.Presenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d", new Class[0], Void.TYPE);
        } else {
            this.mCompositeSubscription.unsubscribe();
        }
    }

    final void onRequestStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcdf00c9035ae359559f0689a23256b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcdf00c9035ae359559f0689a23256b0", new Class[0], Void.TYPE);
        } else {
            this.mView.showProgress(true);
        }
    }

    final void onRequestSuccess(BizApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "21efcd030a29560d87744cd62e0a8e3d", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "21efcd030a29560d87744cd62e0a8e3d", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        // Progress is hidden first, so it clears even when there is no data to show.
        this.mView.showProgress(false);
        // With a null response or null data, the view gets no callback and no error is reported.
        if (response != null && response.getData() != null) {
            // The cast throws ClassCastException if the data is anything other than AccInfo.
            this.mView.onAccountInfo((AccInfo) response.getData());
        }
    }

    final void onRequestError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1cbb3bb0d8be214335cda6ef19256909", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1cbb3bb0d8be214335cda6ef19256909", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // Progress is hidden before the error is handed to BizErrorHelper, along with the view.
        this.mView.showProgress(false);
        BizErrorHelper.handleThrowable(this.mView, throwable);
    }
}
