/*
 * Adds another account by sending a login and password to the account-login endpoint, saving the
 * returned token model as a related account, and reporting the result to the view. addAccount
 * builds the request map and shows loading, and request then runs the chain. The call runs on an
 * IO thread, and errors are handled on the main thread, where a verification step may call request
 * again with new parameters. Persistence runs back on IO, and the subscriber updates the view on
 * the main thread. Every request subscription goes into one CompositeSubscription, which onDestroy
 * clears.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportAddAccountPresenter implements IEPassportAddAccountPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds each in-flight request subscription so onDestroy can cancel them; each verification
     * retry adds another entry.
     */
    private CompositeSubscription compositeSubscription;
    private IEPassportAddAccountView iView;

    public EPassportAddAccountPresenter(IEPassportAddAccountView iView) {
        // When PatchProxy reports a redirect as supported, the call is handed to it and the local
        // body is skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "98dac664c751b42fda21b7edb465783f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "98dac664c751b42fda21b7edb465783f");
            return;
        }
        this.compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void addAccount(String login, String password) {
        if (PatchProxy.isSupport(new Object[]{login, password}, this, changeQuickRedirect, false, "1a9b76af622e4c40dafee184ad007f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, password}, this, changeQuickRedirect, false, "1a9b76af622e4c40dafee184ad007f5f");
            return;
        }
        // The "login" and "password" keys form the request body, and the same map is passed on for
        // a verification retry.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("login", login);
        hashMap.put("password", password);
        // Loading is shown before the request, and each outcome hides it: the error handler hides
        // it before verification, and the subscriber hides it on success or failure.
        this.iView.showLoading();
        request(hashMap);
    }

    private void request(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "b173f44edebdcff6f2d4d3b3324dd6bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "b173f44edebdcff6f2d4d3b3324dd6bf");
        } else {
            // The scheduler order matters: the call subscribes on IO, error handling moves to the
            // main thread because it needs the view's activity, persistence moves back to IO, and
            // the subscriber runs on the main thread so it can touch the view.
            this.compositeSubscription.add(EpassportBaseApiService.getInstance().accountLogin(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(e -> {
                if (PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "64b3b15871947e5144329cd84cd3166f", 4611686018427387904L)) {
                    return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "64b3b15871947e5144329cd84cd3166f");
                }
                this.iView.hideLoading();
                // Errors go to VerifyTransform with the original map, and its callback re-enters
                // request with the parameters it supplies, which builds and registers a fresh
                // chain.
                return VerifyTransform.onErrorYodaVerification(this.iView.getFragmentActivity(), e, map, params -> request(params));
            }).observeOn(Schedulers.io()).map(TokenMapper.map()).filter(tokenBaseModelEPassportApiResponse -> {
                if (PatchProxy.isSupport(new Object[]{tokenBaseModelEPassportApiResponse}, null, changeQuickRedirect, true, "a60f478322b55fa1cc15ba1335c02d3a", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{tokenBaseModelEPassportApiResponse}, null, changeQuickRedirect, true, "a60f478322b55fa1cc15ba1335c02d3a");
                }
                // Persist the added account before it reaches the subscriber
                EPassportPersistUtil.saveRelatedAccount(tokenBaseModelEPassportApiResponse.getData());
                // Returning true always lets the response through, so the filter serves only to
                // save the account as a side effect.
                return true;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(EPassportApiResponse<TokenBaseModel> ePassportApiResponse) {
                    if (PatchProxy.isSupport(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "8cd7849d531da75d359500bac246c820", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "8cd7849d531da75d359500bac246c820");
                        return;
                    }
                    EPassportAddAccountPresenter.this.iView.hideLoading();
                    EPassportAddAccountPresenter.this.iView.onAddAccountSuccess(ePassportApiResponse.getData());
                }

                @Override
                public void onError(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ffb99cf1466f1a683da969cfac76dfb7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ffb99cf1466f1a683da969cfac76dfb7");
                        return;
                    }
                    EPassportAddAccountPresenter.this.iView.hideLoading();
                    EPassportAddAccountPresenter.this.iView.onAddAccountFailed(throwable);
                }
            })));
        }
    }

    @Override
    public void onPause() {
        // Apart from the dispatch guard, onPause does no work of its own.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac7680e6b4a291cca75be25131b53771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac7680e6b4a291cca75be25131b53771");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8898571abb91de4c652365761eeef544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8898571abb91de4c652365761eeef544");
        } else {
            // clear unsubscribes every pending request so that no callback reaches a destroyed
            // view, and unlike unsubscribe it leaves the composite usable for later adds.
            this.compositeSubscription.clear();
        }
    }
}
