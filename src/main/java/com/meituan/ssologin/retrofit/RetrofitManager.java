/*
 * Builds Retrofit NetService instances that share one static OkHttpClient, created by the first
 * init or getService call that finds none. The client adds interceptors in this order, and each
 * request passes through them in that order. The first adds Date, Authorization and
 * client-identity headers, and the second answers from the disk cache when the device is offline.
 * The third passes response headers and Set-Cookie values to optional listeners, and the last logs
 * each call. getService builds the client itself while it is still null, using whatever Context
 * init stored (null before init). If building it throws, getService falls back to Retrofit's own
 * default client.
 */
package com.meituan.ssologin.retrofit;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.SsoManager;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.SignUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit的全局客户端
 */
public class RetrofitManager {
    /**
     * Seconds; used alike for the connect, write and read timeouts in constructClient.
     */
    private static final long TIMEOUT = 15L;
    /**
     * Checked by every PatchProxy.isSupport call in this class; when a check reports support, the
     * accessDispatch result replaces the method body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created by getInstance and then returned on every later call.
     */
    private static RetrofitManager mInstance;
    /**
     * Static, so every instance shares one client. A failed build leaves it null, and then each
     * getService call tries again.
     */
    private static OkHttpClient mHttpClient;
    /**
     * Set by init. A later init replaces it but does not rebuild an existing client, whose cache
     * and network interceptors keep the Context captured when it was built.
     */
    private Context mContext;
    /**
     * Both listeners are read on every response by the interceptor from getInterceptor. A setter
     * therefore takes effect for later responses without rebuilding the client, and a null
     * listener skips its callback.
     */
    private onCookieListener mCookieListener;
    private onHeadersListener mHeaderListener;


    /**
     * Receives a new list of all Set-Cookie values of one response; the list is empty when the
     * response has none.
     */
    public interface onCookieListener {
        void obtainCookies(List<String> headers);
    }

    /**
     * Receives each response's full header set before the offline-cache interceptor, which sits
     * further out in the chain, rewrites Cache-Control.
     */
    public interface onHeadersListener {
        void obtainHeaders(Headers headers);
    }

    /**
     * Returns this so the setters can be chained after getInstance.
     */
    public RetrofitManager setOnCookieListener(onCookieListener cookieListener) {
        this.mCookieListener = cookieListener;
        return this;
    }

    public RetrofitManager setOnHeaderListener(onHeadersListener headerListener) {
        this.mHeaderListener = headerListener;
        return this;
    }

    /**
     * Stores the Context and builds the shared client only when none exists yet.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "35d5db9d8852e2cabe3999c00697e6e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "35d5db9d8852e2cabe3999c00697e6e6");
            return;
        }

        mContext = context;
        if (null == mHttpClient) {
            mHttpClient = constructClient(mContext);
        }
    }

    /**
     * Prefers the application Context and falls back to the given one when getApplicationContext
     * returns null.
     */
    private Context getContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ad639e3836ead3fa8f09e719134aeeb", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ad639e3836ead3fa8f09e719134aeeb");
        }
        return null == context.getApplicationContext() ? context : context.getApplicationContext();
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists. The
     * locked check keeps two threads that both saw null from creating two instances.
     */
    public static RetrofitManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "8e0e21848bbfb489db50134fff3a50a1", 4611686018427387904L)) {
            return (RetrofitManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "8e0e21848bbfb489db50134fff3a50a1");
        }

        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获得Service
     */
    public NetService getService(final String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, this, changeQuickRedirect, false, "968f60acfefc1562c4bb79e871e6aafb", 4611686018427387904L)) {
            return (NetService) PatchProxy.accessDispatch(new Object[]{baseUrl}, this, changeQuickRedirect, false, "968f60acfefc1562c4bb79e871e6aafb");
        }

        // Retries construction on each call while the client is still null, for example before
        // init or after a failed build.
        if (null == mHttpClient) {
            mHttpClient = constructClient(mContext);
        }

        // Without a client, Retrofit creates its own default OkHttpClient, so these requests get
        // none of the signing, caching, listener or logging interceptors.
        if (null == mHttpClient) {
            return new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
                    .create(NetService.class);
        } else {
            // A new Retrofit and NetService proxy is built on every call; only the OkHttpClient is
            // shared across base URLs.
            return new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
                    .create(NetService.class);
        }
    }

    /**
     * Returns null instead of throwing when any step fails; getService checks for that null, while
     * init simply stores it.
     */
    private OkHttpClient constructClient(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b9c35be9cd0c2aabd3690aab31e280f5", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b9c35be9cd0c2aabd3690aab31e280f5");
        }

        try {
            File cacheFile = new File(getExternalCacheDir(context));
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Hands the builder to OkHttpTrafficHook before any timeout, cache or interceptor is
            // set on it.
            OkHttpTrafficHook.attach(builder);
            // The disk cache is capped at 100 * 1024 * 1024 = 104857600 bytes. Interceptors run in
            // the order added, so the logger sees requests that already carry the signing headers.
            builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .cache(new Cache(cacheFile, 100 * 1024 * 1024))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "3ef2662ddc3833466d9820d89dbe7ea3", 4611686018427387904L)) {
                                return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "3ef2662ddc3833466d9820d89dbe7ea3");
                            }

                            // The signature input is the method, the URL path without its query,
                            // and the same gmtDate sent in the Date header, so both headers carry
                            // one timestamp.
                            Request request = chain.request();
                            String path = request.url().url().getPath();
                            String gmtDate = SignUtils.getGmtDate();
                            // addHeader appends rather than replaces, so a caller's header of the
                            // same name is sent alongside these.
                            request = request.newBuilder()
                                    .addHeader("Date", gmtDate)
                                    .addHeader("Authorization", SignUtils.buildAuthorization(request.method(), path, gmtDate))
                                    .addHeader("version", AppInfo.getInstance().getVersion())
                                    .addHeader("client-type", "native")
                                    .addHeader("scene-type", "NativeScene")
                                    .addHeader("platform", "4")
                                    .addHeader("native-client-id", SsoManager.getInstance().getNativeClientId())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(getNetworkInterceptor(context))
                    .addInterceptor(getInterceptor())
                    .retryOnConnectionFailure(true);

            // Sends each log line both to OkHttp's platform log at INFO and to DeviceUiUtils under
            // the okhttpRequest tag.
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "fc2a011f580bf0a166a6f5fbb381c416", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "fc2a011f580bf0a166a6f5fbb381c416");
                        return;
                    }

                    Platform.get().log(Platform.INFO, message, null);
                    DeviceUiUtils.logWithClassTag("okhttpRequest", message);
                }
            };

            // 只记录请求行，避免把授权头和登录数据写进日志
            builder.addInterceptor(new HttpLoggingInterceptor(logger)
                    .setLevel(HttpLoggingInterceptor.Level.BASIC));

            return builder.build();
        } catch (Throwable e) {
            // Any Throwable, Errors included, is printed and swallowed so that the method falls
            // through to return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tries, in order, the app's external cache dir, a path built under mounted external storage,
     * and then the internal cache dir. If any step throws, it uses a cache folder under the public
     * sso directory instead.
     */
    public String getExternalCacheDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "48010921672c9c7065dc72854100a16c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "48010921672c9c7065dc72854100a16c");
        }

        StringBuilder cacheBuilder = new StringBuilder();
        try {
            File file = context.getExternalCacheDir();
            if (file != null) {
                cacheBuilder.append(file.getAbsolutePath());
            } else {
                // Example: for package com.example on storage at /storage/emulated/0, this yields
                // /storage/emulated/0/Android/data/com.example/cache.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cacheBuilder.append(Environment.getExternalStorageDirectory().getPath());
                    cacheBuilder.append("/Android/data/");
                    cacheBuilder.append(context.getPackageName());
                    cacheBuilder.append("/cache");
                    return cacheBuilder.toString();
                }

                // Reached only when getExternalCacheDir returned null and external storage is not
                // mounted.
                cacheBuilder.append(context.getCacheDir().getAbsolutePath());
            }

            return cacheBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only when the first block threw, for example on a null context.
        try {
            String cachePath = new File(Environment.getExternalStoragePublicDirectory("sso"), "cache").toString();
            // Only the parent of cachePath, the sso folder, is created here; createFileFolder does
            // not create the cache folder itself.
            createFileFolder(cachePath);
            return cachePath;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returns whatever the builder held when the second fallback failed too.
        return cacheBuilder.toString();
    }

    private Interceptor getNetworkInterceptor(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "02d1178d66e39ae8da0b670525d5b058", 4611686018427387904L)) {
            return (Interceptor) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "02d1178d66e39ae8da0b670525d5b058");
        }

        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "053b91d5fe218df850f7d2ccd1834318", 4611686018427387904L)) {
                    return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "053b91d5fe218df850f7d2ccd1834318");
                }

                Request request = chain.request();
                if (DeviceUiUtils.isNetworkAvailable(context)) {
                    Response response = chain.proceed(request);
                    // 28天
                    int maxStale = 2419200;
                    String cacheControl = "public, only-if-cached,max-stale=" + maxStale;
                    return response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // Offline: FORCE_CACHE makes OkHttp answer only from the cache. On a miss
                    // OkHttp returns an unsuccessful 504 response, which is turned here into a
                    // ConnectException.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Response response = chain.proceed(request);
                    if (response != null && response.isSuccessful()) {
                        return response;
                    } else throw new ConnectException();
                }
            }
        };
    }

    /**
     * Passes the request on unchanged and reports the response's headers and Set-Cookie values to
     * whichever listeners are set before returning it.
     */
    private Interceptor getInterceptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3f8a7abcfaac7bd1b391cdd3da5ab979", 4611686018427387904L)) {
            return (Interceptor) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3f8a7abcfaac7bd1b391cdd3da5ab979");
        }

        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "598df224e762954da76303bce70b1172", 4611686018427387904L)) {
                    return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "598df224e762954da76303bce70b1172");
                }

                Response response = chain.proceed(chain.request());

                // Both callbacks run on the thread executing the OkHttp call, not on the main
                // thread.
                if (mHeaderListener != null) {
                    mHeaderListener.obtainHeaders(response.headers());
                }

                if (mCookieListener != null) {
                    // A separate list per response, so the listener can keep or change it without
                    // touching the response headers.
                    List<String> cookies = new ArrayList<>();
                    cookies.addAll(response.headers("Set-Cookie"));
                    mCookieListener.obtainCookies(cookies);
                }

                return response;
            }
        };
    }

    /**
     * Creates every missing directory above filePath but not filePath itself. If the path has no
     * parent, getParentFile returns null, and the resulting exception is caught and printed like
     * any other failure.
     */
    public static void createFileFolder(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "4b90bdd15d19548b677b4fff0581f258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "4b90bdd15d19548b677b4fff0581f258");
            return;
        }

        try {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
