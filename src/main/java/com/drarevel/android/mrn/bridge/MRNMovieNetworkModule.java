/*
 * Exposes a React Native method that runs HTTP requests for JavaScript. may_http turns the
 * ReadableMap into JSON, parses it with the shared Gson into MRNMovieHttpArguments, and
 * NetworkRequester2 chooses the API method by HTTP verb and reads the response body as a string.
 * The string then passes through YodaConfirmTransformer, is parsed as a JSON object and resolves
 * the promise. Network and parse failures reject with code 1002 and other errors with 1001. Every
 * request subscription sits in one CompositeSubscription, which is cleared when the host is
 * destroyed; that works only because initialize registers the module as a lifecycle listener.
 */
package com.drarevel.android.mrn.bridge;

import android.content.Context;
import android.support.annotation.Keep;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.drarevel.android.mrn.utils.BridgeJsonUtils;
import com.drarevel.android.service.net.INetService;
import com.drarevel.android.serviceloader.MovieServiceLoader;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 网络请求
 */
@ReactModule(name = MRNMovieNetworkModule.TAG)
@Keep
public class MRNMovieNetworkModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    static final String TAG = "MAYNetwork";

    public MRNMovieNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // This registration is what makes onHostDestroy run; without it, requests in flight would
        // never be unsubscribed.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Reads the whole body into a String; an IOException is rethrown through Exceptions.propagate
     * so that it reaches the subscriber's error action instead of escaping the map.
     */
    private static final Observable.Transformer<ResponseBody, String> responseBodyToString = new Observable.Transformer<ResponseBody, String>() {
        @Override
        public Observable<String> call(Observable<ResponseBody> source) {
            return source.map(new Func1<ResponseBody, String>() {
                @Override
                public String call(ResponseBody responseBody) {
                    try {
                        return responseBody.string();
                    } catch (java.io.IOException e) {
                        throw rx.exceptions.Exceptions.propagate(e);
                    }
                }
            });
        }
    };

    interface MRNMovieNetworkApi {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryParams, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @PUT
        Observable<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryParams, @FieldMap Map<String, String> params);

        @DELETE
        Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryParams);

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Holds every request's subscription; clear() unsubscribes them all but leaves the composite
     * usable for later requests.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void onHostDestroy() {
        compositeSubscription.clear();
    }

    @ReactMethod
    public void may_http(ReadableMap options, final Promise promise) {
        // A missing options map is rejected at once with code 1000, and no request is built.
        if (options == null) {
            promise.reject("1000", "输入参数错误");
            return;
        }
        try {
            //解析参数
            JSONObject jsonObject = BridgeJsonUtils.toJsonObject(options);
            // Keys the class does not declare are ignored; fields that are missing stay null, or 0
            // for cacheTime.
            MRNMovieHttpArguments arguments = MRNMovieShareModule.GSON.fromJson(jsonObject.toString(), MRNMovieHttpArguments.class);
            // Steps run in this order: the request, then the Yoda check, which may re-run the
            // request or replace the body, then delivery on the io scheduler. With no current
            // FragmentActivity the Yoda step passes the body through unchanged.
            compositeSubscription.add(NetworkRequester2.execute(getReactApplicationContext(), arguments)
                    .compose(new YodaConfirmTransformer(getCurrentActivity()))//yoda确认
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String body) {
                            try {
                                // The body must be a JSON object; an array or plain text ends up
                                // as rejection 1002.
                                promise.resolve(BridgeJsonUtils.toWritableMap(new JSONObject(body)));
                            } catch (JSONException e) {
                                promise.reject("1002", "网络解析错误", e);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures traced by isCausedBy to a socket, DNS, connect-timeout,
                            // refused-connection or read-timeout exception get the generic network
                            // message under 1002. Anything else, such as an unsupported verb,
                            // rejects under 1001 with the exception's own message.
                            if (BridgeJsonUtils.isCausedBy(throwable, SocketException.class) ||
                                    BridgeJsonUtils.isCausedBy(throwable, UnknownHostException.class)
                                    || BridgeJsonUtils.isCausedBy(throwable, ConnectTimeoutException.class)
                                    || BridgeJsonUtils.isCausedBy(throwable, ConnectException.class)
                                    || BridgeJsonUtils.isCausedBy(throwable, SocketTimeoutException.class)) {
                                    promise.reject("1002", "网络异常，请稍后再试", throwable);
                            } else {
                                promise.reject("1001", throwable.getMessage(), throwable);
                            }
                        }
                    }));

        } catch (JSONException e) {
            // Reached when the options map cannot be turned into JSON, before any request starts.
            promise.reject("1002", "网络解析错误");
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Filled by Gson from the JavaScript options. cachePolicy and cacheTime are only handed to
     * INetService.create, and the three maps may arrive null.
     */
    @Keep
    public static class MRNMovieHttpArguments {
        public String url;
        public String method;
        public Map<String, String> queryParams;
        public Map<String, String> headers;
        public Map<String, String> body;
        public String cachePolicy;
        public long cacheTime;
    }

    static class NetworkRequester2 {
        static Observable<String> execute(Context context, MRNMovieHttpArguments arguments) {
            INetService iNetService = MovieServiceLoader.getService(context, INetService.class);
            // cacheTime is passed as a decimal string, so 300 becomes "300" and a missing value
            // becomes "0".
            MRNMovieNetworkApi networkApi = iNetService.create(MRNMovieNetworkApi.class, arguments.cachePolicy, arguments.cacheTime + "");
            // The null maps are replaced with empty ones on the arguments object itself, so every
            // API call receives non-null maps.
            if (arguments.queryParams == null) {
                arguments.queryParams = new HashMap<>();
            }
            if (arguments.headers == null) {
                arguments.headers = new HashMap<>();
            }
            if (arguments.body == null) {
                arguments.body = new HashMap<>();
            }
            // String.valueOf turns a null method into "null", which matches no case. Case is
            // ignored, so "post" selects POST.
            switch (String.valueOf(arguments.method).toUpperCase()) {
                case "GET":
                    return networkApi.get(arguments.url, arguments.headers, arguments.queryParams).compose(responseBodyToString);
                case "POST":
                    return networkApi.post(arguments.url, arguments.headers, arguments.queryParams, arguments.body).compose(responseBodyToString);
                case "PUT":
                    return networkApi.put(arguments.url, arguments.headers, arguments.queryParams, arguments.body).compose(responseBodyToString);
                case "DELETE":
                    return networkApi.delete(arguments.url, arguments.headers, arguments.queryParams).compose(responseBodyToString);
            }
            // An unknown verb comes back as an error Observable rather than a thrown exception, so
            // the promise is rejected through the error action with code 1001.
            return Observable.error(new UnsupportedOperationException("不支持的HTTP方法！"));
        }
    }


}
