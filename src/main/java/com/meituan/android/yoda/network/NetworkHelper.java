/*
 * Defines the server calls as abstract methods and gets the one implementation lazily from
 * SharkNetworkHelperImpl. The requestInfo and requestVerify overloads turn their arguments into a
 * single parameter map and pass the action both as the path and as the action. The map carries the
 * verify type, the accessibility flag and a number parsed from source. The body-reading
 * requestInfo does its own POST through Retrofit to the base URL that YodaPlugins gives at call
 * time.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.retrofit.YodaApiRetrofitService;
import com.meituan.android.yoda.network.shark.SharkNetworkHelperImpl;
import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Consts;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The verification server's calls. The network stack is the subclass's; this class builds the
 * parameters that every call carries. init(Context) is the SDK's start.
 */
public abstract class NetworkHelper {

    /**
     * The version of the verification pages that the server is told (feVersion).
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * volatile makes the double-checked lock in instance() publish a fully built object to other
     * threads.
     */
    private static volatile NetworkHelper sInstance;

    /**
     * The first call fixes the implementation; every later call returns that same object.
     */
    public static NetworkHelper instance() {
        if (sInstance == null) {
            synchronized (NetworkHelper.class) {
                if (sInstance == null) {
                    sInstance = SharkNetworkHelperImpl.instance();
                }
            }
        }
        return sInstance;
    }

    public abstract NetworkHelper init(Context context);

    public abstract NetworkHelper onNetStatusChanged();

    public abstract void getPageData(String requestCode, IRequestListener<YodaResult> listener);

    public abstract void captchaBitmap(String requestCode, String action, IRequestListener<BitmapInfo> listener);

    public abstract void getBitmap(String url, IRequestListener<BitmapInfo> listener);

    public abstract void requestForYodaResult(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IRequestListener<YodaResult> listener);

    public abstract void requestForResponseCode(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IRequestListener<YodaResult> listener);

    public abstract void requestForResponseCode(String apiName, int source, String path, String requestCode, String action, HashMap<String, String> params, IFragmentSwitchListener listener);

    /**
     * Asks for what a verify method of type needs before the user answers ("info").
     */
    public void requestInfo(String tag, int type, String action, String requestCode, String source, boolean touchGuide, HashMap<String, String> payload, IRequestListener<YodaResult> listener) {
        // The payload is copied, never changed, and the action fills both the path and the action
        // arguments.
        requestForYodaResult(tag, sourceOf(source), action, requestCode, action, withType(type, touchGuide, payload), listener);
    }

    /**
     * The info request of a page that reads the answer's body itself.
     */
    public void requestInfo(String tag, int type, String action, String requestCode, String source, boolean touchGuide, HashMap<String, String> payload, Callback<ResponseBody> callback) {
        // No subclass handles this overload, so the common parameters are added here. The base URL
        // is read on every call, so a newly registered NetEnvHook applies to the next request.
        HashMap<String, String> params = appendCommonParameter(sourceOf(source), requestCode, action, withType(type, touchGuide, payload));
        // enqueue runs the call asynchronously, and the callback receives the raw body or the
        // failure.
        new Retrofit.Builder().baseUrl(YodaPlugins.getInstance().getURL()).client(BodyClient.INSTANCE).build()
                .create(BodyService.class)
                .request(action, YodaApiRetrofitService.JOB_INFO, params).enqueue(callback);
    }

    /**
     * The client of the body requests, made at the first one and then kept, so that each info
     * request does not start a connection pool and dispatcher of its own.
     */
    private static final class BodyClient {
        static final OkHttpClient INSTANCE = new OkHttpClient();
    }

    /**
     * The verification server's form request, with the answer's body as it came.
     */
    interface BodyService {

        /**
         * With action "a" the path is "mtgsig/v2/ext_api/a/" followed by the job. Each map entry
         * becomes one form field.
         */
        @FormUrlEncoded
        @POST("mtgsig/v2/ext_api/{action}/{job}")
        Call<ResponseBody> request(@Path("action") String action, @Path("job") String job, @FieldMap Map<String, String> params);
    }

    /**
     * Sends the user's answer to a verify method of type ("verify").
     */
    public void requestVerify(String tag, int type, String action, String requestCode, String source, boolean touchGuide, HashMap<String, String> payload, IRequestListener<YodaResult> listener) {
        // The same parameter building as requestInfo, but the answer goes to the response-code
        // call.
        requestForResponseCode(tag, sourceOf(source), action, requestCode, action, withType(type, touchGuide, payload), listener);
    }

    /**
     * Sends the user's answer; the listener hears the response code or the next verify method.
     */
    public void requestVerify(String tag, int type, String action, String requestCode, String source, boolean touchGuide, HashMap<String, String> payload, IFragmentSwitchListener listener) {
        requestForResponseCode(tag, sourceOf(source), action, requestCode, action, withType(type, touchGuide, payload), listener);
    }

    /**
     * The parameters with the request code, action, source, fingerprint and page version added.
     */
    protected HashMap<String, String> appendCommonParameter(int source, String requestCode, String action, Map<String, String> params) {
        // Works on a copy, so the caller's map is untouched, and the common keys overwrite entries
        // of the same name. With a null action any action already in params stays.
        HashMap<String, String> result = params == null ? new HashMap<>() : new HashMap<>(params);
        result.put(Consts.KEY_REQUEST_CODE, requestCode);
        if (action != null) {
            result.put(Consts.KEY_ACTION, action);
        }
        result.put(Consts.KEY_SOURCE, String.valueOf(source));
        FingerPrintHook hook = YodaPlugins.getInstance().getFingerPrintHook();
        // The fingerprint is asked for on every call. A missing hook or a null answer is sent as
        // an empty string, so the key is always present.
        String fingerprint = hook == null ? null : hook.requestfingerPrint();
        result.put(Consts.KEY_FINGER_PRINT, fingerprint == null ? "" : fingerprint);
        result.put(Consts.KEY_SDK_VERSION, SDK_VERSION);
        return result;
    }

    /**
     * "3" gives 3, while null, "abc" or " 3" (which has a space) give Consts.VALUE_SOURCE.
     */
    private static int sourceOf(String source) {
        try {
            return source == null ? Consts.VALUE_SOURCE : Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return Consts.VALUE_SOURCE;
        }
    }

    /**
     * The type and touchGuide overwrite any payload entries with the same key; the flag is sent as
     * "true" or "false".
     */
    private static HashMap<String, String> withType(int type, boolean touchGuide, Map<String, String> payload) {
        HashMap<String, String> params = payload == null ? new HashMap<>() : new HashMap<>(payload);
        params.put(Consts.KEY_ID, String.valueOf(type));
        params.put(Consts.KEY_ACCESSIBILITY_ENABLE, String.valueOf(touchGuide));
        return params;
    }

    /**
     * A picture from the server with its Picinfo header.
     */
    public static class BitmapInfo {

        public Bitmap bitmap;
        public String picInfo;
    }
}
