/*
 * Logs the current account out through the base API service and reports the outcome to an
 * ILogoutCallback. When no token is stored, no request is sent. Otherwise the request runs on the
 * io scheduler and its result is delivered on the Android main thread. Only a successful response
 * clears the persisted account and related accounts.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logout(ILogoutCallback callback) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; the same guard recurs in the methods below.
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "0385cb9e5e385f2198d90971152b4618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "0385cb9e5e385f2198d90971152b4618");
            return;
        }
        // An empty or null token means there is no session, so the callback gets the not-logged-in
        // text at once, on the caller's thread, and nothing is sent; callback must be non-null on
        // every path.
        if (TextUtils.isEmpty(EPassportPersistUtil.getToken())) {
            callback.onLogoutFailure(StringUtils.getString(R.string.epassport_login_unlogin));
            return;
        }
        LogUtils.message("LogoutRequest", "start logout");
        // An empty parameter map is sent; subscribeOn moves the call to io and observeOn brings
        // onNext and onError back to the main thread.
        EpassportBaseApiService.getInstance()
            .logout(new HashMap<>())
            .compose(RxTransformer.handleResumeResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SelfSafeSubscriber<>(
                new AbstractSubscriber<EPassportApiResponse<LogoutResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(
                            EPassportApiResponse<LogoutResult> logoutResultEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{logoutResultEPassportApiResponse}, this, changeQuickRedirect, false, "cb79315346ebe2f993f87564acf5bb8d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{logoutResultEPassportApiResponse}, this, changeQuickRedirect, false, "cb79315346ebe2f993f87564acf5bb8d");
                            return;
                        }
                        // Local account data is cleared before onLogoutSuccess, so the callback
                        // already sees a logged-out store.
                        if (logoutResultEPassportApiResponse.isSuccess()) {
                            LogUtils.message("LogoutRequest", "log out success!");
                            EPassportPersistUtil.clearAccount();
                            EPassportPersistUtil.clearRelatedAccounts();
                            callback.onLogoutSuccess();
                        } else {
                            LogUtils.message("LogoutRequest", "log out failed!");
                            // A refused logout forwards the response's status message, handing the
                            // generic logout-failed text to getStatusMessage; stored account data
                            // is left untouched.
                            callback.onLogoutFailure(logoutResultEPassportApiResponse.getStatusMessage(
                                    StringUtils.getString(R.string.epassport_logout_failed)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "02d8484bf29e06162c08deafddd371a1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "02d8484bf29e06162c08deafddd371a1");
                            return;
                        }
                        // Any stream error is logged and turned into the generic logout-failed
                        // text; the Throwable itself never reaches the callback.
                        LogUtils.error("LogoutRequest", e);
                        callback.onLogoutFailure(StringUtils.getString(R.string.epassport_logout_failed));
                    }
                }));
    }
}
