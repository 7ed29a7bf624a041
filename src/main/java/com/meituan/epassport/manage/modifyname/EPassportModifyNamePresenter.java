/*
 * Sends a new contact name to the manager API and reports the outcome to the view. changeName
 * shows loading, posts a map with the single key "name", runs the call on the io scheduler and
 * delivers results on the Android main thread, so the view callbacks can update widgets directly.
 * On success it hides loading, stores the name through EPassportPersistUtil and calls
 * changeSuccess. On error it hides loading and passes the throwable to changeFailed. The
 * subscription of each request is kept in one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.modifyname;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyNamePresenter implements IEPassportModifyNamePresenter {

    /**
     * The screen being driven; it is only called from the main-thread result callbacks and from
     * changeName.
     */
    private IEPassportModifyNameView mModifyNameView;
    /**
     * Holds one subscription per changeName call until onDestroy clears them.
     */
    private CompositeSubscription mSubscription;
    private IManagerApi apiService;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes the API explicitly so another IManagerApi can be supplied; the one-argument
     * constructor uses ManagerApiService.getInstance().
     */
    public EPassportModifyNamePresenter(IEPassportModifyNameView modifyNameView,
            IManagerApi apiService) {
        if (PatchProxy.isSupport(new Object[]{modifyNameView, apiService}, this, changeQuickRedirect, false, "4349b74f0758e140155347b1971380cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{modifyNameView, apiService}, this, changeQuickRedirect, false, "4349b74f0758e140155347b1971380cc");
            return;
        }
        mSubscription = new CompositeSubscription();
        this.mModifyNameView = modifyNameView;
        this.apiService = apiService;
    }

    public EPassportModifyNamePresenter(IEPassportModifyNameView modifyNameView) {
        this(modifyNameView, ManagerApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{modifyNameView}, this, changeQuickRedirect, false, "ee9c2d53bf723657a42b20d6a0658ac3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{modifyNameView}, this, changeQuickRedirect, false, "ee9c2d53bf723657a42b20d6a0658ac3");
            return;
        }
    }


    @Override
    public void changeName(final String
            newName) {
        if (PatchProxy.isSupport(new Object[]{newName}, this, changeQuickRedirect, false, "e6e6cfe06e266a95ebcfc085ab5639ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newName}, this, changeQuickRedirect, false, "e6e6cfe06e266a95ebcfc085ab5639ad");
            return;
        }
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("name", newName);
        // Loading is shown before subscribing; both outcome paths below hide it again.
        mModifyNameView.showLoading();

        mSubscription.add(apiService.modifyName(bodyMap)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(
                        new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponse}, this, changeQuickRedirect, false, "275f62dda379ab31c8958d78e26df632", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponse}, this, changeQuickRedirect, false, "275f62dda379ab31c8958d78e26df632");
                            return;
                        }
                        mModifyNameView.hideLoading();
                        // Stored before changeSuccess, so code that reads
                        // EPassportPersistUtil.getBizName from then on sees the new name.
                        EPassportPersistUtil.setBizName(newName);
                        mModifyNameView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2036a1d317694de3ec268d955b612584", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2036a1d317694de3ec268d955b612584");
                            return;
                        }
                        // Hidden before changeFailed, so the progress indicator goes away even
                        // when the view shows no toast.
                        mModifyNameView.hideLoading();
                        mModifyNameView.changeFailed(e);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58b56deb12174c22077c73ff6eaebdff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58b56deb12174c22077c73ff6eaebdff");
            return;
        }
        // clear unsubscribes every pending request and empties the set but leaves it usable, so a
        // late response no longer reaches the destroyed view.
        mSubscription.clear();
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bf64294a7c7d869975974ef16c9b51a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bf64294a7c7d869975974ef16c9b51a");
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
