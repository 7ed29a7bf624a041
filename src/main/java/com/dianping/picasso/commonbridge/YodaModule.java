/*
 * Exposes a "yoda" bridge method that starts a YodaConfirm verification for a ticket and reports
 * the outcome to the script through a BridgeCallback. startVerify resolves a style id, builds a
 * listener whose three callbacks each end in callback.success or callback.error, and then starts
 * the confirm on the host's activity. Exceptions thrown while starting go into the same listener's
 * onError, so the failure reaches the script through the error path. YodaArgument carries the
 * ticket and the style choice.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.codelog.CodeLogApp;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: yoda验证
 */
@PCSBModule(name = "yoda")
@Keep
public class YodaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * callback is final because the anonymous listener below captures it, along with yodaArgument.
     */
    @PCSBMethod(name = "startVerify")
    @Keep
    public void startVerify(PicassoHost vc, YodaArgument yodaArgument, final BridgeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{vc, yodaArgument, callback}, this, changeQuickRedirect, false, "eb70eb2e6a6996853577fe7c3d8bff6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, yodaArgument, callback}, this, changeQuickRedirect, false, "eb70eb2e6a6996853577fe7c3d8bff6f");
            return;
        }
        final String ticket = yodaArgument.ticket;
        CodeLogApp.info(YodaModule.class, "checkVerify: requestCode = " + ticket);
        // A non-zero styleResourceId wins; otherwise styleResourceName is looked up as a style in
        // the host's package, where getIdentifier returns 0 if no such style exists; with neither
        // set, styleId stays -1.
        int styleId = -1;
        if (yodaArgument.styleResourceId != 0) {
            styleId = yodaArgument.styleResourceId;
        } else if (!TextUtils.isEmpty(yodaArgument.styleResourceName)) {
            styleId = vc.getContext().getResources().getIdentifier(yodaArgument.styleResourceName, "style", vc.getContext().getPackageName());

        }
        YodaResponseListener responseListener = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "5f8942a918e717b6713fc1b588c9507e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "5f8942a918e717b6713fc1b588c9507e");
                    return;
                }
                // The reply pairs the original ticket with Yoda's responseCode; requestCode
                // appears only in the log.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ticket", yodaArgument.ticket);
                    jsonObject.put("responseCode", responseCode);
                    callback.success(jsonObject);
                    CodeLogApp.info(YodaModule.class, "YodaConfirm sucess: requestCode = "+requestCode+" responseCode = "+responseCode);
                } catch (JSONException e) {
                    CodeLogApp.info(YodaModule.class, "YodaConfirm fail: requestCode = "+requestCode+" responseCode = "+responseCode);
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String requestCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "cef6aa4892e6750e88867d3c9ad7678a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "cef6aa4892e6750e88867d3c9ad7678a");
                    return;
                }
                // Cancel and error both report callback.error(null), so the script cannot tell
                // them apart or see a reason.
                callback.error(null);
                CodeLogApp.info(YodaModule.class, "YodaConfirm fail: requestCode = "+requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "3bc87b75a3b5e9781ae177216d9e0d06", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "3bc87b75a3b5e9781ae177216d9e0d06");
                    return;
                }
                callback.error(null);
                // code and message are read only for logging; the Error created in the catch below
                // also reaches this line.
                int errorCode = error.code;
                String errMsg = error.message;
                CodeLogApp.info(YodaModule.class, "YodaConfirm error: requestCode = "+requestCode+" errorCode = "+errorCode + " errMsg = "+errMsg);
            }
        };
        try {
            // The cast throws if vc.getContext() is not a FragmentActivity. That exception, like any thrown
            // while starting, is caught below and turned into onError, so the callback still gets
            // c(null).
            YodaConfirm.getInstance((FragmentActivity) vc.getContext(), responseListener).setStyle(styleId).startConfirm(yodaArgument.ticket);
        } catch (Exception e) {
            e.printStackTrace();
            // Passes the ticket as requestCode, so the logged error names the ticket that failed
            // to start.
            responseListener.onError(yodaArgument.ticket, new com.meituan.android.yoda.retrofit.Error());
        }
    }

    @Keep
    @PCSModel
    public static class YodaArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String ticket;
        public int styleResourceId; //样式资源id
        public String styleResourceName; //样式资源名,优先级styleResourceId > styleResourceName
    }
}
