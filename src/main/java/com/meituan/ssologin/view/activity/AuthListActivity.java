/*
 * Shows the verification factors that the caller passed in through intent extras as a two-column
 * grid, and sends each tapped factor to its next step. SMS and password factors open other
 * activities. Trusted-device and face factors ask AssistedAuthPresenter for a Yoda code. The
 * presenter answers through the LoginView callbacks: showErrorWithType runs a YodaConfirm flow and
 * passes its codes back to the presenter, and onLoginSuccess and onNextStep copy the returned
 * login data into a JSON token string for the next screen. Most methods first ask
 * PatchProxy.isSupport; when it returns true, the call goes to accessDispatch and the body is
 * skipped.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.SsoManager;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedAuthPresenter;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.view.adapter.AuthFactorAdapter;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.widget.AlternatingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 辅助验证方式选择界面
 */
public class AuthListActivity extends AppCompatActivity implements LoginView {
    /**
     * Redirect handed to PatchProxy by the guards of this class; each anonymous class below
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private RecyclerView recyclerView;
    private AuthFactorAdapter authFactorAdapter;
    private AssistedAuthPresenter presenter;
    private DialogHelper dialogHelper;
    /**
     * Read from the intent in onCreate and passed to every presenter call and to each follow-up
     * activity.
     */
    private String userName;
    /**
     * Factors shown in the grid, read back as a Serializable extra; null or empty leaves the
     * adapter untouched.
     */
    private ArrayList<AuthFactor> factorList;
    /**
     * Forwarded to the SMS and password screens; the SMS screen also gets interCode.
     */
    private String phone;
    private String interCode;

    /**
     * Packs the four values under the same intent keys that onCreate reads back, so a key renamed
     * here must be renamed there too. The list has to be an ArrayList because it travels as a
     * Serializable extra and is cast back from getSerializableExtra.
     */
    public static void start(Activity context, String userName, ArrayList<AuthFactor> authFactorList, String phone, String interCode) {
        Object[] objArr = {context, userName, authFactorList, phone, interCode};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for this call, the arguments in objArr are
        // dispatched to it and the normal body is skipped; the same guard opens most methods
        // below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0e8cfc1e22320179f84efc2f7ea9ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0e8cfc1e22320179f84efc2f7ea9ae9");
            return;
        }
        Intent intent = new Intent(context, AuthListActivity.class);
        intent.putExtra("intent_key_uname", userName);
        intent.putExtra("intent_key_factor_list", authFactorList);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26d79e18d507a9d3235642bfa2242e56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26d79e18d507a9d3235642bfa2242e56");
            return;
        }
        super.onCreate(savedInstanceState);
        // From API 21 the window draws its own status bar background, so translucency is cleared
        // and the colour is set from the white resource through dimColor with an amount of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(DeviceUiUtils.dimColor(getResources().getColor(ResourceIds.ColorIds.white), 0));
            // Posted at the front of the main queue rather than run inline, so the light-mode
            // change runs after onCreate returns but ahead of other pending messages.
            new Handler().postAtFrontOfQueue(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b8c985dd4eebd613ba11cd3a8396bc40", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b8c985dd4eebd613ba11cd3a8396bc40");
                    } else {
                        DeviceUiUtils.setStatusBarLightMode(AuthListActivity.this, false);
                    }
                }
            });
        }
        // The layout is set before the config check, so a missing config finishes an activity that
        // already has its content; returning here also leaves presenter null, which onDestroy
        // allows for.
        setContentView(ResourceIds.Layout2.activity_auth_list);
        if (SsoManager.instance.getConfig() == null) {
            finish();
            return;
        }
        this.presenter = new AssistedAuthPresenter(this);
        this.recyclerView = (RecyclerView) findViewById(ResourceIds.Id.mRecyclerView);
        this.authFactorAdapter = new AuthFactorAdapter(this);
        // Two columns per row, with AlternatingItemDecoration applied to the items.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.addItemDecoration(new AlternatingItemDecoration());
        this.recyclerView.setAdapter(this.authFactorAdapter);
        this.dialogHelper = new DialogHelper(this);
        this.userName = getIntent().getStringExtra("intent_key_uname");
        this.phone = getIntent().getStringExtra("intent_key_phone");
        this.interCode = getIntent().getStringExtra("intent_key_inter_code");
        // Unchecked cast of the extra; when the extra is absent this is null, and loadFactors then
        // leaves the grid empty.
        this.factorList = (ArrayList) getIntent().getSerializableExtra("intent_key_factor_list");
        // Factor codes are matched case-insensitively, and a code that matches none of the four
        // branches does nothing. Both trusted device and face call getYodaCode, with 2 and 1 as
        // the last argument. SMS and password also pass 2 to their screens.
        this.authFactorAdapter.setListener(new AuthFactorAdapter.FactorClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFactorClick(int position, AuthFactor authFactor) {
                Object[] objArr2 = {new Integer(position), authFactor};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "492d891af1df98abd8fe3dc313d00f18", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "492d891af1df98abd8fe3dc313d00f18");
                } else if (authFactor != null) {
                    if (authFactor.getCode().equalsIgnoreCase("smsCode")) {
                        VerifyAccountAndPhoneActivity.startPhoneSmsVerify(AuthListActivity.this, AuthListActivity.this.userName, 2, AuthListActivity.this.phone, AuthListActivity.this.interCode, authFactor.getName());
                    } else if (authFactor.getCode().equalsIgnoreCase("pwd")) {
                        JTLoginActivity.startLoginFromPwdAuth(AuthListActivity.this, 2, AuthListActivity.this.userName, AuthListActivity.this.phone);
                    } else if (authFactor.getCode().equalsIgnoreCase("TrustedDevice")) {
                        AuthListActivity.this.presenter.getYodaCode(AuthListActivity.this.userName, DeviceUiUtils.buildRiskLoginContext(AuthListActivity.this), 2);
                    } else if (authFactor.getCode().equalsIgnoreCase("face")) {
                        AuthListActivity.this.presenter.getYodaCode(AuthListActivity.this.userName, DeviceUiUtils.buildRiskLoginContext(AuthListActivity.this), 1);
                    }
                }
            }
        });
        // The grid is filled from the intent data first; then the presenter is asked to check
        // assisted verification with true, while the help sheet's first entry repeats the call
        // with false.
        loadFactors();
        this.presenter.checkAssisted(this.userName, true);
        // The feedback button opens the help sheet, whose entries depend on presenter.isAssisted()
        // at the moment of the tap.
        findViewById(ResourceIds.Id.mFeedBackBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "064f9fed95cfbd27dfc7d64edeee1996", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "064f9fed95cfbd27dfc7d64edeee1996");
                } else {
                    AuthListActivity.this.showHelpOptions();
                }
            }
        });
        // Back only finishes this screen; nothing is sent to the caller.
        findViewById(ResourceIds.Id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9ebd7ca30c89796ea74e1bcf7d7ef10f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9ebd7ca30c89796ea74e1bcf7d7ef10f");
                } else {
                    AuthListActivity.this.finish();
                }
            }
        });
    }

    /**
     * Builds a bottom sheet whose click positions must match the order in which the labels are
     * added. With assisted verification available, position 0 re-runs checkAssisted with false, 1
     * sends the feedback mail and 2 calls the hotline. Without it, the mail entry moves to 0 and
     * the hotline to 1, so adding or reordering a label means updating the index branches in the
     * matching listener. Each label is prefixed with four spaces.
     */
    private void showHelpOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24f434cb4240ceb0d7a3aa21b56e71fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24f434cb4240ceb0d7a3aa21b56e71fc");
        } else if (this.presenter.isAssisted()) {
            List<SpannableStringBuilder> data = new ArrayList<>();
            data.add(new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.assist_help)));
            data.add(new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.send_mail_to_6000)));
            data.add(new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.tel_to_6000)));
            this.dialogHelper.showSpannableBottomSheet(data, new DialogHelper.ItemClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onItemClick(int position) {
                    Object[] objArr2 = {new Integer(position)};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9316bb6c6edf18fd58b915ffee628e22", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9316bb6c6edf18fd58b915ffee628e22");
                        return;
                    }
                    // The sheet is dismissed before the chosen action starts, so it does not stay
                    // over the mail or phone screen.
                    AuthListActivity.this.dialogHelper.dismissDialogs();
                    if (position == 0) {
                        AuthListActivity.this.presenter.checkAssisted(AuthListActivity.this.userName, false);
                    } else if (position == 1) {
                        DeviceUiUtils.sendFeedbackEmail(AuthListActivity.this);
                    } else if (position == 2) {
                        DeviceUiUtils.callServiceHotline(AuthListActivity.this);
                    }
                }
            });
        } else {
            List<SpannableStringBuilder> data2 = new ArrayList<>();
            data2.add(new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.send_mail_to_6000)));
            data2.add(new SpannableStringBuilder("    " + getString(ResourceIds.StringRes2.tel_to_6000)));
            this.dialogHelper.showSpannableBottomSheet(data2, new DialogHelper.ItemClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onItemClick(int position) {
                    Object[] objArr2 = {new Integer(position)};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d6ce9a5c137e92f9bfe9bbf60e65b927", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d6ce9a5c137e92f9bfe9bbf60e65b927");
                        return;
                    }
                    // Same dismissal as above; here position 0 is mail because the assisted entry
                    // is absent.
                    AuthListActivity.this.dialogHelper.dismissDialogs();
                    if (position == 0) {
                        DeviceUiUtils.sendFeedbackEmail(AuthListActivity.this);
                    } else if (position == 1) {
                        DeviceUiUtils.callServiceHotline(AuthListActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Replaces the adapter contents only when the list has at least one factor and the adapter
     * exists; otherwise whatever the adapter already holds stays on screen.
     */
    private void loadFactors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d45f7dec9a1a20cb08c5df6b3e53c895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d45f7dec9a1a20cb08c5df6b3e53c895");
        } else if (this.factorList != null && this.factorList.size() > 0 && this.authFactorAdapter != null) {
            this.authFactorAdapter.replaceFactors(this.factorList);
        }
    }

    /**
     * Only request code 101 with RESULT_OK continues the flow: the success is logged and the
     * presenter is asked to check the Yoda code for the same user, with a fresh risk context.
     * Other results are passed to super and then ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c02c2077630e3f6b8ac4c2c9d0a21029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c02c2077630e3f6b8ac4c2c9d0a21029");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            DeviceUiUtils.logWithClassTag(this, "同事辅助验证成功");
            this.presenter.checkYodaCode(this.userName, DeviceUiUtils.buildRiskLoginContext(this));
        }
    }

    /**
     * presenter can be null when onCreate returned early for a missing config; it is disposed
     * before super.onDestroy so its callbacks stop before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d644f018dda61d26a2437d6dc2e9aace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d644f018dda61d26a2437d6dc2e9aace");
            return;
        }
        if (this.presenter != null) {
            this.presenter.dispose();
        }
        super.onDestroy();
    }

    /**
     * No dialog is shown once the activity is finishing, since a dialog attached to a closing
     * window cannot be displayed.
     */
    @Override
    public void showProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "009beabdfa670ad4ed346fcdba82714a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "009beabdfa670ad4ed346fcdba82714a");
        } else if (!isFinishing()) {
            this.dialogHelper.showProgress(getString(ResourceIds.StringRes2.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99cdcffe11c1fb89689414e3d2d0af32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99cdcffe11c1fb89689414e3d2d0af32");
        } else {
            this.dialogHelper.dismissProgress();
        }
    }

    /**
     * Left empty, so a degrade request from the presenter has no effect on this screen.
     */
    @Override
    public void needDegraded() {
    }

    /**
     * Copies five fields of the login data (ssoid, tgc, cookie expiry, cookie name, account) into
     * a JSON string. In renewal mode it goes to RenewalSsoActivity, otherwise back to
     * JTLoginActivity. This screen finishes only after that start call returns. An exception while
     * building the JSON, such as from a null getData(), is printed, and the activity stays open.
     */
    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        Object[] objArr = {loginResponse};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d9b8420f9c589935c58ab986c06f785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d9b8420f9c589935c58ab986c06f785");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "yoda人脸登录成功");
        try {
            JSONObject tokenObj = new JSONObject();
            tokenObj.put("ssoid", loginResponse.getData().getSsoid());
            tokenObj.put("tgc", loginResponse.getData().getTgc());
            tokenObj.put("tgcCookieExpireTime", loginResponse.getData().getTgcCookieExpireTime());
            tokenObj.put("tgcCookieName", loginResponse.getData().getTgcCookieName());
            tokenObj.put("account", loginResponse.getData().getAccount());
            if (LoginSession.LoginEnv.isRenewalMode()) {
                RenewalSsoActivity.start(this, tokenObj.toString());
            } else {
                JTLoginActivity.startLoginWithResult(this, tokenObj.toString());
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter's string is opened as a page in CommonWebViewActivity; this screen stays
     * underneath.
     */
    @Override
    public void showError(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb2f05dcc67844ab1c94a73a3d2e00fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb2f05dcc67844ab1c94a73a3d2e00fa");
        } else {
            CommonWebViewActivity.start(this, url);
        }
    }

    /**
     * Builds the same five-field token as onLoginSuccess but hands it to
     * DeviceTrustSuccessActivity, and does not finish, so this screen remains on the back stack.
     */
    @Override
    public void onNextStep(LoginResponse loginResponse) {
        Object[] objArr = {loginResponse};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a1cfba4376632d04153b01ecefcd767", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a1cfba4376632d04153b01ecefcd767");
            return;
        }
        DeviceUiUtils.logWithClassTag(this, "设备认证登录成功");
        try {
            JSONObject tokenObj = new JSONObject();
            tokenObj.put("ssoid", loginResponse.getData().getSsoid());
            tokenObj.put("tgc", loginResponse.getData().getTgc());
            tokenObj.put("tgcCookieExpireTime", loginResponse.getData().getTgcCookieExpireTime());
            tokenObj.put("tgcCookieName", loginResponse.getData().getTgcCookieName());
            tokenObj.put("account", loginResponse.getData().getAccount());
            DeviceTrustSuccessActivity.start(this, tokenObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The url is handed to YodaConfirm.startConfirm, and the listener keeps type, so the result is
     * routed by the value the presenter supplied. Any exception from creating or starting the
     * confirm flow is caught here and nothing is shown.
     */
    @Override
    public void showErrorWithType(String url, int type) {
        Object[] objArr = {url, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb74b90a4a8d2d5a28b3aae8b2f6672b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb74b90a4a8d2d5a28b3aae8b2f6672b");
            return;
        }
        try {
            YodaConfirm.getInstance(this, new YodaResponseListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    Object[] objArr2 = {requestCode, responseCode};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "69450c5897ff1547a13a9f602d0951a4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "69450c5897ff1547a13a9f602d0951a4");
                        return;
                    }
                    // Type 1 logs in through presenter.login; any other value goes through
                    // loginWithAccount. Both get the user name, the Yoda request and response
                    // codes, and a newly built risk context.
                    if (type == 1) {
                        AuthListActivity.this.presenter.login(AuthListActivity.this.userName, requestCode, responseCode, DeviceUiUtils.buildRiskLoginContext(AuthListActivity.this));
                    } else {
                        AuthListActivity.this.presenter.loginWithAccount(AuthListActivity.this.userName, requestCode, responseCode, DeviceUiUtils.buildRiskLoginContext(AuthListActivity.this));
                    }
                    // the response code is a login credential and is kept out of the log
                    Log.i("AuthListActivity", "onYodaResponse:" + requestCode + "&type=" + type);
                }

                // Cancelling the Yoda flow only logs the request code; the grid stays available
                // for another choice.
                @Override
                public void onCancel(String requestCode) {
                    Object[] objArr2 = {requestCode};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9463846eaab9564ddd2bcb88e4ab927e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9463846eaab9564ddd2bcb88e4ab927e");
                        return;
                    }
                    Log.i("AuthListActivity", "onCancel:" + requestCode);
                }

                // The error message is shown as a short toast and logged with the request code; no
                // presenter call follows.
                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    Object[] objArr2 = {requestCode, error};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "53abb81841da67bc8db2c89ff9ddad46", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "53abb81841da67bc8db2c89ff9ddad46");
                        return;
                    }
                    Toast.makeText(AuthListActivity.this, error.message, Toast.LENGTH_SHORT).show();
                    Log.i("AuthListActivity", "onError:" + requestCode + "---" + error.message);
                }
            }).startConfirm(url);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike showError, the page is opened for a result, so its outcome returns through
     * onActivityResult.
     */
    @Override
    public void showInfo(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "90a6f1891f419bed437c650d99d2fc37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "90a6f1891f419bed437c650d99d2fc37");
        } else {
            CommonWebViewActivity.startForResult(this, data);
        }
    }

    /**
     * Only errorMsg is shown, as a short toast.
     */
    @Override
    public void showErrorCode(int errorCode, String errorMsg) {
        Object[] objArr = {new Integer(errorCode), errorMsg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b4fbeceeb78a413a207d6de1cabef26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b4fbeceeb78a413a207d6de1cabef26");
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
