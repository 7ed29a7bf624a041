/*
 * Compresses a batch of log records and posts it to a report service through a Retrofit client,
 * retrying with backoff. triggerNetOpt first passes the JSON through convertCategory, which stamps
 * the current time and may rewrite the batch's category. It then gzips the result, builds the
 * service lazily through obtainService, and picks the endpoint path with obtainUrl from the
 * rewritten category. The interceptor installed in obtainService can redirect each request to a
 * mock or proxy host at send time. Both category lookups read the shared TypeConfig.configBean and
 * fall back to met_babel_android when it or its category list is absent.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.d;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String BASEURL = "https://dreport.example/";
    /**
     * Built by obtainService on the first triggerNetOpt call and reused by later uploads, so the
     * call factory in use is fixed at that point.
     */
    private LogUploadService mRetrofitService;
    private Context mContext;
    /**
     * May be null; obtainService then falls back to a URL-connection call factory.
     */
    private RawCall.Factory mFactory;

    public LogUploader(Context context, RawCall.Factory factory) {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped; the same guard opens every method in this document.
        if (PatchProxy.isSupport(new Object[]{context, factory}, this, changeQuickRedirect, false, "0d0c4dc6100f0e110dab85414c9df7ab", 6917529027641081856L, new Class[]{Context.class, RawCall.Factory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, factory}, this, changeQuickRedirect, false, "0d0c4dc6100f0e110dab85414c9df7ab", new Class[]{Context.class, RawCall.Factory.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        this.mFactory = factory;
    }

    private LogUploadService obtainService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a286de887f2804c5e080063e8e27342a", 6917529027641081856L, new Class[0], LogUploadService.class)) {
            return (LogUploadService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a286de887f2804c5e080063e8e27342a", new Class[0], LogUploadService.class);
        }
        RawCall.Factory factory = this.mFactory == null ? UrlConnectionCallFactory.create() : this.mFactory;
        // Every request passes through the interceptor below before reaching the factory. It reads
        // KiteFly.isMock and Babel.PROXYHOST on each request, so changing them takes effect
        // without rebuilding the service.
        return (LogUploadService) new Retrofit.Builder().baseUrl("https://dreport.example/").callFactory(factory).addInterceptor(new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            // com.sankuai.meituan.retrofit2.Interceptor
            public RawResponse intercept(Interceptor.Chain chain) throws IOException {
                Request request;
                if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "32660017fb07c01b454d617a120686a5", 6917529027641081856L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
                    return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "32660017fb07c01b454d617a120686a5", new Class[]{Interceptor.Chain.class}, RawResponse.class);
                }
                Request outgoing = null;
                // If any URI parsing or rebuilding step throws, the request from the chain goes
                // out unchanged, because outgoing is reassigned only after populateRequest
                // returns.
                try {
                    outgoing = chain.request();
                    // Redirect the upload to the mock server or the configured proxy host
                    if (KiteFly.isMock) {
                        String url = outgoing.url();
                        URI uri = new URI(url);
                        HttpUrl.Builder builder = new HttpUrl.Builder();
                        // Mock mode keeps the original path and query but forces plain http to the
                        // mock host; the mock flag is checked first, so it wins over any proxy
                        // setting.
                        builder.scheme("http").host("appmock.example").encodedPath(uri.getRawPath()).query(uri.getRawQuery());
                        outgoing = populateRequest(outgoing, uri, builder);
                    } else if (!TextUtils.isEmpty(Babel.PROXYHOST)) {
                        URI originalUri = new URI(outgoing.url());
                        URI proxyUri = new URI(Babel.PROXYHOST);
                        HttpUrl.Builder proxyBuilder = new HttpUrl.Builder();
                        // Scheme, host and optional port come from the proxy URI; a port of -1
                        // means the proxy URI gave none, so the builder's default port is kept.
                        proxyBuilder.scheme(proxyUri.getScheme()).host(proxyUri.getHost());
                        int port = proxyUri.getPort();
                        if (-1 != port) {
                            proxyBuilder.port(port);
                        }
                        // The proxy's own path goes first and the original path is appended, each
                        // stripped of its leading slash; for example a proxy path /p and an
                        // original path /a/b give segments p, a, b, followed by the original
                        // query.
                        String proxyPath = proxyUri.getRawPath();
                        if (!TextUtils.isEmpty(proxyPath)) {
                            proxyBuilder.addPathSegments(proxyPath.substring(1, proxyPath.length()));
                        }
                        String originalPath = originalUri.getRawPath();
                        if (!TextUtils.isEmpty(originalPath)) {
                            proxyBuilder.addPathSegments(originalPath.substring(1, originalPath.length()));
                        }
                        proxyBuilder.query(originalUri.getRawQuery());
                        outgoing = populateRequest(outgoing, originalUri, proxyBuilder);
                    }
                    request = outgoing;
                } catch (Throwable th) {
                    th.printStackTrace();
                    request = outgoing;
                }
                return chain.proceed(request);
            }

            private Request populateRequest(Request request, URI uri, HttpUrl.Builder builder) {
                if (PatchProxy.isSupport(new Object[]{request, uri, builder}, this, changeQuickRedirect, false, "1e1bdcbbab9408be1b69e7356e0357c9", 6917529027641081856L, new Class[]{Request.class, URI.class, HttpUrl.Builder.class}, Request.class)) {
                    return (Request) PatchProxy.accessDispatch(new Object[]{request, uri, builder}, this, changeQuickRedirect, false, "1e1bdcbbab9408be1b69e7356e0357c9", new Class[]{Request.class, URI.class, HttpUrl.Builder.class}, Request.class);
                }
                // The headers record the original host and scheme for the receiving server; the
                // origin port is always sent as 443 and the tunnel type as https, whatever the
                // original URI held.
                Request.Builder newBuilder = request.newBuilder().url(builder.build().toString()).addHeader("MKOriginHost", uri.getHost()).addHeader("MKOriginPort", "443").addHeader("MKScheme", uri.getScheme()).addHeader("MKTunnelType", "https").addHeader("MKAppID", "10");
                // The id is looked up with the context held by the enclosing LogUploader and is
                // added only when non-empty.
                String unionId = d.a().a(LogUploader.this.mContext);
                if (!TextUtils.isEmpty(unionId)) {
                    newBuilder.addHeader("mkunionid", unionId);
                }
                return newBuilder.build();
            }
        }).build().create(LogUploadService.class);
    }

    public UploaderResult triggerNetOpt(String data) {
        byte[] bytes;
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "49b851ed6b83dd779a62a1d33b701fde", 6917529027641081856L, new Class[]{String.class}, UploaderResult.class)) {
            return (UploaderResult) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "49b851ed6b83dd779a62a1d33b701fde", new Class[]{String.class}, UploaderResult.class);
        }
        // A null or empty result means the input was null or could not be parsed as a batch, and
        // nothing is sent.
        String convertCategory = convertCategory(data);
        if (TextUtils.isEmpty(convertCategory)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            // The gzip stream is closed before toByteArray so its trailer is written; without that
            // close the bytes would be an incomplete gzip stream.
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(convertCategory.getBytes("UTF-8"));
            gzipOutputStream.flush();
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            Logw.e("FLY_DEBUG", "LogUploader triggerNetOpt", e);
            bytes = null;
        } finally {
            try {
                byteArrayOutputStream.close();
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (IOException e) {
                Logw.e("FLY_DEBUG", "LogUploader triggerNetOpt", e);
            }
        }
        if (bytes == null) {
            return null;
        }
        RequestBody build = RequestBodyBuilder.build(bytes, "application/octet-stream");
        // Traffic is the size of the compressed body, not of the JSON text.
        long contentLength = build.contentLength();
        if (this.mRetrofitService == null) {
            this.mRetrofitService = obtainService();
        }
        // The path is looked up from the category after convertCategory rewrote it, so the body
        // and the endpoint agree on the category.
        Call postLogData = this.mRetrofitService.postLogData(build, obtainUrl(convertCategory));
        if (postLogData == null) {
            return null;
        }
        int obtainRetryTimes = obtainRetryTimes();
        int code = -1;
        boolean isSuccess = false;
        boolean retry;
        // Each attempt that gets a code other than 200, 413 or 500 and above is retried. With
        // three tries and repeated failures, the waits are 500 ms, 5000 ms and 50000 ms, and the
        // loop ends after the third attempt as the count drops from 3 to 2, to 1, then to 0.
        do {
            retry = false;
            try {
                // Each attempt executes a fresh clone, so the call built above is never executed
                // itself.
                postLogData = postLogData.clone();
                Response execute = postLogData.execute();
                // A missing response or any thrown error ends the upload with null instead of a
                // result, after the wait in finally has run.
                if (execute == null) {
                    return null;
                }
                code = execute.code();
                Logw.d("FLY_DEBUG", "loguploader url:" + execute.url());
                Logw.d("FLY_DEBUG", "loguploader httpCode:" + code);
                Logw.d("FLY_DEBUG", "loguploader message:" + execute.message());
                // Success needs both code 200 and a body; a 200 without a body returns null.
                if (code == 200) {
                    if (execute.body() == null) {
                        return null;
                    }
                    Logw.d("FLY_DEBUG", "loguploader httpCodeCode:" + code);
                    isSuccess = true;
                    break;
                }
                // Server errors and 413 stop retrying at once; the result then reports failure
                // after one wait from finally.
                if (code >= 500 || code == 413) {
                    break;
                }
                retry = true;
            } catch (Throwable e) {
                return null;
            } finally {
                // Back off after every attempt that did not end with HTTP 200
                if (code != 200) {
                    // The wait is chosen from the remaining count before the loop condition
                    // decrements it, so the first failure waits the shortest time.
                    sleepForNext(obtainRetryTimes);
                }
            }
        } while (retry && --obtainRetryTimes > 0);
        // Reached after success, a non-retryable code or exhausted retries; isResult is true only
        // in the 200 case.
        UploaderResult uploaderResult = new UploaderResult();
        uploaderResult.isResult = isSuccess;
        uploaderResult.traffic = contentLength;
        return uploaderResult;
    }

    /**
     * Returns the path of the configured category whose name equals the category of the batch's
     * first entry. A null input, missing config, no match or a parse error all yield
     * met_babel_android.
     */
    private String obtainUrl(String json) {
        List<ConfigBean.Category> list;
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "f7b86e16ceafe72ebfd82a0a6eee984a", 6917529027641081856L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "f7b86e16ceafe72ebfd82a0a6eee984a", new Class[]{String.class}, String.class);
        }
        if (json == null) {
            return "met_babel_android";
        }
        try {
            String batchCategory = new JSONArray(json).getJSONObject(0).getString("category");
            if (TypeConfig.configBean == null || (list = TypeConfig.configBean.category_list) == null) {
                return "met_babel_android";
            }
            // When several configured categories share a name, the first one in the list wins.
            for (ConfigBean.Category category : list) {
                if (category.category.equals(batchCategory)) {
                    return category.path;
                }
            }
            return "met_babel_android";
        } catch (Exception e) {
            e.printStackTrace();
            return "met_babel_android";
        }
    }

    /**
     * Returns the batch JSON with the first entry's env.ts set to now. For an entry in
     * fe_log_report it also replaces that category with one chosen from the config. A null input
     * or any parse failure, such as a missing logs array, env object or type, gives null.
     */
    private String convertCategory(String json) {
        List<ConfigBean.Category> list;
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "e4bdd18494245bd33197d80460e202b0", 6917529027641081856L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "e4bdd18494245bd33197d80460e202b0", new Class[]{String.class}, String.class);
        } else if (json == null) {
            return null;
        } else {
            JSONArray batch = null;
            try {
                batch = new JSONArray(json);
                JSONObject head = (JSONObject) batch.get(0);
                // The type of the first log in the first entry alone decides the category for the
                // whole batch.
                String logType = head.getJSONArray("logs").getJSONObject(0).getString("type");
                JSONObject env = head.getJSONObject("env");
                env.put("ts", System.currentTimeMillis());
                head.put("env", env);
                batch.put(0, head);
                // A missing category string throws here, is ignored, and falls through to the
                // remapping below just as fe_log_report does; any other category is returned with
                // only its timestamp refreshed.
                try {
                    if (!head.getString("category").equals("fe_log_report")) {
                        return batch.toString();
                    }
                } catch (Exception e) {
                }
                // Without a config or category list, the batch goes to the default
                // met_babel_android category.
                if (TypeConfig.configBean == null || (list = TypeConfig.configBean.category_list) == null) {
                    head.put("category", "met_babel_android");
                    JSONObject refreshedEnv = head.getJSONObject("env");
                    refreshedEnv.put("ts", System.currentTimeMillis());
                    head.put("env", refreshedEnv);
                    batch.put(0, head);
                    return batch.toString();
                }
                // The first configured category whose type contains the log type wins. For
                // example, with log type x and a category c1 whose type contains x, the head gets
                // category c1, and obtainUrl later returns c1's path.
                for (ConfigBean.Category category : list) {
                    if (category.type.contains(logType)) {
                        head.put("category", category.category);
                        batch.put(0, head);
                        return batch.toString();
                    }
                }
                head.put("category", "met_babel_android");
                JSONObject refreshedEnv = head.getJSONObject("env");
                refreshedEnv.put("ts", System.currentTimeMillis());
                head.put("env", refreshedEnv);
                batch.put(0, head);
                return batch.toString();
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    private int obtainRetryTimes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7964602170c16dde5ec1fcdfc69388f4", 6917529027641081856L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7964602170c16dde5ec1fcdfc69388f4", new Class[0], Integer.TYPE)).intValue();
        }
        return retryTimes();
    }

    /**
     * Picks the wait from the attempts left: 3 gives 500 ms, 2 gives 5000 ms, 1 gives 50000 ms,
     * and any other count uses retryDuration's 60000 ms.
     */
    private void sleepForNext(int remainingTimes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(remainingTimes)}, this, changeQuickRedirect, false, "3b82751856e9fdb4fd8c5ca52dfc5e64", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(remainingTimes)}, this, changeQuickRedirect, false, "3b82751856e9fdb4fd8c5ca52dfc5e64", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            long retryDuration = retryDuration();
            switch (remainingTimes) {
                case 1:
                    retryDuration = 50000;
                    break;
                case 2:
                    retryDuration = 5000;
                    break;
                case 3:
                    retryDuration = 500;
                    break;
            }
            Thread.sleep(retryDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed at three, so triggerNetOpt passes sleepForNext only the counts 3, 2 and 1, and its
     * 60000 ms default is not reached from there.
     */
    private int retryTimes() {
        return 3;
    }

    private long retryDuration() {
        return 60000L;
    }
}
