/*
 * Runs an account login as an RxJava chain and sends the result either to the owning view
 * controller or to a dialog that must be finished first. execute(info) lets the subclass fill
 * mAccountMap through initPassportData, then starts a loader that subscribes to getObservable,
 * whose request posts that map. A server error with code 2002 opens an SMS dialog and one that
 * needs Yoda opens Yoda verification; a successful user flagged as weak-password or sensitive
 * opens a dialog instead of being delivered. Dialog listeners and the Yoda callback start the
 * login again with extra parameters merged into mAccountMap, and isAlive checks guard most
 * callbacks after onDestroy clears the owner.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.util.i;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for account-login presenters: subclasses supply the request parameters and choose whether
 * the weak-password and Yoda steps apply. In every method, when PatchProxy.isSupport reports a
 * redirect for that method, the call goes to PatchProxy.accessDispatch and the body is skipped.
 */
public abstract class AbsAccountPresenter implements IExecutor<AccountLoginInfo>, PassportObservableLoader
        .LoaderCallbacks<BizApiResponse<User>>, ControllerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View controller that receives loading, success and failure calls; set to null by onDestroy.
     */
    private ViewControllerOwner<BizApiResponse<User>> owner;
    /**
     * Request parameters posted by execLogin; filled by initPassportData and extended with extra
     * entries when a verification step succeeds.
     */
    protected Map<String, String> mAccountMap;
    /**
     * Holds every login subscription so unSubscribe can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Created lazily on the first execute() and reused for each later attempt.
     */
    private PassportObservableLoader<BizApiResponse<User>> mLoader;
    private SimpleDialogFragment.DialogListener<Map<String, String>> smsListener;
    private SimpleDialogFragment.DialogListener<User> weakListener;
    private SimpleDialogFragment.DialogListener<User> senseListener;
    /**
     * Login input that execute(Map) passes back to initPassportData when it rebuilds the
     * parameters for a retry.
     */
    protected AccountLoginInfo mLoginInfo;
    /**
     * Set by the Yoda callback just before its retry so onSubscribe skips showing the loading
     * indicator once.
     */
    private boolean callFromYoda;
    /**
     * Built by isNeedYoda(ServerException) and read right after by onErrorYodaVerification, so the
     * two must run in that order.
     */
    private YodaVerificationProvider.YodaMessage mYodaMessage;

    /**
     * Sets up the parameter map, the subscription holder and three dialog listeners; none of them
     * starts a request.
     */
    public AbsAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "eaa2964b22aabd4992e259ae411c9df0", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "eaa2964b22aabd4992e259ae411c9df0", new Class[]{ViewControllerOwner.class}, Void.TYPE);
        } else {
            mAccountMap = new HashMap<>();
            mCompositeSubscription = new CompositeSubscription();
            this.owner = owner;
            // After the SMS dialog succeeds, its parameter map is merged into mAccountMap and the
            // login runs again, if the owner is still alive.
            this.smsListener = (map) -> {
                if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "81114ef392b87aab3830e80157eaf530", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "81114ef392b87aab3830e80157eaf530", new Class[]{Map.class}, Void.TYPE);
                } else if (isAlive()) {
                    execute(map);
                }
            };
            // After the weak-password dialog returns a user, the user is wrapped as a response and
            // still checked for sensitive fields, so a weak and sensitive account sees both
            // dialogs before success is reported.
            this.weakListener = (user) -> {
                if (PatchProxy.isSupport(new Object[]{owner, user}, this, changeQuickRedirect, false, "2fb5a89abed25995d4a7892be3684b56", 4611686018427387904L, new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{owner, user}, this, changeQuickRedirect, false, "2fb5a89abed25995d4a7892be3684b56", new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE);
                } else {
                    BizApiResponse response = new BizApiResponse<>(user, null);
                    if (filterSensitiveWords(response)) {
                        owner.onPostSuccess(response);
                    }
                }
            };
            // After the sensitive-field dialog returns a user, success is reported straight away
            // with no further filter.
            this.senseListener = (user) -> {
                if (PatchProxy.isSupport(new Object[]{owner, user}, this, changeQuickRedirect, false, "c3c0a12e5aaa059d72b1f06365a4bb6f", 4611686018427387904L, new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{owner, user}, this, changeQuickRedirect, false, "c3c0a12e5aaa059d72b1f06365a4bb6f", new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE);
                } else {
                    BizApiResponse response = new BizApiResponse<>(user, null);
                    if (isAlive()) {
                        owner.onPostSuccess(response);
                    }
                }
            };
        }
    }

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        // Order matters: operators after observeOn run on the main thread, so the error handlers
        // and filters can show dialogs. An error reaches the SMS handler first, and whatever it
        // passes on, including an error from opening the dialog, reaches the Yoda handler. Only
        // success items meet the filters, weak password before sensitive words; a handler that
        // returns empty or a filter that returns false ends the attempt without calling onNext.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82f81fced7ede422c767ca2280a0a5d4", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82f81fced7ede422c767ca2280a0a5d4", new Class[0], Observable.class) : ObservableUtil.appendParams(this::execLogin).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(this::onErrorSMSVerification).onErrorResumeNext(this::onErrorYodaVerification).filter(this::filterWeakPassword).filter(this::filterSensitiveWords);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Reached only by responses that passed both filters.
     */
    @Override
    public void onNext(BizApiResponse<User> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a3b31f9d75343220887d4a2d61af46ac", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a3b31f9d75343220887d4a2d61af46ac", new Class[]{BizApiResponse.class}, Void.TYPE);
        } else if (isAlive()) {
            owner.dismissLoading();
            owner.onPostSuccess(data);
            i.a().a(SMSVerificationFragment.EVENT_TAG);
        }
    }

    /**
     * ExceptionHandler.showUserError turns the throwable into the EpassportException that is then
     * given to the owner.
     */
    @Override
    public void onFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "448bd8eca4e8129b0400bc3e9e7a9f65", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "448bd8eca4e8129b0400bc3e9e7a9f65", new Class[]{Throwable.class}, Void.TYPE);
        } else if (isAlive()) {
            owner.dismissLoading();
            EpassportException e = ExceptionHandler.showUserError(owner, throwable);
            owner.onPostFailure(e);
        }
    }

    /**
     * Shows loading for each new subscription unless the Yoda flag is set.
     */
    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dbb23e7a993c119b79a7b227d2021a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dbb23e7a993c119b79a7b227d2021a8", new Class[0], Void.TYPE);
        } else if (!callFromYoda) {
            owner.showLoading();
        } else {
            // A retry started by the Yoda callback skips the loading indicator once
            callFromYoda = false;
        }

    }

    /**
     * Entry point for a fresh login: the subclass builds the parameters from info before the
     * request starts.
     */
    @Override
    public void execute(AccountLoginInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "1d4b199d451e3155b02233365e99256b", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "1d4b199d451e3155b02233365e99256b", new Class[]{AccountLoginInfo.class}, Void.TYPE);
        } else {
            initPassportData(info);
            execute();
        }
    }

    /**
     * Starts one login attempt with the current mAccountMap; a null subscription from the loader
     * is simply not tracked.
     */
    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50f6ca7ae0c51ad7903a16320beb4af0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50f6ca7ae0c51ad7903a16320beb4af0", new Class[0], Void.TYPE);
        } else {
            if (mLoader == null) {
                mLoader = PassportObservableLoader.newInstance(this);
            }
            Subscription subscription = mLoader.start();
            if (subscription != null) mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Used by the SMS listener and the Yoda callback. With a non-empty map the parameters are
     * rebuilt from mLoginInfo and the extra entries laid on top, so a key in the map replaces the
     * one from initPassportData; with a null or empty map the login repeats with mAccountMap
     * unchanged.
     */
    @Override
    public void execute(Map<String, String> replenishParamsMap) {
        if (PatchProxy.isSupport(new Object[]{replenishParamsMap}, this, changeQuickRedirect, false, "c7abfa42a425712889a49ee6a755e164", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replenishParamsMap}, this, changeQuickRedirect, false, "c7abfa42a425712889a49ee6a755e164", new Class[]{Map.class}, Void.TYPE);
        } else {
            if (replenishParamsMap != null && !replenishParamsMap.isEmpty()) {
                initPassportData(mLoginInfo);
                this.mAccountMap.putAll(replenishParamsMap);
            }
            execute();
        }
    }

    /**
     * clear() cancels the tracked subscriptions but leaves the composite usable for later execute
     * calls. owner is used here without a check, so this needs to run before onDestroy.
     */
    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48f8c859a467d08608a98ad79b7947da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48f8c859a467d08608a98ad79b7947da", new Class[0], Void.TYPE);
        } else {
            mCompositeSubscription.clear();
            owner.dismissLoading();
        }
    }

    /**
     * Drops the owner reference; the guarded callbacks then pass this null owner to Utils.isAlive
     * through isAlive.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ce264c80261837af48f0ef034fa4325", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ce264c80261837af48f0ef034fa4325", new Class[0], Void.TYPE);
        } else {
            this.owner = null;
        }
    }

    @Override
    public boolean isAlive() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2bce1068a4c9f5f2588d69026d203c1", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2bce1068a4c9f5f2588d69026d203c1", new Class[0], Boolean.TYPE)).booleanValue() : Utils.isAlive(owner);
    }

    /**
     * Gets the fingerprint and uuid through ObservableUtil.appendParams and writes them into the
     * global BizInitParams before the request, so the global values always match the latest
     * attempt.
     */
    final Observable<BizApiResponse<User>> execLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c83eb40c9b6c7df6aec98586421bfb77", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c83eb40c9b6c7df6aec98586421bfb77", new Class[]{String.class, String.class}, Observable.class);
        } else {
            BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
            accountParams.setFingerPrint(fingerPrint);
            accountParams.setUuid(uuid);
            return ApiHelper.getInstance().loginWithAccountV2(mAccountMap);
        }
    }

    /**
     * Must fill mAccountMap with the keys this class reads, such as login and password, for the
     * request and the SMS dialog.
     */
    public abstract void initPassportData(@NonNull AccountLoginInfo loginInfo);

    /**
     * When false, filterWeakPassword lets every response through.
     */
    public abstract boolean isNeedWeakPassWord();

    /**
     * When false, isNeedYoda(ServerException) returns false and Yoda errors pass on as failures.
     */
    public abstract boolean isNeedYoda();

    /**
     * Returns true to let the response continue. A successful response whose user is weak-password
     * is saved, the weak-password dialog is shown and false is returned; the listener then
     * continues the flow. If the dialog cannot be opened the response passes. When the owner is
     * not alive the result is false, so nothing is delivered.
     */
    final boolean filterWeakPassword(BizApiResponse<User> userBizApiResponse) {
        boolean result = true;
        if (PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "772cdf4f24d1ad8350297235ed17d534", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "772cdf4f24d1ad8350297235ed17d534", new Class[]{BizApiResponse.class}, Boolean.TYPE)).booleanValue();
        } else if (!isNeedWeakPassWord()) {
            return result;
        } else {
            if (isAlive()) {
                // A null response or a failed one counts as not weak and passes through.
                boolean weak = userBizApiResponse != null && userBizApiResponse.isSuccess() && userBizApiResponse.getData().isWeakPassword();
                if (weak) {
                    StoreDelegate.saveUserInfo(owner.getActivity(), userBizApiResponse.getData());
                    try {
                        callWeakPassword();
                    } catch (EpassportException e) {
                        return result;
                    }
                    owner.dismissLoading();
                } else {
                    return result;
                }
            }
            return false;
        }
    }

    /**
     * Turns error code 2002 into an SMS dialog and an empty result, so neither onNext nor onFailed
     * runs for this attempt. For example, code 2002 shows the dialog, while any other code, or a
     * throwable that is not a ServerException, is passed on unchanged to the Yoda handler.
     */
    final Observable<BizApiResponse<User>> onErrorSMSVerification(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2dabac4c1f30e5e04e2dc6a642056614", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2dabac4c1f30e5e04e2dc6a642056614", new Class[]{Throwable.class}, Observable.class);
        } else {
            if (!isAlive()) return Observable.error(throwable);
            if (throwable instanceof ServerException) {
                ServerException e = (ServerException) throwable;
                // Code 2002 asks for an SMS verification before login can go on
                if (e.code == 2002) {
                    try {
                        callSMSVerificationDialog(e);
                    } catch (EpassportException e1) {
                        // If the dialog cannot be shown, that exception replaces the server error
                        // for the next handler.
                        return Observable.error(e1);
                    }
                    owner.dismissLoading();
                    return Observable.empty();
                }
            }
            return Observable.error(throwable);
        }
    }

    /**
     * When isNeedYoda approves the error, Yoda verification is opened with the message it just
     * built and the attempt ends empty; the retry comes later from the callback set in isNeedYoda.
     * Any exception from opening it becomes the error that onFailed gets.
     */
    final Observable<BizApiResponse<User>> onErrorYodaVerification(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "8d84cfc70f97661ed65a743b6580cc5b", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "8d84cfc70f97661ed65a743b6580cc5b", new Class[]{Throwable.class}, Observable.class);
        } else if (!isAlive()) {
            return Observable.error(throwable);
        } else {
            if (throwable instanceof ServerException && isNeedYoda((ServerException) throwable)) {
                try {
                    YodaVerificationProvider.of(owner.getActivity(), mYodaMessage);
                } catch (Exception e) {
                    return Observable.error(e);
                }
                owner.dismissLoading();
                return Observable.empty();
            } else {
                return Observable.error(throwable);
            }
        }
    }


    /**
     * The weak-password dialog reports back through weakListener.
     */
    private void callWeakPassword() throws EpassportException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef0dc65cea56bd0d1c5458be6196f52a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef0dc65cea56bd0d1c5458be6196f52a", new Class[0], Void.TYPE);
        } else {
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);
        }
    }

    /**
     * Copies the current login parameters and the masked mobile from the error into the dialog's
     * arguments. The map keys part_key, part_type and dynamic_bg_source are stored under the
     * argument names partKey, partType and mBgSource; a key missing from mAccountMap is stored as
     * null. The dialog reports back through smsListener.
     */
    private void callSMSVerificationDialog(ServerException e) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "df6a3e64c5dc34759543354f7d1af57d", 4611686018427387904L, new Class[]{ServerException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "df6a3e64c5dc34759543354f7d1af57d", new Class[]{ServerException.class}, Void.TYPE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("login", mAccountMap.get("login"));
            bundle.putString("password", mAccountMap.get("password"));
            bundle.putString("maskmobile", e.getMaskMobile());
            bundle.putString("partKey", mAccountMap.get("part_key"));
            bundle.putString("partType", mAccountMap.get("part_type"));
            bundle.putString("mBgSource", mAccountMap.get("dynamic_bg_source"));
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SMSVerificationFragment.class, smsListener, bundle);
        }
    }


    /**
     * Asks YodaVerificationProvider whether the error needs verification. If it does, registers a
     * callback that retries the login with request_code and response_code added, stores the built
     * message in mYodaMessage and returns true.
     */
    private boolean isNeedYoda(ServerException e) {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e2b60da1980f7728689106216de196af", 4611686018427387904L, new Class[]{ServerException.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e2b60da1980f7728689106216de196af", new Class[]{ServerException.class}, Boolean.TYPE)).booleanValue();
        } else if (!isNeedYoda()) {
            return result;
        } else {
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(e);
            if (builder.isNeedYoda()) {
                builder.fun2((requestCode, responseCode) -> {
                    if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "348fcc312db781241ed4688735f32476", 4611686018427387904L, new Class[]{String.class, String.class}, Void.class)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "348fcc312db781241ed4688735f32476", new Class[]{String.class, String.class}, Void.class);
                    } else {
                        // Set before execute so the onSubscribe that this retry triggers sees it.
                        callFromYoda = true;
                        Map<String, String> replenishMap = new HashMap<>();
                        replenishMap.put("request_code", requestCode);
                        replenishMap.put("response_code", responseCode);
                        execute(replenishMap);
                        return null;
                    }
                });
                mYodaMessage = builder.build();
                return true;
            }
            return result;
        }
    }

    /**
     * Returns true when the user may be delivered: the owner is alive and the response, its user,
     * or all three sensitive flags are absent or not set. For example, contact 0, login 1 and name
     * 0 means a change is needed: the user is saved, the change dialog is shown and false is
     * returned. When the owner is not alive it returns false.
     */
    public boolean filterSensitiveWords(BizApiResponse<User> user) {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "c864e7a76183889de29323bbbc2e0525", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "c864e7a76183889de29323bbbc2e0525", new Class[]{BizApiResponse.class}, Boolean.TYPE)).booleanValue();
        } else if (!isAlive()) {
            return result;
        } else {
            if (user == null) return true;
            User data = user.getData();
            if (data == null) return true;
            // Only a flag equal to 1 counts; any other value is treated as not sensitive.
            boolean needModify = data.getContactSensitive() == 1 || data.getLoginSensitive() == 1 || data.getNameSensitive() == 1;
            if (needModify) {
                StoreDelegate.saveUserInfo(owner.getActivity(), data);
                showChangeSensitiveDialog(data);
                owner.dismissLoading();
            } else {
                return true;
            }
            return result;
        }
    }

    /**
     * Passes the user to the change dialog as a serializable argument; senseListener reports the
     * result. If the dialog cannot be opened the stack trace is printed and nothing else happens,
     * so the login result is not reported to the owner.
     */
    public void showChangeSensitiveDialog(User data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "11085547a3232475efbb93170f6d294e", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "11085547a3232475efbb93170f6d294e", new Class[]{User.class}, Void.TYPE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", data);
            try {
                DialogFragmentProvider.of(owner.getOwnerFragmentManager(),
                        SensetiveModifyFragment.class, senseListener, bundle);
            } catch (EpassportException e) {
                e.printStackTrace();
            }
        }
    }
}
