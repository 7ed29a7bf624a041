/*
 * Holds cache, timeout, connection-pool and dispatch settings for an HTTP client and hands call
 * creation to a pluggable CallFactory. A Builder starts from defaults and lets callers override
 * some of them. build copies every field into a new HttpClient, then calls factory.configure with
 * it so the factory can read the getters. newCall forwards each Request2 to factory.createCall;
 * the client itself does no networking.
 */
package com.dianping.starman2;

import android.support.annotation.NonNull;

import com.dianping.starman2.log.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Http请求基类。通过{@link HttpClient}.Builder设置需要的参数。
 */
public class HttpClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied through the Builder; newCall dereferences it directly, so a null factory makes
     * newCall throw a NullPointerException.
     */
    private CallFactory factory;
    private String cachePath;
    private int cacheSize;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private int maxIdleConnections;
    private long keepAliveDuration;
    private ExecutorService executor;
    private int maxRequests;
    private int maxRequestsPerHost;
    /**
     * Static and shared by all clients; the Builder computes its defaults with toMillis, matching
     * this unit.
     */
    public static TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private HttpClient(Builder builder) {
        Object[] argumentObjects = new Object[]{builder};
        ChangeQuickRedirect changeQuickRedirect = HttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "00ff701dd894aa1b1fbaa4f4950551fa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "00ff701dd894aa1b1fbaa4f4950551fa");
            return;
        }

        // Copies every Builder field, so later Builder changes leave this client alone, though the
        // factory and executor objects are shared by reference.
        factory = builder.factory;
        cachePath = builder.cachePath;
        cacheSize = builder.cacheSize;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        maxIdleConnections = builder.maxIdleConnections;
        keepAliveDuration = builder.keepAliveDuration;
        executor = builder.executor;
        maxRequests = builder.maxRequests;
        maxRequestsPerHost = builder.maxRequestsPerHost;
    }

    public Call2 newCall(Request2 request) {
        Object[] argumentObjects = new Object[]{request};
        ChangeQuickRedirect changeQuickRedirect = HttpClient.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "edc56cb6920e9cd80abaaf809b85711f", 4611686018427387904L)) {
            return (Call2) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "edc56cb6920e9cd80abaaf809b85711f");
        }

        // The factory decides the concrete Call2 type; this client keeps no record of the calls it
        // hands out.
        return factory.createCall(request);
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public long getKeepAliveDuration() {
        return keepAliveDuration;
    }

    /**
     * Null by default unless setExecutor supplied one.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    public int getMaxRequests() {
        return maxRequests;
    }

    public int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    /**
     * Http工厂类，用于创建具体实现的Call并配置HttpClient
     */
    public interface CallFactory<T extends Call2> {
        /**
         * 通过{@link Request2}实例创建相关Call
         */
        T createCall(Request2 request);

        /**
         * 通过配置来设置HttpClient
         */
        void configure(HttpClient client);
    }

    /**
     * HttpClient构造器
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These fields are public, so values without a setter, such as writeTimeout or
         * maxRequests, can still be set directly.
         */
        public CallFactory factory;
        public String cachePath;
        public int cacheSize;
        public long connectTimeout;
        public long readTimeout;
        public long writeTimeout;
        public int maxIdleConnections;
        public long keepAliveDuration;
        public ExecutorService executor;
        public int maxRequests;
        public int maxRequestsPerHost;

        public Builder(CallFactory factory) {
            Object[] argumentObjects = new Object[]{factory};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "7f23fed96758b9c39009f94d3d9f7095", 6917529027641081856L)) {
                PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "7f23fed96758b9c39009f94d3d9f7095");
                return;
            }

            this.factory = factory;
            cachePath = "";
            // 100 * 1024 * 1024 works out to 104857600; disableCache sets it to 0.
            cacheSize = 100 * 1024 * 1024;

            // toMillis turns 15 and 20 seconds into 15000 and 20000, matching the millisecond
            // timeUnit of HttpClient.
            connectTimeout = TimeUnit.SECONDS.toMillis(15);
            readTimeout = TimeUnit.SECONDS.toMillis(20);
            // Has no setter method; only the public field changes it.
            writeTimeout = 0;

            maxIdleConnections = 5;
            // Five minutes becomes 300000.
            keepAliveDuration = TimeUnit.MINUTES.toMillis(5);

            // No executor by default, so getExecutor on the built client returns null.
            executor = null;
            // Caps of 64 requests overall and 5 per host are copied into the client for the
            // factory to read.
            maxRequests = 64;
            maxRequestsPerHost = 5;
        }

        /**
         * 创建HttpClient实例
         *
         * @return HttpClient实例
         */
        public HttpClient build() {

            Object[] argumentObjects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "a8f12bd83e8fc38ad917df35b3e82e79", 4611686018427387904L)) {
                return (HttpClient) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "a8f12bd83e8fc38ad917df35b3e82e79");
            }

            // The client is complete before configure runs because the factory reads its settings
            // through the getters; the logged text comes from this Builder's toString.
            HttpClient client = new HttpClient(this);
            factory.configure(client);
            LogUtil2.info(this.getClass(), "HttpClient", "HttpClient", "build:" + toString());
            return client;
        }

        /**
         * Stores the executor as given, including null, and returns this Builder for chaining.
         */
        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder disableCache() {
            // Only the size is zeroed; cachePath keeps its value.
            cacheSize = 0;
            return this;
        }

        /**
         * 设置连接等待的超时时间
         *
         * @param connectTimeout 超时时间
         * @return Builder实例
         */
        public Builder setConnectTimeout(long connectTimeout) {
            // The long is boxed so it fits the Object array handed to PatchProxy, and the
            // dispatched result is cast back to a Builder.
            Object[] argumentObjects = new Object[]{new Long(connectTimeout)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "ff0149217215d7fa7e0343d5aaef472b", 4611686018427387904L)) {
                return (HttpClient.Builder) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "ff0149217215d7fa7e0343d5aaef472b");
            }

            // No range check: zero or negative values are stored as given.
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 设置连接后数据传输的超时时间
         *
         * @param readTimeout 超时时间
         * @return Builder实例
         */
        public Builder setReadTimeout(long readTimeout) {
            Object[] argumentObjects = new Object[]{new Long(readTimeout)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "c23cb58372a8b4cf9fba53b8d8b4f546", 4611686018427387904L)) {
                return (HttpClient.Builder) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "c23cb58372a8b4cf9fba53b8d8b4f546");
            }

            this.readTimeout = readTimeout;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            Object[] argumentObjects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "4a669da5e0b3365451d189f3136aa490", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "4a669da5e0b3365451d189f3136aa490");
            }

            // Lists every setting except the factory and executor, one per line, for the build
            // log.
            return "{\n" +
                    "cachePath:" + cachePath + "\n" +
                    "cacheSize:" + cacheSize + "\n" +
                    "connectTimeout:" + connectTimeout + "\n" +
                    "readTimeout:" + readTimeout + "\n" +
                    "writeTimeout:" + writeTimeout + "\n" +
                    "maxIdleConnections:" + maxIdleConnections + "\n" +
                    "keepAliveDuration:" + keepAliveDuration + "\n" +
                    "maxRequests:" + maxRequests + "\n" +
                    "maxRequestsPerHost:" + maxRequestsPerHost + "\n" +
                    "}";
        }
    }
}
