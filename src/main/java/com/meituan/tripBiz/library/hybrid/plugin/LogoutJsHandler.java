/*
 * Handles a logout request from the page. Non-empty args start two asynchronous push-token
 * deregistration requests and answer the page at once, without waiting for them. When each request
 * completes or fails, the handler clears the saved login state, logs out of the EPassport SDK,
 * calls g.d on the context and sends the user to IndexActivity. The cleanup sequence therefore
 * runs once per request, twice per logout.
 */
package com.meituan.tripBiz.library.hybrid.plugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.g;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.indexpage.IndexActivity;
import com.meituan.tripBiz.library.rx.DisReportBodyNew;
import com.meituan.tripBiz.library.rx.DisReportBody;
import com.meituan.tripBiz.library.rx.DisTokenParam;
import com.meituan.tripBiz.library.rx.TripBizRetrofit;
import com.meituan.tripBiz.library.utils.NumberParser;
import com.meituan.tripBiz.library.utils.SharedPrefsUtils;
import com.meituan.tripBiz.library.utils.UrlUtils;

import mt.protect.MTProtect;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Keep
public class LogoutJsHandler extends BaseJsHandler {
    /**
     * Handle to the "loginStore" preferences, created on first sign-off and reused afterwards.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void exec() {
        LogUtil.e("tripBiz", this.getClass().getName());
        // Empty args mean no deregistration, no state change and no callback.
        if (TextUtils.isEmpty(jsBean().args)) {
            return;
        }
        // The requests are only started here, so jsCallback reaches the page before either server
        // reply and before the local sign-off.
        execWhenLogout();
        jsCallback();
    }

    private void execWhenLogout() {
        disReportToken();
        disReportTokenIM();
    }

    @MTProtect
    private void disReportToken() {
        // The old-style report carries the token from g.e, status 1 and Build.MODEL as its
        // channel.
        DisReportBody reportBodyOld = new DisReportBody();
        reportBodyOld.setToken(g.e(mJsHost.getContext()));
        reportBodyOld.setStatus(1);
        reportBodyOld.setChannel(Build.MODEL);
        // Results are observed on the main thread because the follow-up cleanup starts an activity
        // and finishes the host.
        TripBizRetrofit.disReportToken(
                UrlUtils.isLongConnection(jsHost().getContext()), reportBodyOld).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        onSuccess(result);
                    }

                    // The Integer result is ignored, and the error branch below also ends in the
                    // same cleanup, so local logout goes ahead even when the server call fails.
                    public void onSuccess(Integer result) {
                        doAfterDisReportToken();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e);
                    }

                    public void onError(Throwable e) {
                        e.printStackTrace();
                        doAfterDisReportToken();
                    }
                }
        );
    }

    @MTProtect
    private void disReportTokenIM() {
        // The second report uses the same token, plus the device UUID, the fixed app id 107 and
        // the account id.
        DisReportBodyNew drbn = new DisReportBodyNew();
        drbn.setToken(g.e(mJsHost.getContext()));
        drbn.setDeviceId(BaseConfig.MT_UUID);
        drbn.setAppId(107);
        // BaseConfig.userId is a string, parsed to a long with -1 passed as the fallback value.
        drbn.setAccountId(NumberParser.parseLong(BaseConfig.userId, -1L));
        DisTokenParam param = new DisTokenParam();
        // The body is sent wrapped in a DisTokenParam under deleteTokenReqNew.
        param.setDeleteTokenReqNew(drbn);
        TripBizRetrofit.disReportTokenIM(
                UrlUtils.isLongConnection(jsHost().getContext()), param).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        onSuccess(result);
                    }

                    public void onSuccess(Integer result) {
                        doAfterDisReportToken();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e);
                    }

                    // As with the first request, a failure is printed and still leads into the
                    // full cleanup.
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        doAfterDisReportToken();
                    }
                }
        );
    }

    /**
     * Local state is cleared first, then the SDK logout runs with callbacks that do nothing, then
     * g.d, and navigation comes last.
     */
    private void doAfterDisReportToken() {
        onBaseConfigSignOff();
        EPassportSdkManager.logout(mJsHost.getContext(), new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutFailure(String msg) {

            }
        });
        g.d(jsHost().getContext());
        // Navigation needs a live, non-finishing activity. A later run, such as the second
        // request's completion, skips it if the activity is already finishing.
        if (null != jsHost().getActivity() && !jsHost().getActivity().isFinishing()) {
            jsHost().startActivity(new Intent(jsHost().getActivity(), IndexActivity.class));
            jsHost().finish();

        }
    }

    /**
     * Resets the in-memory account fields, then removes the matching keys plus "lybsid" and
     * "BuisnessName" from "loginStore". Removing a key that is absent has no effect, so running
     * this twice is harmless.
     */
    private void onBaseConfigSignOff() {
        BaseConfig.userId = "";
        BaseConfig.accountName = "";
        BaseConfig.pushTokenReported = false;
        if (sharedPreferences == null) {
            sharedPreferences = SharedPrefsUtils.getPreferences(mJsHost.getContext(), "loginStore");
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("accountId");
        editor.remove("accountName");
        editor.remove("lybsid");
        editor.remove("pushTokenReported");
        editor.remove("BuisnessName");
        SharedPrefsUtils.applyEditor(editor);
    }

}
