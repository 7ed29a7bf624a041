/*
 * Dialog fragment that starts single sign-on through SsoManager as soon as it is created and turns
 * the returned activity result into an SSOLoginCallback call. onCreate builds the manager from the
 * required params, then calls login with SSO_REQUEST_CODE. onActivityResult reads the result JSON,
 * reports either the ssoid or a failure, and dismisses the dialog. The callback must be set before
 * a result arrives, or the outcome is dropped.
 */
package com.meituan.epassport.base.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.ssologin.EnvironmentType;
import com.meituan.ssologin.SsoManager;

import org.json.JSONException;
import org.json.JSONObject;

//用于处理登录业务
public class SSOFragment extends SimpleDialogFragment {

    private SsoManager ssoLoginAgent;
    private static final int SSO_REQUEST_CODE = 10000;

    private SSOLoginCallback callback;

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(Object response) {

    }

    @Override
    public void onPostFailure(EpassportException e) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSSO must run first, because startSSOLogin calls login on the manager that initSSO
        // creates.
        initSSO();
        startSSOLogin();
    }

    public void setSSOLoginCallback(SSOLoginCallback callback) {
        this.callback = callback;
    }

    private void initSSO() {
        IRequiredParams ssoParams = ParamsManager.INSTANCE.getRequiredParams();
        // The environment follows the SDK debug flag: debug builds use TEST and all others use
        // PROD.
        ssoLoginAgent = new SsoManager.Config2()
                .setEnabled(false)
                .setAppSecret(ssoParams.getSsoTitle())
                .setClientId("fe.epassport")
                .setEnv(EPassportSdkManager.isDebug() ? EnvironmentType.TEST : EnvironmentType.PROD).start2(getContext());
    }

    private void startSSOLogin() {
        ssoLoginAgent.login(getActivity(), null, null, SSO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a matching request code with RESULT_OK reaches the callback, so a cancelled login
        // reports nothing.
        if (requestCode == SSO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String ssoId = "";
            boolean success = false;
            // If the extra is not valid JSON or has no ssoid, success stays false and
            // onLoginFailed is called.
            try {
                String ssoResult = intent.getStringExtra("login_result");
                JSONObject resultJson = new JSONObject(ssoResult);
                ssoId = resultJson.getString("ssoid");
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                if (success) {
                    callback.onLoginSuccess(ssoId);
                } else {
                    callback.onLoginFailed();
                }
            }
        }
        // Dismisses after any result, including results for other request codes.
        dismissAllowingStateLoss();
    }
}
