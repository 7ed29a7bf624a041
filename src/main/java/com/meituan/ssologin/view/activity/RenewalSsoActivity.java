/*
 * Renews the SSO login, either silently or with a loading view. If a client id was passed,
 * onCreate fills in a missing in-memory TGC by decrypting the copy kept in preferences, then asks
 * TgcLoginPresenter to log in with it. The presenter answers through the TgcLoginView callbacks. A
 * success stores the TGC encrypted and reports the ssoid, a challenge opens AuthActivity, and
 * failures go through showErrorCode. A login result that comes back later through start reaches
 * onNewIntent and is handled like a success. The success and failure paths both notify
 * LoginSession's listeners, reset its renewal flag, clear the listeners and finish through
 * finishDelayed.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.StatusListener;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.TgcLoginPresenter;
import com.meituan.ssologin.utils.DeviceToken;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 无感检测SSOID续期
 */
public class RenewalSsoActivity extends AppCompatActivity implements TgcLoginView {
    /**
     * Each method checks this field through PatchProxy.isSupport first; when that returns true,
     * accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "key_client_id" extra; when it is null, onCreate starts no TGC login.
     */
    private String clientId;
    /**
     * The same instance encrypts the TGC before it is stored under "key_tgc" and decrypts it when
     * it is read back.
     */
    private DeviceToken tgcCipher;
    private TgcLoginPresenter presenter;
    /**
     * Hidden in onCreate when showUi is false; no other code here changes it.
     */
    private View loadingView;
    private boolean showUi;
    /**
     * Set once AuthActivity has been opened, so that returning to this screen is treated as an
     * ended attempt.
     */
    private boolean authStarted;

    public RenewalSsoActivity() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "96fabfca8990cd1d68e726fc9c67090f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "96fabfca8990cd1d68e726fc9c67090f");
            return;
        } else {
            // Defaults to showing the loading view; onCreate overwrites it from the "key_show_ui"
            // extra, which also defaults to true.
            this.showUi = true;
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] arrobject = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "486e295292223563b9d2910cffb58cc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "486e295292223563b9d2910cffb58cc9");
            return;
        } else {
            super.onCreate(bundle);
            this.setContentView(ResourceIds.Layout2.activity_authorization);
            // The same alpha animations are used again when finishDelayed closes the screen, so it
            // fades in and out like a dialog.
            this.overridePendingTransition(ResourceIds.Anim.open_alpha_dialog, ResourceIds.Anim.close_alpha_dialog);
            DeviceUiUtils.logWithClassTag(this, "\u6253\u5f00ssoid\u7eed\u671f\u9875\u9762");
            this.loadingView = this.findViewById(ResourceIds.Id.loading_content);
            this.clientId = this.getIntent().getStringExtra("key_client_id");
            this.showUi = this.getIntent().getBooleanExtra("key_show_ui", true);
            if (!this.showUi) {
                this.loadingView.setVisibility(View.GONE);
            }
            // Both objects are created before the login request, since the presenter's callbacks
            // use tgcCipher to store the TGC.
            this.tgcCipher = new DeviceToken();
            this.presenter = new TgcLoginPresenter(this);
            // Without a "key_client_id" extra no login request is made, and the screen only reacts
            // to onNewIntent, onResume and onDestroy.
            if (this.clientId != null) {
                // Preferences are consulted only when the in-memory TGC is empty. If the stored
                // value is also empty, the login below still runs, with the empty TGC.
                if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                    String tgcEncode = SsoPreferences.getInstance().getString("key_tgc", "");
                    DeviceUiUtils.logWithClassTag(this, "tgclogin tgcEncode empty=" + TextUtils.isEmpty(tgcEncode));
                    if (!TextUtils.isEmpty(tgcEncode)) {
                        LoginInfo.getInstance().setTgc(this.tgcCipher.decrypt(tgcEncode));
                    }
                }
                this.presenter.loginWithAuth(this.clientId, LoginInfo.getInstance().getTgc());
            }
            return;
        }
    }

    public static void start(Activity activity, String loginResult) {
        Object[] arrobject = new Object[]{activity, loginResult};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, null, changeQuickRedirect, true, "d2f1d23cfc273c33bef1a722cca52884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, null, changeQuickRedirect, true, "d2f1d23cfc273c33bef1a722cca52884");
            return;
        } else {
            Intent intent = new Intent(activity, RenewalSsoActivity.class);
            // CLEAR_TOP together with SINGLE_TOP clears the screens above an existing instance,
            // and that instance gets onNewIntent instead of being created again; a new instance
            // opens only when none is in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("login_result", loginResult);
            activity.startActivity(intent);
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] arrobject = new Object[]{intent};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "6b803eeb5e69c07de197013f763f8536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "6b803eeb5e69c07de197013f763f8536");
            return;
        }
        super.onNewIntent(intent);
        String loginResult = intent.getStringExtra("login_result");
        DeviceUiUtils.logWithClassTag(this, "\u8d70\u4e86new intent\u4e2d\u7684 \u767b\u5f55\u6210\u529f");
        // A missing result counts as a failure: listeners are told with code -1 and the screen
        // finishes.
        if (TextUtils.isEmpty(loginResult)) {
            this.showErrorCode(-1, "\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(loginResult);
                String ssoid = jsonObject.optString("ssoid");
                String tgc = jsonObject.optString("tgc");
                int tgcCookieExpireTime = jsonObject.optInt("tgcCookieExpireTime");
                String tgcCookieName = jsonObject.optString("tgcCookieName");
                String account = jsonObject.optString("account");
                // The TGC is stored before the ssoid is checked, so a result that has a TGC but no
                // ssoid still updates preferences.
                String tgcEncode = this.tgcCipher.encrypt(tgc);
                if (!TextUtils.isEmpty(tgcEncode)) {
                    SsoPreferences.getInstance().putString2("key_tgc", tgcEncode);
                }
                if (TextUtils.isEmpty(ssoid)) {
                    this.showErrorCode(-1, "\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
                } else {
                    // Clearing the listeners after the success callbacks means the failListeners
                    // call in onDestroy has nobody left to tell, so listeners hear only the
                    // success.
                    for (StatusListener statusListener : LoginSession.instance.getListeners()) {
                        statusListener.onSuccess(ssoid);
                    }
                    LoginSession.instance.setRenewing(Boolean.valueOf(false));
                    LoginSession.instance.clearListeners();
                    this.finishDelayed();
                }
            } catch (Exception e) {
                // Malformed JSON is only printed: no listener is told here and the screen stays
                // open, until onDestroy reports failure to whoever is still registered.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTgcChallenge(int tgcErrorCode, String tgc, String account, List<String> bizTypes, String authInfo, String authExtra, List<AuthFactor> authFactorList) {
        Object[] arrobject = new Object[]{tgcErrorCode, tgc, account, bizTypes, authInfo, authExtra, authFactorList};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "b815ff16772cb9cfa24026f1debd1ca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "b815ff16772cb9cfa24026f1debd1ca9");
            return;
        }
        // The lists are cast to ArrayList to suit AuthActivity.start.
        AuthActivity.start(this, account, (ArrayList)bizTypes, authInfo, authExtra, (ArrayList)authFactorList);
        DeviceUiUtils.logWithClassTag(this, "onLoginAuth");
        // onResume checks this flag when the user comes back from AuthActivity.
        this.authStarted = true;
    }

    @Override
    public void onTgcLoginSuccess(TgcLoginResponse tgcLoginResponse) {
        Object[] arrobject = new Object[]{tgcLoginResponse};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "20428d6c45dc801c95503492f48df902", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "20428d6c45dc801c95503492f48df902");
            return;
        }
        // A null response or null data is ignored entirely, so the screen stays open and the
        // listeners wait.
        if (tgcLoginResponse != null && tgcLoginResponse.getData() != null) {
            String tgcEncode = this.tgcCipher.encrypt(tgcLoginResponse.getData().getTgc());
            if (!TextUtils.isEmpty(tgcEncode)) {
                SsoPreferences.getInstance().putString2("key_tgc", tgcEncode);
            }
            if (TextUtils.isEmpty(tgcLoginResponse.getData().getSsoid())) {
                this.showErrorCode(-1, "\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
            } else {
                DeviceUiUtils.logWithClassTag(this, "getSsoIdSuccess");
                for (StatusListener statusListener : LoginSession.instance.getListeners()) {
                    statusListener.onSuccess(tgcLoginResponse.getData().getSsoid());
                }
                LoginSession.instance.setRenewing(Boolean.valueOf(false));
                LoginSession.instance.clearListeners();
                this.finishDelayed();
            }
        }
    }

    @Override
    public void onResume() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "294575189c73c65af432a95e2f929f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "294575189c73c65af432a95e2f929f42");
            return;
        }
        super.onResume();
        // onResume also runs on first show, but the flag is false then. When a result comes back
        // through start, onNewIntent runs before onResume, so the success has already cleared the
        // listeners and this failure call reaches none of them.
        if (this.authStarted) {
            DeviceUiUtils.logWithClassTag(this, "\u7528\u6237\u4e3b\u52a8\u8fd4\u56de");
            this.showErrorCode(-1, "\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
        }
    }

    /**
     * The loading view is controlled only by showUi, so the progress callbacks do nothing.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Plain error messages are dropped; only showErrorCode and showInfo end the screen.
     */
    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void showInfo(String info) {
        Object[] arrobject = new Object[]{info};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "ac812af543b5479d17e1233ed5ad32d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "ac812af543b5479d17e1233ed5ad32d2");
            return;
        }
        // Any info message ends the renewal as a failure with code -1.
        this.showErrorCode(-1, info);
    }

    @Override
    public void needDegraded() {
    }

    @Override
    public void showErrorCode(int errorCode, String errorMessage) {
        Object[] arrobject = new Object[]{errorCode, errorMessage};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "9da3e180494d9cecf3a0485bd4c76652", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "9da3e180494d9cecf3a0485bd4c76652");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "getSsoIdFailed" + errorMessage);
        // Listeners are told and cleared before the finish is scheduled, so the failListeners call
        // in onDestroy reaches none of them again.
        failListeners(errorCode, errorMessage);
        this.finishDelayed();
    }

    /**
     * Tells every registered listener of the failure, resets the renewal flag and clears the list.
     */
    private static void failListeners(int errorCode, String errorMessage) {
        for (StatusListener statusListener : LoginSession.instance.getListeners()) {
            statusListener.onFailure(errorCode, errorMessage);
        }
        LoginSession.instance.setRenewing(Boolean.valueOf(false));
        LoginSession.instance.clearListeners();
    }

    @Override
    public void onDestroy() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "8425f904d2d8f0a447073b021b5fc3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "8425f904d2d8f0a447073b021b5fc3b8");
            return;
        }
        // Resetting here as well means closing the screen before any result still leaves the
        // session not renewing. Listeners still registered at this point are told of failure.
        this.presenter.detachView();
        failListeners(-1, "\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
        super.onDestroy();
    }

    /**
     * Observable.timer emits on its default scheduler even with a zero delay, so finish and the
     * closing animation run asynchronously rather than inside the calling callback.
     */
    private void finishDelayed() {
        Object[] arrobject = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = RenewalSsoActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect, false, "7d0b25b07b1ecadfc1d76e868505eeb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect, false, "7d0b25b07b1ecadfc1d76e868505eeb4");
            return;
        }
        io.reactivex.Observable.timer(0L, TimeUnit.MILLISECONDS).subscribe(new Consumer(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void finishActivity(Long l) throws Exception {
                Object[] arrobject = new Object[]{l};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect2, false, "0e1ff68b6850acee99369df72b0fcfb4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect2, false, "0e1ff68b6850acee99369df72b0fcfb4");
                    return;
                } else {
                    RenewalSsoActivity.this.finish();
                    RenewalSsoActivity.this.overridePendingTransition(ResourceIds.Anim.open_alpha_dialog, ResourceIds.Anim.close_alpha_dialog);
                    return;
                }
            }

            @Override
            public void accept(Object object) throws Exception {
                this.finishActivity((Long)object);
            }
        }, new Consumer(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleError(Throwable throwable) throws Exception {
                Object[] arrobject = new Object[]{throwable};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(arrobject, this, changeQuickRedirect2, false, "dc78eb325e36dc3e43239cfb94a85c5d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrobject, this, changeQuickRedirect2, false, "dc78eb325e36dc3e43239cfb94a85c5d");
                    return;
                } else {
                    // A timer error is only printed, and the screen is then not finished by this
                    // call.
                    throwable.printStackTrace();
                    return;
                }
            }

            @Override
            public void accept(Object object) throws Exception {
                this.handleError((Throwable)object);
            }
        });
    }
}
