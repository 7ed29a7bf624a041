/*
 * Sends the verification SDK's network calls through an NVNetworkService. Page data, info and
 * verify requests are form-POSTed to the plugin base URL, and captcha images are fetched with GET
 * and decoded into bitmaps. init must run first, because it stores the application context and
 * builds mNetworkService, which every request method uses without a null check. Each request is
 * built, passed through NetSSLDecorator and executed on an RxJava io thread. The result is
 * delivered to a listener on the Android main thread, and JSON bodies go through parseStr into a
 * YodaResult whose status, error and data decide which callback fires.
 */
package com.meituan.android.yoda.network.shark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.interceptor.Interceptor;
import com.meituan.android.yoda.network.NetSSLDecorator;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.MFLog;
import com.meituan.android.yoda.util.Utils;
import com.meituan.metrics.traffic.reflection.NvNetworkReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Its only state is the two fields below; each request method builds its own RxJava chain and
 * subscriber, so calls share nothing but the service and context.
 */
public final class SharkNetworkHelperImpl extends NetworkHelper {
    /**
     * Built once by createNVNetworkService and volatile, so a service published by init on one
     * thread is seen by request methods running on others.
     */
    private volatile NVNetworkService mNetworkService;
    /**
     * Holds the application context rather than the one passed in, so an Activity handed to init
     * is not kept alive by this field.
     */
    private volatile Context mContext;

    /**
     * Robust hot-patch hook: PatchProxy.isSupport checks through it whether a replacement for the
     * current method is available, and if so accessDispatch runs that replacement and the original
     * body is skipped; the same pattern opens every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag for every MFLog.net call here, including those inside the anonymous interceptor and
     * subscribers.
     */
    private static final String TAG = SharkNetworkHelperImpl.class.getSimpleName();

    /**
     * Does no setup, so a new instance cannot send requests until init has been called on it.
     */
    public SharkNetworkHelperImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8e4bd9ef38cf7b26a6dbe7737ad54dd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8e4bd9ef38cf7b26a6dbe7737ad54dd", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns a new instance on each call unless a patch supplies the result, so callers must keep
     * the instance they initialised.
     */
    public static SharkNetworkHelperImpl instance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ad88dc275dd734d7d7fec1939a29d23e", 4611686018427387904L, new Class[0], SharkNetworkHelperImpl.class) ? (SharkNetworkHelperImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ad88dc275dd734d7d7fec1939a29d23e", new Class[0], SharkNetworkHelperImpl.class) : new SharkNetworkHelperImpl();
    }


    /**
     * Idempotent once both fields are set: a later call with another context returns this without
     * rebuilding the service. If either field is null, both are replaced, and context must be
     * non-null or getApplicationContext throws.
     */
    @Override
    public SharkNetworkHelperImpl init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c744105c61884a1e1cbedad1b5270564", 4611686018427387904L, new Class[]{Context.class}, SharkNetworkHelperImpl.class)) {
            return (SharkNetworkHelperImpl) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c744105c61884a1e1cbedad1b5270564", new Class[]{Context.class}, SharkNetworkHelperImpl.class);
        }
        if (mContext == null || mNetworkService == null) {
            //Application context
            mContext = context.getApplicationContext();
            // Must come after the assignment above, because the builder is created from mContext.
            createNVNetworkService();
        }
        return this;
    }

    /**
     * Assembles the service from mContext; it is called only from init, which sets mContext first.
     */
    private void createNVNetworkService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60beb1b9bd1f1baceacc00eb153f4982", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60beb1b9bd1f1baceacc00eb153f4982", new Class[0], Void.TYPE);
            return;
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(mContext);
        NvNetworkReflection.attach(builder);
        // Mock support is switched on, and each request gets a form-urlencoded UTF-8 Content-Type
        // header, which matches the form bodies that Request.createPost builds in the POST
        // helpers.
        builder = builder.enableMock(true).addInterceptor(new Interceptor.Builder().addHeaderParam("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").build());
        // The logging interceptor is registered only if debug is on when the service is built;
        // turning debug on later does not add it to a service that already exists.
        if (MFLog.isDebug()) {
            builder.addInterceptor(new com.dianping.nvnetwork.Interceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Response intercept(com.dianping.nvnetwork.Interceptor.Chain chain) {
                    if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "0ef6e219d1886dea580a7efa052abf0c", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.Interceptor.Chain.class}, Response.class)) {
                        return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "0ef6e219d1886dea580a7efa052abf0c", new Class[]{com.dianping.nvnetwork.Interceptor.Chain.class}, Response.class);
                    }
                    Request request = chain.request();
                    // Checked again per request, so if debug is turned off after the build, this
                    // interceptor only passes the request on.
                    if (MFLog.isDebug()) {
                        MFLog.net(TAG, "intercept url:" + request.url());
                        InputStream inputStream = request.input();
                        try {
                            // Reads the body as UTF-8 in 1024-char chunks until read returns -1; a
                            // 2500-char body takes three reads of 1024, 1024 and 452.
                            char[] buffer = new char[1024];
                            int readCount;
                            StringBuilder builder = new StringBuilder();
                            Reader reader = new InputStreamReader(inputStream, "UTF-8");
                            while ((readCount = reader.read(buffer, 0, buffer.length)) >= 0) {
                                builder.append(buffer, 0, readCount);
                            }
                            try {
                                reader.close();
                            } catch (Exception ignored) {
                                //ignored
                            }
                            MFLog.net(TAG, "intercept data:" + builder.toString());
                            // reset is called after reading so the stream is rewound to its mark
                            // before the request proceeds; in the catch below, a failing reset is
                            // swallowed.
                            inputStream.reset();
                        } catch (Exception e) {
                            // A read or decode failure is only printed, and the request still goes
                            // ahead below after a best-effort reset.
                            e.printStackTrace();
                            try {
                                inputStream.reset();
                            } catch (Exception ignored) {
                                //ignored
                            }
                        }
                    }
                    // Forwards the same request object whether or not the logging succeeded.
                    return chain.proceed(request);
                }
            });
        }

        // Assigned last, so init's null check sees a non-null service only after the builder is
        // fully configured.
        mNetworkService = builder.build();
    }

    /**
     * Takes no action on a network status change and returns this for chaining.
     */
    @Override
    public NetworkHelper onNetStatusChanged() {
        return this;
    }

    /**
     * Posts requestCode with a fixed source of "4" to v2/ext_api/page_data; unlike the requestFor*
     * methods, it builds its own small map instead of calling appendCommonParameter.
     */
    @Override
    public void getPageData(final String requestCode, final IRequestListener<YodaResult> listener) {
        if (PatchProxy.isSupport(new Object[]{requestCode, listener}, this, changeQuickRedirect, false, "055c36b9bff1ee9dd54fab9b26b7515d", 4611686018427387904L, new Class[]{String.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, listener}, this, changeQuickRedirect, false, "055c36b9bff1ee9dd54fab9b26b7515d", new Class[]{String.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        String apiName = "getPageData";
        String path = "v2/ext_api/page_data";
        HashMap<String, String> params = new HashMap<>(4);
        params.put("requestCode", requestCode);
        params.put("source", "4");
        postForYodaResult(apiName, path, requestCode, params, listener);
    }

    /**
     * Builds a GET query for the captcha image and hands it to postForBitmap, which prefixes the
     * plugin base URL.
     */
    @Override
    public void captchaBitmap(final String requestCode, final String action, IRequestListener<BitmapInfo> listener) {
        if (PatchProxy.isSupport(new Object[]{requestCode, action, listener}, this, changeQuickRedirect, false, "e7e0d6b5893390998c67d7bf634dceec", 4611686018427387904L, new Class[]{String.class, String.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, action, listener}, this, changeQuickRedirect, false, "e7e0d6b5893390998c67d7bf634dceec", new Class[]{String.class, String.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        // Values are concatenated as passed: requestCode abc and action login give
        // v2/captcha?request_code=abc&action=login&feVersion= followed by SDK_VERSION.
        String path = "v2/captcha?request_code="
                + requestCode
                + "&action=" + action
                + "&feVersion=" + SDK_VERSION;
        postForBitmap("captchaBitmap", path, requestCode, listener);
    }

    /**
     * Fetches an absolute url as given, with no base URL prefix, and reports to the listener with
     * a null requestCode in both outcomes.
     */
    @Override
    public void getBitmap(final String url, final IRequestListener<BitmapInfo> listener) {
        if (PatchProxy.isSupport(new Object[]{url, listener}, this, changeQuickRedirect, false, "a9d6e1417e5a9393ffad8a4622ecb820", 4611686018427387904L, new Class[]{String.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, listener}, this, changeQuickRedirect, false, "a9d6e1417e5a9393ffad8a4622ecb820", new Class[]{String.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        Request.Builder requestBuilder = new Request.Builder().url(url).method("GET");
        // NetSSLDecorator.process works on the builder before build, so whatever it sets becomes
        // part of the executed request.
        Request request = NetSSLDecorator.process(requestBuilder).build();
        // exec is subscribed on an io thread and the map also observes on io, so the bitmap
        // decoding below stays off the main thread.
        Observable<BitmapInfo> observable = mNetworkService.exec(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Response, BitmapInfo>() {
            @Override
            public BitmapInfo call(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "55545c4b8854cfd75ef337edd2db2cfa", 4611686018427387904L, new Class[]{Response.class}, BitmapInfo.class)) {
                    return (BitmapInfo) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "55545c4b8854cfd75ef337edd2db2cfa", new Class[]{Response.class}, BitmapInfo.class);
                }

                // Stays null unless decoding yields a bitmap, so a failed response, a non-image
                // body or a decode exception all reach onNext as null rather than onError.
                BitmapInfo bitmapInfo = null;
                // Here an error is only logged; whether the response succeeded is judged
                // separately by isSuccess below.
                if (response != null && response.error() != null) {
                    MFLog.net(TAG, "postForBitmap error:" + response.error());
                }

                if (response != null && response.isSuccess() && response.result() != null) {
                    try {
                        Bitmap temp = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                        if (temp != null) {
                            bitmapInfo = new BitmapInfo();
                            bitmapInfo.bitmap = temp;
                            if (response.headers() != null) {
                                // The Picinfo header value is URL-decoded into picInfo; when
                                // headers are null, picInfo keeps its default.
                                bitmapInfo.picInfo = Utils.urlDecodeString(response.headers().get("Picinfo"));
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                return bitmapInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BitmapInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "9f59efeaa81e46f0eaee25b9cff11db8", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "9f59efeaa81e46f0eaee25b9cff11db8", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                if (e != null) {
                    e.printStackTrace();
                }
                // Stream failures are reported with the generic captcha image error, not with the
                // throwable itself.
                listener.onError(null, Utils.getCaptchaImageError());
            }

            @Override
            public void onNext(BitmapInfo bitmapInfo) {
                if (PatchProxy.isSupport(new Object[]{bitmapInfo}, this, changeQuickRedirect, false, "fc7bb1305debb6235c10fa62776c3a0d", 4611686018427387904L, new Class[]{BitmapInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmapInfo}, this, changeQuickRedirect, false, "fc7bb1305debb6235c10fa62776c3a0d", new Class[]{BitmapInfo.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, " postForBitmap bitmap:" + bitmapInfo);
                if (bitmapInfo != null) {
                    listener.onSuccess(null, bitmapInfo);
                    return;
                }
                // A null result from the map step is reported with the same captcha image error as
                // a stream failure.
                listener.onError(null, Utils.getCaptchaImageError());
            }
        });

    }

    /**
     * Posts to the info endpoint: for path p the URL tail becomes v2/ext_api/p/info, with the
     * parameters built by appendCommonParameter from source, requestCode, action and params.
     */
    @Override
    public void requestForYodaResult(final String apiName, int source, final String path, final String requestCode, final String action, HashMap<String, String> params, IRequestListener<YodaResult> listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "2a90b18c60d99d3f4a2ab59235e3e8e5", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "2a90b18c60d99d3f4a2ab59235e3e8e5", new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        HashMap<String, String> h = appendCommonParameter(source, requestCode, action, params);
        String myPath = "v2/ext_api/" + path + "/info";
        postForYodaResult(apiName, myPath, requestCode, h, listener);
    }

    /**
     * Same as requestForYodaResult, but it targets v2/ext_api/<path>/verify and reports the plain
     * YodaResult through postForYodaResult.
     */
    @Override
    public void requestForResponseCode(final String apiName, int source, final String path, final String requestCode, final String action, HashMap<String, String> params, IRequestListener<YodaResult> listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "581f57ed0e38ee32d804252b9015fac9", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "581f57ed0e38ee32d804252b9015fac9", new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        HashMap<String, String> h = appendCommonParameter(source, requestCode, action, params);
        String myPath = "v2/ext_api/" + path + "/verify";
        postForYodaResult(apiName, myPath, requestCode, h, listener);
    }

    /**
     * Overload for IFragmentSwitchListener: it hits the same verify endpoint but goes through
     * postForResponseCode, which pulls response_code or nextVerifyMethodId out of the result data.
     */
    @Override
    public void requestForResponseCode(final String apiName, int source, final String path, final String requestCode, final String action, HashMap<String, String> params, IFragmentSwitchListener listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "ddccc1e414fa6a6a13926452ad5be34c", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IFragmentSwitchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, new Integer(source), path, requestCode, action, params, listener}, this, changeQuickRedirect, false, "ddccc1e414fa6a6a13926452ad5be34c", new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, HashMap.class, IFragmentSwitchListener.class}, Void.TYPE);
            return;
        }
        HashMap<String, String> h = appendCommonParameter(source, requestCode, action, params);
        String myPath = "v2/ext_api/" + path + "/verify";
        postForResponseCode(apiName, myPath, requestCode, h, listener);
    }

    /**
     * GET counterpart of getBitmap for relative paths: the plugin base URL is prefixed, callbacks
     * carry the caller's requestCode, and apiName appears in the log lines.
     */
    private void postForBitmap(final String apiName, String path, final String requestCode, final IRequestListener<BitmapInfo> listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, path, requestCode, listener}, this, changeQuickRedirect, false, "946fb6a4e4e622f5055c3b86c87227c8", 4611686018427387904L, new Class[]{String.class, String.class, String.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, path, requestCode, listener}, this, changeQuickRedirect, false, "946fb6a4e4e622f5055c3b86c87227c8", new Class[]{String.class, String.class, String.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        // Plain concatenation with no separator added, so a base URL B and the path v2/x give
        // Bv2/x.
        String mURl = YodaPlugins.getInstance().getURL() + path;
        Request.Builder requestBuilder = new Request.Builder()
                .url(mURl)
                .method("GET");
        Request request = NetSSLDecorator.process(requestBuilder).build();
        // As in getBitmap, decoding runs in the io-thread map, and the switch to the main thread
        // comes after it.
        Observable<BitmapInfo> observable = mNetworkService.exec(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Response, BitmapInfo>() {
            @Override
            public BitmapInfo call(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "708ce0bf00cfc5764144c8c110b6286d", 4611686018427387904L, new Class[]{Response.class}, BitmapInfo.class)) {
                    return (BitmapInfo) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "708ce0bf00cfc5764144c8c110b6286d", new Class[]{Response.class}, BitmapInfo.class);
                }

                BitmapInfo bitmapInfo = null;
                if (response != null && response.error() != null) {
                    MFLog.net(TAG, "postForBitmap error:" + response.error());
                }

                if (response != null && response.isSuccess() && response.result() != null) {
                    try {
                        Bitmap temp = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                        if (temp != null) {
                            bitmapInfo = new BitmapInfo();
                            bitmapInfo.bitmap = temp;
                            if (response.headers() != null) {
                                bitmapInfo.picInfo = Utils.urlDecodeString(response.headers().get("Picinfo"));
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                return bitmapInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BitmapInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "643e39790c49b40f081fa1a84b08ae31", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "643e39790c49b40f081fa1a84b08ae31", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, apiName + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                if (e != null) {
                    e.printStackTrace();
                }
                // A stream failure is reported for requestCode with the same captcha image error
                // that onNext uses for a null bitmap.
                listener.onError(requestCode, Utils.getCaptchaImageError());
            }

            @Override
            public void onNext(BitmapInfo bitmapInfo) {
                if (PatchProxy.isSupport(new Object[]{bitmapInfo}, this, changeQuickRedirect, false, "884c1f297a343a6e30f8bfffd0aa37a7", 4611686018427387904L, new Class[]{BitmapInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmapInfo}, this, changeQuickRedirect, false, "884c1f297a343a6e30f8bfffd0aa37a7", new Class[]{BitmapInfo.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, apiName + " postForBitmap bitmap:" + bitmapInfo);
                if (bitmapInfo != null) {
                    listener.onSuccess(requestCode, bitmapInfo);
                } else {
                    listener.onError(requestCode, Utils.getCaptchaImageError());
                }
            }
        });

    }

    /**
     * Form-POSTs params to the base URL plus path, then on the main thread turns the response into
     * one listener call: onSuccess for status 1, or onError with the server's error, the transport
     * error or a parse error.
     */
    private void postForYodaResult(final String apiName, String path, final String requestCode, HashMap<String, String> params, final IRequestListener<YodaResult> listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, path, requestCode, params, listener}, this, changeQuickRedirect, false, "57cbb0050263c02433168ca4fcdefc73", 4611686018427387904L, new Class[]{String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, path, requestCode, params, listener}, this, changeQuickRedirect, false, "57cbb0050263c02433168ca4fcdefc73", new Class[]{String.class, String.class, String.class, HashMap.class, IRequestListener.class}, Void.TYPE);
            return;
        }
        String mURl = YodaPlugins.getInstance().getURL() + path;
        Request.Builder requestBuilder = Request.createPost(mURl, params).newBuilder();
        Request request = NetSSLDecorator.process(requestBuilder).build();
        // Only exec runs on the io thread; onNext, including the byte-to-string conversion and the
        // Gson parse, runs on the main thread.
        Observable<Response> observable = mNetworkService.exec(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f1d4ee531560ec8ccb05657e12deea50", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f1d4ee531560ec8ccb05657e12deea50", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, apiName + " postForYodaResult onError:" + (e == null ? null : e.getLocalizedMessage()));
                if (e != null) {
                    e.printStackTrace();
                }
                // Stream errors are converted by Utils.getThrowableError, which is handed e even
                // when it is null.
                listener.onError(requestCode, Utils.getThrowableError(e));
            }

            @Override
            public void onNext(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "05bddd753065cf9db8b9094967f99f8c", 4611686018427387904L, new Class[]{Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "05bddd753065cf9db8b9094967f99f8c", new Class[]{Response.class}, Void.TYPE);
                    return;
                }
                // The log line is built even for a null response, and then prints null in place of
                // result and error.
                MFLog.net(TAG, apiName + " postForYodaResult post response:" + (response == null ? null : " result:" + (response.result() == null ? null : Utils.byte2String(response.result())) + " ,error:" + response.error()));
                if (response != null && response.isSuccess() && response.result() != null) {
                    String result = Utils.byte2String(response.result());
                    YodaResult yodaResult = parseStr(result);
                    if (yodaResult != null) {
                        // Only status 1 counts as success; any other status with a null error
                        // falls through to the parse error at the end, and so does a body that
                        // parses to null.
                        if (yodaResult.status == 1) {
                            listener.onSuccess(requestCode, yodaResult);
                            return;
                        } else if (yodaResult.error != null) {
                            listener.onError(requestCode, yodaResult.error);
                            return;
                        }
                    }
                } else if (response != null && response.error() != null) {
                    listener.onError(requestCode, Utils.getObjectError(response.error()));
                    return;
                }
                // Catch-all case: status 0 with no error object, or an unsuccessful response with
                // a null error, both end up here.
                listener.onError(requestCode, Utils.getParseError());
            }
        });
    }

    /**
     * Uses the same request pipeline as postForYodaResult, but a successful body must carry
     * response_code, reported through onYodaResponse, or nextVerifyMethodId, reported through
     * onFragmentSwitch; otherwise the listener gets an error.
     */
    private void postForResponseCode(final String apiName, String path, final String requestCode, HashMap<String, String> params, final IFragmentSwitchListener listener) {
        if (PatchProxy.isSupport(new Object[]{apiName, path, requestCode, params, listener}, this, changeQuickRedirect, false, "59ceccd57e14ce31de10bd19bb26b2ce", 4611686018427387904L, new Class[]{String.class, String.class, String.class, HashMap.class, IFragmentSwitchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiName, path, requestCode, params, listener}, this, changeQuickRedirect, false, "59ceccd57e14ce31de10bd19bb26b2ce", new Class[]{String.class, String.class, String.class, HashMap.class, IFragmentSwitchListener.class}, Void.TYPE);
            return;
        }
        String mURl = YodaPlugins.getInstance().getURL() + path;
        Request.Builder requestBuilder = Request.createPost(mURl, params).newBuilder();
        Request request = NetSSLDecorator.process(requestBuilder).build();
        Observable<Response> observable = mNetworkService.exec(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f60f6e4567e9751a43b238dde9ee8dec", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f60f6e4567e9751a43b238dde9ee8dec", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                MFLog.net(TAG, apiName + " postForRequestCode onError:" + (e == null ? null : e.getLocalizedMessage()));
                if (e != null) {
                    e.printStackTrace();
                }
                listener.onError(requestCode, Utils.getThrowableError(e));
            }

            @Override
            public void onNext(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "78837e8515dda6cf0a78a7e9483f61bb", 4611686018427387904L, new Class[]{Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "78837e8515dda6cf0a78a7e9483f61bb", new Class[]{Response.class}, Void.TYPE);
                    return;
                }
                // info is built before the null check below, so a null response is logged as null
                // instead of throwing.
                String info = response == null ? null : "result:" + (response.result() == null ? null : Utils.byte2String(response.result())) + " ,error:" + response.error();
                MFLog.net(TAG, apiName + " postForRequestCode response:" + info);
                if (response != null && response.isSuccess() && response.result() != null) {
                    String result = Utils.byte2String(response.result());
                    YodaResult yodaResult = parseStr(result);
                    if (yodaResult != null) {
                        // Requires both status 1 and non-null data; status 1 with null data but a
                        // non-null error goes to the error branch instead.
                        if (yodaResult.status == 1 && yodaResult.data != null) {
                            Object response_code = yodaResult.data.get("response_code");
                            // response_code takes priority over nextVerifyMethodId when both are
                            // present, and it is passed on in its toString form.
                            if (response_code != null) {
                                listener.onYodaResponse(requestCode, response_code.toString());
                                return;
                            }
                            Object nextMethodObj = yodaResult.data.get("nextVerifyMethodId");
                            if (nextMethodObj != null) {
                                // The id arrives as an object and is parsed from its string form;
                                // the third onFragmentSwitch argument is always null here.
                                int nextMethodId = Utils.parseInt(nextMethodObj.toString());
                                listener.onFragmentSwitch(requestCode, nextMethodId, null);
                                return;
                            }
                        } else if (yodaResult.error != null) {
                            listener.onError(requestCode, yodaResult.error);
                            return;
                        }
                    }
                } else if (response != null && response.error() != null) {
                    listener.onError(requestCode, Utils.getObjectError(response.error()));
                    return;
                }
                // Also reached when status is 1 and data has neither key, so a success body
                // without either value is reported as a parse error.
                listener.onError(requestCode, Utils.getParseError());
            }
        });
    }

    /**
     * Returns null instead of throwing: any Gson failure is recorded in StatisticsModel's error
     * storage along with the raw json, and then printed.
     */
    private YodaResult parseStr(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "cbe5cb9a1e61a6132db35960968b7554", 4611686018427387904L, new Class[]{String.class}, YodaResult.class)) {
            return (YodaResult) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "cbe5cb9a1e61a6132db35960968b7554", new Class[]{String.class}, YodaResult.class);
        }


        YodaResult result = null;
        try {
            // A new Gson is built on each call, and the TypeToken gives it the YodaResult type to
            // bind the JSON into.
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .create();
            result = gson.fromJson(json, new TypeToken<YodaResult>() {
            }.getType());
        } catch (Exception e) {
            StatisticsModel.ErrorStorage.instance().store("解析YodaResult失败", this, json);
            e.printStackTrace();
        }
        // A null here sends both POST helpers to their parse-error path.
        return result;
    }
}
