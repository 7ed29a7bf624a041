/*
 * Runs a "send SMS code" request for an owner view and reports the outcome back to it. The execute
 * overloads set up the request input, merge extra check-code entries, and then start a
 * PassportObservableLoader. That loader calls back getObservable, onSubscribe, onNext and onFailed
 * on this presenter. getObservable writes a fingerprint and uuid into the global account params,
 * leaves the real request to the subclass's fetchData(Map), and turns server errors that need Yoda
 * verification into a verification screen instead of a failure. Finishing that verification
 * re-enters execute with extra codes, and callFromYoda stops that retry from showing a second
 * loading indicator.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * T is the payload type passed to owner.onPostSuccess, and U is the request input handed to
 * initInfo. Subclasses supply initInfo, to build request state from U, and fetchData(Map), to
 * issue the call.
 */
public abstract class AbsSendSMSPresenter<T, U>
        implements IExecutor<U>, PassportObservableLoader.LoaderCallbacks<BizApiResponse<T>>, ControllerPresenter
{

    /**
     * Every method below first asks PatchProxy.isSupport with this field; when that returns true,
     * the call goes through PatchProxy.accessDispatch and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first execute and reused afterwards, so Yoda retries restart the same
     * loader.
     */
    private PassportObservableLoader<BizApiResponse<T>> sendLoader;
    /**
     * Nulled by onDestroy; isAlive checks it before view calls.
     */
    protected ViewControllerOwner<T> owner;
    /**
     * Collects the subscriptions returned by execute so unSubscribe can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Kept for subclasses; execute(Map) passes it back into initInfo before restarting.
     */
    protected U info;
    /**
     * Grows through putAll in execute(Map) and is never emptied, so a later key overwrites the
     * same key and old entries go out with every later request.
     */
    protected Map<String, String> retrieveCodeMap;
    private int event;
    /**
     * Set by the Yoda callback just before its retry and cleared by the next onSubscribe, so only
     * that one retry skips showLoading.
     */
    private boolean callFromYoda;
    /**
     * Built in isNeedYoda and read straight after by onErrorYodaVerification to open verification.
     */
    private YodaVerificationProvider.YodaMessage mYodaMessage;

    public AbsSendSMSPresenter(ViewControllerOwner<T> owner, int event) {
        if (PatchProxy.isSupport(new Object[]{owner, new Integer(event)}, this, changeQuickRedirect, false, "d078bff206e7134c0570ba3bc37fe016", 6917529027641081856L, new Class[]{ViewControllerOwner.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{owner, new Integer(event)}, this, changeQuickRedirect, false, "d078bff206e7134c0570ba3bc37fe016", new Class[]{ViewControllerOwner.class, int.class}, void.class);
        } else {
            retrieveCodeMap = new HashMap<>();
            this.owner = owner;
            this.event = event;
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * Called by execute(U) with new data and by execute(Map) with the stored info, each time
     * before a request starts.
     */
    public abstract void initInfo(U data);

    /**
     * Reached from the lambda in getObservable with the fingerprint and uuid supplied by
     * ObservableUtil.appendParams. It writes both into the shared AccountGlobal params before the
     * subclass builds its request from retrieveCodeMap.
     */
    final Observable<BizApiResponse<T>> fetchData(String fp, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "4f286a1501ee60328975e7968becad0e", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "4f286a1501ee60328975e7968becad0e", new Class[]{String.class, String.class}, Observable.class);
        }
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(fp);
        accountParams.setUuid(uuid);
        return fetchData(retrieveCodeMap);
    }

    /**
     * checkCodeMap is this presenter's own retrieveCodeMap, which stays empty until execute(Map)
     * merges entries in.
     */
    public abstract Observable<BizApiResponse<T>> fetchData(Map<String, String> checkCodeMap);

    /**
     * Errors from the request or from RxTransformer.handleResumeResult go to
     * onErrorYodaVerification. That method either swallows the error or re-emits it toward
     * onFailed.
     */
    @Override
    public Observable<BizApiResponse<T>> getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cdf5f777722160b3843230c8e6a03df", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cdf5f777722160b3843230c8e6a03df", new Class[0], Observable.class);
        }
        return ObservableUtil.appendParams((fp, uuid) -> fetchData(fp, uuid))
                .compose(RxTransformer.handleResumeResult())
                .onErrorResumeNext(throwable ->{
                    return onErrorYodaVerification(throwable);
                });
    }

    /**
     * Returns Observable.empty after opening verification, so the stream completes with no value
     * and no error. Any other case re-emits the original throwable, including a dead owner or a
     * failure while opening the screen.
     */
    public Observable<BizApiResponse<T>> onErrorYodaVerification(Throwable throwable){
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b92b1e45e2adf10365878a261cbda0f4", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b92b1e45e2adf10365878a261cbda0f4", new Class[]{Throwable.class}, Observable.class);
        }
        // Checked first so that nothing touches owner after onDestroy.
        if (!isAlive()) {
            return Observable.error(throwable);
        }
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            if (isNeedYoda(serverException)) {
                try {
                    // Loading has to be hidden here because the empty stream brings neither onNext
                    // nor onFailed, and either of those would otherwise hide it.
                    owner.dismissLoading();
                    YodaVerificationProvider.of(owner.getActivity(), mYodaMessage);
                    return Observable.empty();
                } catch (Exception e) {
                    // If getActivity or the provider throws, the original server error is reported
                    // instead of the new exception.
                    return Observable.error(throwable);
                }
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Registers the retry callback and stores mYodaMessage only when the provider says
     * verification is needed; onErrorYodaVerification depends on that side effect.
     */
    private boolean isNeedYoda(ServerException serverException) {
        if (PatchProxy.isSupport(new Object[]{serverException}, this, changeQuickRedirect, false, "33ca50e4dccbbe19071aa89a4b763a3f", 4611686018427387904L, new Class[]{ServerException.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{serverException}, this, changeQuickRedirect, false, "33ca50e4dccbbe19071aa89a4b763a3f", new Class[]{ServerException.class}, Boolean.TYPE);
        }
        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(serverException);
        if (builder.isNeedYoda()) {
            // The callback turns action and tag into request_code and response_code. For example,
            // action "a" and tag "b" become request_code=a and response_code=b. execute(Map) then
            // merges these into retrieveCodeMap and restarts. callFromYoda is set first so that
            // retry's onSubscribe skips showLoading.
            builder.fun2((action, tag) -> {
                callFromYoda = true;
                //添加yoda的requestCode、responseCode
                Map<String, String> responseErrorMap = new HashMap<>();
                responseErrorMap.put("request_code", action);
                responseErrorMap.put("response_code", tag);
                execute(responseErrorMap);
                return null;
            });
            mYodaMessage = builder.build();
            return true;
        }
        return false;

    }

    /**
     * Completion, including the empty stream after Yoda, needs no view work.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BizApiResponse<T> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "af32711cfcd8b1c345d070ca8bd009dc", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "af32711cfcd8b1c345d070ca8bd009dc", new Class[]{BizApiResponse.class}, Void.TYPE);
        }else {
            // A null result is dropped; otherwise loading is hidden and getData goes to
            // onPostSuccess.
            if (isAlive() && result != null) {
                owner.dismissLoading();
                owner.onPostSuccess(result.getData());
            }
        }
    }

    @Override
    public void onFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a2c8dfa51bd376e8aef7dd551d91facf", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a2c8dfa51bd376e8aef7dd551d91facf", new Class[]{Throwable.class}, Void.TYPE);
        }else {
            if (isAlive()) {
                owner.dismissLoading();
                // showUserError takes the owner and the throwable; the EpassportException it
                // returns is what onPostFailure receives.
                EpassportException epassportException = ExceptionHandler.showUserError(owner, e);
                owner.onPostFailure(epassportException);
            }
        }
    }

    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2e732fa733601e697599133ae5db191", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2e732fa733601e697599133ae5db191", new Class[0], Void.TYPE);
        }else {
            // A normal start shows loading; a Yoda retry only resets the flag, so the next
            // ordinary execute shows loading again.
            if (!callFromYoda) {
                owner.showLoading();
            } else {
                callFromYoda = false;
            }
        }
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1da0e2eb7926f7335c80dc3fc9baefb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1da0e2eb7926f7335c80dc3fc9baefb6", new Class[0], Void.TYPE);
        }else {
            // clear cancels the tracked subscriptions but leaves the composite usable for later
            // execute calls.
            mCompositeSubscription.clear();
            owner.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8b313358924deb0c1314f62f2520bcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8b313358924deb0c1314f62f2520bcb", new Class[0], Void.TYPE);
        }else {
            // After this, callbacks guarded by isAlive skip all view calls.
            owner = null;
        }
    }

    @Override
    public boolean isAlive() {
        // Utils.isAlive receives owner, which is null once onDestroy has run.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56f39795edd908f762e910d3bc81352e", 4611686018427387904L, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56f39795edd908f762e910d3bc81352e", new Class[0], Boolean.TYPE) : Utils.isAlive(owner);
    }

    /**
     * 执行一次获取验证码的请求
     * @param checkCodeMap
     */
    @Override
    public void execute(Map<String, String> checkCodeMap) {
        if (PatchProxy.isSupport(new Object[]{checkCodeMap}, this, changeQuickRedirect, false, "98bf9df78eb9f0ffbd384461d10c7a9a", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{checkCodeMap}, this, changeQuickRedirect, false, "98bf9df78eb9f0ffbd384461d10c7a9a", new Class[]{Map.class}, Void.TYPE);
        }else {
            // A null or empty map skips the merge and restarts with the existing retrieveCodeMap.
            // Otherwise initInfo runs again with the stored info, and the new entries are then
            // added on top of the earlier ones.
            if (checkCodeMap != null && !checkCodeMap.isEmpty()) {
                //TODO 此时info必然存在吗？
                initInfo(info);
                retrieveCodeMap.putAll(checkCodeMap);
            }
            execute();
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd89bd9dec5f2c5b1eb9dc60cea8325", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd89bd9dec5f2c5b1eb9dc60cea8325", new Class[0], Void.TYPE);
        }else {
            // The loader takes this presenter as its callbacks, so start drives getObservable and
            // the result callbacks above.
            if (sendLoader == null) {
                sendLoader = PassportObservableLoader.newInstance(this);
            }
            Subscription subscription = sendLoader.start();
            // start may return null; only non-null subscriptions are tracked for unSubscribe.
            if (subscription != null) {
                mCompositeSubscription.add(subscription);
            }
        }
    }

    @Override
    public void execute(U data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "befee9c9bd62818a773ae05f45be4609", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "befee9c9bd62818a773ae05f45be4609", new Class[]{Object.class}, Void.TYPE);
        }else {
            // initInfo must run before the request starts because subclasses build the request
            // from it. retrieveCodeMap is not reset, so codes from an earlier Yoda retry are still
            // sent.
            initInfo(data);
            execute();
        }
    }

}
