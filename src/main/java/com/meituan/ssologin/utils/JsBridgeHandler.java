package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.ssologin.biz.impl.PwdLoginImpl;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 桥，处理 mtsso 协议的回调
 */

public class JsBridgeHandler {

    /**
     * host is public and not final, but baseUrl and the URL constants below are built from it once
     * at class initialisation, so reassigning host later does not change them.
     */
    public static String host = "www.company.example";

    public static String schemeSeparator = "://";

    public static String baseUrl = "mtsso" + schemeSeparator + host + File.separator;

    public static final String closeUrl = baseUrl + "close";

    public static final String verifyYodaUrl = baseUrl + "verify/yoda";

    public static final String associateAssistUrl = baseUrl + "associate/assist";

    public static final String checkTodoUrl = baseUrl + "check/todo";

    private WebView webView;


    /**
     * Query parameter that names the page callback, for example "?cb=bridge.onDone" makes invokeJs
     * call window.bridge.onDone.
     */
    private String callbackParam = "cb";

    private CommonWebViewActivity activity;

    /**
     * Holds every network subscription started by handleUrl so that release() can cancel any still
     * in flight.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    public JsBridgeHandler(CommonWebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * 处理 mtsso 内部协议
     *
     * @param url 待处理的链接
     * @return true：协议匹配并处理；false：协议无法匹配
     */
    public boolean handleUrl(String url) {
        try {
            String baseUrl = url.split("\\?")[0];
            Uri uri = Uri.parse(url);

            if (verifyYodaUrl.equals(baseUrl)) {
                // account is null when the parameter is absent and is passed on unchanged.
                String account = uri.getQueryParameter("account");
                new PwdLoginImpl().requestYodaCode(account, DeviceUiUtils.buildRiskLoginContext((Context) activity))
                    .compose(RxHelper.singleModeThread(activity)).subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        YodaCodeResponse yodaCodeResponse = (YodaCodeResponse) response;
                        handleYodaCodeResponse(yodaCodeResponse);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A network failure reports {"rescode":-1,"msg":"网络异常"} to the cb function
                        // captured from the original url.
                        invokeJs(getCallbackParam(url), buildResultWithMsg(-1, "网络异常", null));
                    }

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable d) {
                        // Registering here ties the request to release(); without it the response
                        // could arrive after the screen is gone.
                        disposables.add(d);
                    }

                    public void handleYodaCodeResponse(YodaCodeResponse yodaCodeResponse) {
                        // Only code 200 starts verification; any other code sends the server msg
                        // to the page with rescode -1.
                        if (yodaCodeResponse.getCode() == 200) {
                            try {
                                // The three listener callbacks each answer the same cb function,
                                // so the page gets exactly one of success, cancel or error per
                                // confirmation.
                                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                                    @Override
                                    public void onYodaResponse(String requestCode, String responseCode) {
                                        JSONObject resJson = new JSONObject();
                                        try {
                                            resJson.put("requestCode", requestCode);
                                            resJson.put("responseCode", responseCode);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // On success the page receives, for example,
                                        // {"requestCode":"r","responseCode":"s","rescode":1}.
                                        invokeJs(getCallbackParam(url), buildResult(1, resJson));
                                        Log.i("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
                                        DeviceUiUtils.logWithClassTag("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
                                    }

                                    @Override
                                    public void onCancel(String requestCode) {
                                        invokeJs(getCallbackParam(url), buildResultWithMsg(-1, "已取消", null));
                                        Log.i("JsBridge", "onCancel:" + requestCode);
                                        DeviceUiUtils.logWithClassTag("JsBridge", "onCancel:" + requestCode);
                                    }

                                    @Override
                                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                                        invokeJs(getCallbackParam(url), buildResultWithMsg(-1, error.message, null));
                                        Log.i("JsBridge", "onError:" + requestCode + "---" + error.message);
                                        DeviceUiUtils.logWithClassTag("JsBridge", "onError:" + requestCode + "---" + error.message);
                                    }
                                }).startConfirm(yodaCodeResponse.getData().getRequestCode());
                            } catch (Exception e) {
                            }
                        } else {
                            invokeJs(getCallbackParam(url), buildResultWithMsg(-1, yodaCodeResponse.getMsg(), null));
                            Log.d("JsBridge", "getYodaCode code=" + yodaCodeResponse.getCode());
                            DeviceUiUtils.logWithClassTag("JsBridge", "getYodaCode code=" + yodaCodeResponse.getCode());
                        }
                    }
                });
                // Returns true at once; the page's answer arrives later through invokeJs when the
                // request and verification finish.
                return true;
            } else if (associateAssistUrl.equals(baseUrl)) {
                try {
                    String status = uri.getQueryParameter("status");
                    String msg = uri.getQueryParameter("msg");
                    // Only status "1" finishes with RESULT_OK and a status extra, returning before
                    // the cancel path below.
                    if ("1".equals(status)) {
                        Intent data = new Intent();
                        data.putExtra("status", status);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                        return true;
                    } else if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached for every status other than "1" and whenever reading the parameters
                // throws, so the caller always sees RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return true;

            } else if (checkTodoUrl.equals(baseUrl)) {
                try {
                    String status = uri.getQueryParameter("status");
                    DeviceUiUtils.logWithClassTag("JsBridge", "CHECK_TODO status=" + status);
                    String msg = uri.getQueryParameter("msg");
                    String lt = uri.getQueryParameter("lt");
                    String st = uri.getQueryParameter("st");
                    // Only status "1" exchanges lt and st for a login; any other status returns to
                    // JTLoginActivity with an empty result string.
                    if ("1".equals(status)) {
                        CheckTodoRequest checkTodoRequest = new CheckTodoRequest(lt, st, DeviceUiUtils.buildRiskLoginContext((Context) activity));
                        new PwdLoginImpl().checkTodoLogin2(checkTodoRequest)
                            .compose(RxHelper.singleModeThread(activity))
                            .subscribe(new KNetObserver() {
                                @Override
                                public void onResult(Object response) {
                                    LoginResponse loginResponse = (LoginResponse) response;
                                    handleCheckTodoResponse(loginResponse);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onStart(io.reactivex.disposables.Disposable d) {
                                    disposables.add(d);
                                }

                                public void handleCheckTodoResponse(LoginResponse data) {
                                    try {
                                        DeviceUiUtils.logWithClassTag("JsBridge", "checkTodoLogin code=" + data.getCode());
                                        // A 200 response is packed into JSON with five fields and
                                        // handed on, and the return skips the toast; a non-200
                                        // code or an exception while building falls through to
                                        // show the server msg.
                                        if (data.getCode() == 200) {
                                            JSONObject jo = new JSONObject();
                                            jo.put("ssoid", data.getData().getSsoid());
                                            jo.put("tgc", data.getData().getTgc());
                                            jo.put("tgcCookieExpireTime", data.getData().getTgcCookieExpireTime());
                                            jo.put("tgcCookieName", data.getData().getTgcCookieName());
                                            jo.put("account", data.getData().getAccount());
                                            JTLoginActivity.startLoginWithResult(activity, jo.toString());
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(activity, data.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            });

                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        }
                        JTLoginActivity.startLoginWithResult(activity, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

            // false tells the caller the URL is not a bridge call and should be handled normally.
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * clear() disposes every held subscription but leaves the container usable, so the handler can
     * start new requests afterwards.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Returns null when the cb parameter is absent; invokeJs then does nothing because the name is
     * empty.
     */
    public String getCallbackParam(String url) {
        try {
            return Uri.parse(url).getQueryParameter(callbackParam);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes rescode and msg into extra, changing the caller's object when one is given; putOpt
     * skips a null msg, so (-1, "已取消", null) gives {"rescode":-1,"msg":"已取消"} and (-1, null, null)
     * gives {"rescode":-1}.
     */
    private String buildResultWithMsg(int result, String msg, JSONObject extra) {

        try {
            extra = extra == null ? new JSONObject() : extra;
            extra.putOpt("rescode", result);
            extra.putOpt("msg", msg);
            return extra.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return String.format("{\"rescode\":%d}", -1);
        }
    }

    /**
     * Same as buildResultWithMsg without msg; (1, {"a":2}) gives {"a":2,"rescode":1}, and a JSON
     * error falls back to {"rescode":-1}.
     */
    private String buildResult(int result, JSONObject extra) {
        try {
            extra = extra == null ? new JSONObject() : extra;
            extra.putOpt("rescode", result);
            return extra.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return String.format("{\"rescode\":%d}", -1);
        }
    }

    /**
     * result may be null, and String.valueOf then sends the text "null" to the page.
     */
    public void invokeJs(String funcName, String result) {
        Log.d("JsBridge", "++++++" + result);
        // 结果放在单引号字符串中传给页面，需转义反斜杠和单引号
        String escapedResult = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
        // Drops the result when the activity is finishing, since its page is being torn down.
        if (activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        // 回调名作为字符串传入，按 "." 分段在 window 上查找函数后调用
        final String script = "javascript:(function(){var p=" + JSONObject.quote(funcName)
                + ".split('.'),o=window,t=window;for(var i=0;i<p.length;i++){t=o;o=o[p[i]];}"
                + "o.call(t,'" + escapedResult + "');})()";
        // JSONObject.quote makes the callback name a JavaScript string literal, and t keeps the
        // owner, so "a.b.f" calls window.a.b.f with window.a.b as this. post runs loadUrl on the
        // WebView's thread, so invokeJs can be called from any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(script);
                } catch (Exception e) {
                    Log.d("JsBridge", "invokeJs error message:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
