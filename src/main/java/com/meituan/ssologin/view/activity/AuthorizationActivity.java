/*
 * Runs a single-sign-on authorization screen that turns a stored or freshly obtained TGC into an
 * ssoid for the callbacks registered with AuthManager. onCreate reads the client id and, when
 * memory holds no TGC, restores the encrypted one from SsoPreferences. It then asks
 * TgcLoginPresenter to log in, and the presenter answers through the TgcLoginView methods. Success
 * hands the ssoid to the callbacks, while showError opens an external web view whose result comes
 * back through onActivityResult and either retries the login with a new TGC or fails. Both a
 * non-empty ssoid and every showInfo call clear the callbacks and close the screen after a 500 ms
 * delay.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.AuthManager;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.callback.AuthCallback;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.TgcLoginPresenter;
import com.meituan.ssologin.utils.DeviceToken;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each non-empty method first offers the call to PatchProxy and returns early when a patch handles
 * it, so the body after that check runs only when no patch is active.
 */
public class AuthorizationActivity extends AppCompatActivity implements TgcLoginView {

    // Hot-fix hook filled in by Robust; when set, calls are redirected to the patch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate with this activity passed in as its TgcLoginView; it sends the login
     * request from onCreate and the retry after a successful external authorization.
     */
    private TgcLoginPresenter presenter;
    /**
     * Encrypts a TGC before it is written under "key_tgc" and decrypts it when read back, so the
     * preference store holds only the ciphertext.
     */
    private DeviceToken tokenCipher;
    /**
     * Set from the "key_client_id" extra and reused for the retry in onActivityResult.
     */
    private String clientId;
    /**
     * Only decides whether the loading view stays visible.
     */
    private boolean showUi;
    private View loadingView;
    

    public AuthorizationActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee281922a0a1e5f78ac551e5112fa4df", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee281922a0a1e5f78ac551e5112fa4df");
            return;
        }
        // Default true; onCreate overwrites it from the "key_show_ui" extra, which also defaults
        // to true.
        showUi = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "42e481fe952c1b84c346cb0de35f894c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "42e481fe952c1b84c346cb0de35f894c");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_authorization);
        // The same alpha pair is passed again when finishing, so the screen fades in and out like
        // a dialog.
        overridePendingTransition(ResourceIds.Anim.open_alpha_dialog, ResourceIds.Anim.close_alpha_dialog);
        DeviceUiUtils.logWithClassTag(this, "打开了授权页面");
        loadingView = findViewById(ResourceIds.Id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        showUi = getIntent().getBooleanExtra("key_show_ui", true);
        // GONE rather than INVISIBLE, so the loading view takes no layout space when the caller
        // asked for no UI.
        if (!showUi) {
            loadingView.setVisibility(View.GONE);
        }
        tokenCipher = new DeviceToken();
        presenter = new TgcLoginPresenter(this);
        // Without a client id no login request is sent from here.
        if (clientId != null) {
            // Restore the stored (encrypted) TGC when none is held in memory
            if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                // The empty-string default makes a missing entry fail the isEmpty check, leaving
                // the in-memory TGC untouched.
                String tgc = SsoPreferences.getInstance().getString("key_tgc", "");
                if (!TextUtils.isEmpty(tgc)) {
                    LoginInfo.getInstance().setTgc(tokenCipher.decrypt(tgc));
                }
            }
            // The TGC passed may still be null or empty when nothing was stored or cached.
            presenter.login(clientId, LoginInfo.getInstance().getTgc());
        }
    }

    @Override
    public void onTgcChallenge(int code,
                               String title,
                               String tgc,
                               List<String> tgs,
                               String needCaptcha,
                               String captchaUrl,
                               List<AuthFactor> authFactors) {

    }

    @Override
    public void onTgcLoginSuccess(TgcLoginResponse response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ce6748090ceaa00650591b3a34a6f0ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ce6748090ceaa00650591b3a34a6f0ab");
            return;
        }
        // A null response or null data leads to no callback and no finish.
        if (response != null && response.getData() != null) {
            // The new TGC is encrypted and stored before the ssoid is checked, so it is kept even
            // when the ssoid turns out empty; an empty ciphertext is not written.
            String tgc = tokenCipher.encrypt(response.getData().getTgc());
            if (!TextUtils.isEmpty(tgc)) {
                SsoPreferences.getInstance().putString2("key_tgc", tgc);
            }
            if (!TextUtils.isEmpty(response.getData().getSsoid())) {
                // Every registered callback gets the ssoid; the flag reset and clearCallbacks that
                // follow repeat the order used in showInfo, and the screen closes 500 ms later.
                for (AuthCallback callback : AuthManager.instance.getCallbacks()) {
                    callback.onSuccess(response.getData().getSsoid());
                }
                AuthManager.instance.setLoggedIn(false);
                AuthManager.instance.clearCallbacks();
                finishAfterDelay();
            } else {
                // An empty ssoid is handled as a failure: showInfo calls onFailure on the
                // callbacks and closes the screen.
                showInfo("登录信息为空");
            }
        }
    }

    // Opens the given link in the messenger app's web view and waits for its result
    @Override
    public void showError(String linkUrl) {
        Object[] args = {linkUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f42beff8e1fd50a1b8eb88560cd53ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f42beff8e1fd50a1b8eb88560cd53ed4");
            return;
        }
        // Request code 1 must match the check in onActivityResult. If starting the activity
        // throws, the trace is printed and the failure is reported through showInfo.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imapp://www.company.example/NAWebview"));
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("link_url", linkUrl);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e1) {
            e1.printStackTrace();
            showInfo("无法打开大象授权页面");
        }
    }

    @Override
    public void showInfo(String info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "21fc4a578056e329e6c764271e3ae8ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "21fc4a578056e329e6c764271e3ae8ed");
            return;
        }
        // Each callback receives the message with the "授权失败:" prefix, so showInfo("x") yields
        // onFailure("授权失败:x").
        for (AuthCallback callback : AuthManager.instance.getCallbacks()) {
            callback.onFailure("授权失败:" + info);
        }
        // The logged-in flag is set false and the callbacks are cleared only after they have all
        // been notified, then the delayed finish follows.
        AuthManager.instance.setLoggedIn(false);
        AuthManager.instance.clearCallbacks();
        finishAfterDelay();
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void showErrorCode(int code, String errorInfo) {
        Object[] args = {new Integer(code), errorInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da2b142eb8e5d5269a90972b2a7f2737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "da2b142eb8e5d5269a90972b2a7f2737");
            return;
        }
        // The numeric code is not used; only errorInfo reaches the callbacks through showInfo.
        showInfo(errorInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "361aaa23a63719db0404068fbce4650d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "361aaa23a63719db0404068fbce4650d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one sent from showError; results for other codes are ignored here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A successful result without data returns at once: no callback is notified and
                // the screen stays open.
                if (data == null) {
                    return;
                }
                // A missing "code" extra yields -1, which falls to the default branch, so the
                // callbacks get the unknown-error message and the screen closes.
                int code = data.getIntExtra("code", -1);
                String tgc = data.getStringExtra("tgc");
                switch (code) {
                    case 20100:
                        showInfo("大象Oauth用户拒绝授权");
                        break;
                    case 20101:
                        showInfo("未从大象Oauth获取到用户信息");
                        break;
                    case 200:
                        // Code 200 retries the login with the returned TGC, then caches it in
                        // LoginInfo and stores its encrypted form; login receives the TGC
                        // directly, so setting LoginInfo afterwards does not change what is sent.
                        presenter.login(clientId, tgc);
                        LoginInfo.getInstance().setTgc(tgc);
                        String tem = tokenCipher.encrypt(tgc);
                        if (!TextUtils.isEmpty(tem)) {
                            SsoPreferences.getInstance().putString2("key_tgc", tem);
                        }
                        break;
                    case 504:
                        showInfo("授权超时，请重试");
                        break;
                    default:
                        showInfo("从大象授权遇到未知错误");
                }
            } else if (resultCode == RESULT_CANCELED) {
                showInfo("您已取消授权");
            }
        }
    }

    private void finishAfterDelay() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cc98bd32ee0664adc50eceb5c0b1588c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cc98bd32ee0664adc50eceb5c0b1588c");
            return;
        }
        // Observable.timer emits one value after 500 ms; the first consumer closes the activity
        // with the same fade used on opening, and the second only prints a timer error.
        io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Long aLong) throws Exception {
                        Object[] args = {aLong};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9287f0f4d12112e8c74db830b461dd4c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9287f0f4d12112e8c74db830b461dd4c");
                            return;
                        }
                        finish();
                        // Called right after finish so the fade pair applies to the closing
                        // transition.
                        overridePendingTransition(ResourceIds.Anim.open_alpha_dialog, ResourceIds.Anim.close_alpha_dialog);
                    }
                }, new Consumer<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Object[] args = {throwable};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "08cb03c00e94b4a6b2d2d78b827212f0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "08cb03c00e94b4a6b2d2d78b827212f0");
                            return;
                        }
                        // A timer error is only printed, and the activity is then not finished by
                        // this method.
                        throwable.printStackTrace();
                    }
                });
    }
}
