/*
 * Adapts OkHttp to the HttpClient.CallFactory contract: configure copies cache, timeout, pool and
 * dispatcher settings from an HttpClient into a newly built OkHttpClient, and createCall wraps
 * each Request2 in an OkCall bound to that client. Every call run by the built client passes an
 * application interceptor, which tells each registered CallListener about the OkHttp Call before
 * proceeding. It also passes one shared EventListener, which logs each network phase under the
 * "Time" tag when Config2.debug is on. The listener list is shared between threads that add or
 * remove listeners and OkHttp threads that walk it. configure must run before calls are created,
 * because okHttpClient stays null until then.
 */
package com.dianping.starman2.okhttp;

import android.util.Log;

import com.dianping.starman2.Call2;
import com.dianping.starman2.Config2;
import com.dianping.starman2.HttpClient;
import com.dianping.starman2.Request2;
import com.dianping.starman2.util.NetworkException;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each method and callback first asks PatchProxy.isSupport with its own arguments; when that
 * returns true, PatchProxy.accessDispatch runs instead, its result (if any) is returned, and the
 * body below is skipped.
 */
public class OkHttpEngine implements HttpClient.CallFactory {
    /**
     * Static hook read by every PatchProxy check on the outer class; the anonymous interceptor and
     * event listener each declare their own changeQuickRedirect field instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Callback fired from the interceptor once per call, on whichever thread runs that call's
     * interceptor chain, before the request is sent.
     */
    public interface CallListener {
        public void onCall(Call call);
    }

    /**
     * Replaced on every configure call; OkCall objects made earlier keep the client they were
     * given, so new settings apply only to calls created afterwards.
     */
    private OkHttpClient okHttpClient;
    /**
     * Built once in the constructor and added to each client that configure builds, so every
     * client shares the same listener list.
     */
    private Interceptor interceptor;

    /**
     * One instance serves all calls, so its callbacks keep no per-call state and only forward to
     * the base class and log.
     */
    private EventListener eventListener;

    /**
     * A CopyOnWriteArrayList, so the interceptor iterates over a snapshot; adding or removing a
     * listener while a call is iterating neither throws nor changes that call's pass.
     */
    private List<CallListener> listeners;

    public OkHttpEngine() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "60dbe0de88f002b53cc812cbc50da1ce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "60dbe0de88f002b53cc812cbc50da1ce");
            return;
        }
        // The list must exist before the interceptor below runs, since the interceptor reads it on
        // every call.
        listeners = new CopyOnWriteArrayList<>();
        // Registered with addInterceptor in configure, so it runs once per call, before OkHttp's
        // own retry and network handling.
        interceptor = new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Response intercept(Chain chain) throws IOException {
                if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "8eb0e6fb332919f1cc032b088dc5b5e5", 4611686018427387904L)) {
                    return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "8eb0e6fb332919f1cc032b088dc5b5e5");
                }
                log("surfaceInterceptor");
                try {
                    // Listeners are told about the call in list order before the request is sent;
                    // a listener that throws stops the loop, and the request is never sent.
                    for (CallListener listener : listeners) {
                        listener.onCall(chain.call());
                    }
                    // The request is passed on unchanged; this interceptor only observes calls and
                    // does not rewrite them.
                    return chain.proceed(chain.request());
                } catch (IOException ioException) {
                    // IOExceptions are rethrown as they are, so OkHttp's normal failure handling
                    // and callFailed still see the original exception type.
                    throw ioException;
                } catch (Exception e) {
                    // Any other exception, including a RuntimeException from a listener, is
                    // wrapped in NetworkException before it leaves the chain.
                    throw new NetworkException(e);
                }
            }
        };

        // Each override below calls the EventListener base method first and then logs a tag naming
        // the phase; output appears only when Config2.debug is true.
        eventListener = new EventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "ac14631891083433168ae8113ae73209", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "ac14631891083433168ae8113ae73209");
                    return;
                }
                // The base EventListener methods do nothing, so these super calls change no
                // behaviour; only the logging below has an effect.
                super.callStart(call);
                log("callStart");

            }

            public void dnsStart(Call call, String domainName) {
                if (PatchProxy.isSupport(new Object[]{call, domainName}, this, changeQuickRedirect, false, "ddffcb0fb1c47d352f0ce74a55e8da3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, domainName}, this, changeQuickRedirect, false, "ddffcb0fb1c47d352f0ce74a55e8da3b");
                    return;
                }
                super.dnsStart(call, domainName);
                log("dnsStart");
            }

            public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                if (PatchProxy.isSupport(new Object[]{call, domainName, inetAddressList}, this, changeQuickRedirect, false, "5add2818e72bcb42426e055788f6ca28", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, domainName, inetAddressList}, this, changeQuickRedirect, false, "5add2818e72bcb42426e055788f6ca28");
                    return;
                }
                super.dnsEnd(call, domainName, inetAddressList);
                log("dnsEnd");
            }

            public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                if (PatchProxy.isSupport(new Object[]{call, inetSocketAddress, proxy}, this, changeQuickRedirect, false, "e4eba333a7a4267a2dfd3c21ea7c9f3d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, inetSocketAddress, proxy}, this, changeQuickRedirect, false, "e4eba333a7a4267a2dfd3c21ea7c9f3d");
                    return;
                }
                super.connectStart(call, inetSocketAddress, proxy);
                log("connectStart");
            }

            public void secureConnectStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "2551216ccfa15dc0857a1c5a8003b187", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "2551216ccfa15dc0857a1c5a8003b187");
                    return;
                }
                super.secureConnectStart(call);
                log("secureConnectStart");
            }

            public void secureConnectEnd(Call call, Handshake handshake) {
                if (PatchProxy.isSupport(new Object[]{call, handshake}, this, changeQuickRedirect, false, "16dba72cafa778edad26faff1dc5651d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, handshake}, this, changeQuickRedirect, false, "16dba72cafa778edad26faff1dc5651d");
                    return;
                }
                super.secureConnectEnd(call, handshake);
                log("secureConnectEnd");
            }

            public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                   Protocol protocol) {
                if (PatchProxy.isSupport(new Object[]{call, inetSocketAddress, proxy, protocol}, this, changeQuickRedirect, false, "d7d80c9f0766a07fbef76d0dbfdf06ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, inetSocketAddress, proxy, protocol}, this, changeQuickRedirect, false, "d7d80c9f0766a07fbef76d0dbfdf06ba");
                    return;
                }
                super.connectEnd(call, inetSocketAddress, proxy, protocol);
                log("connectEnd");
            }

            // Called for each failed connection attempt; OkHttp may then try another route, so
            // this can fire before a later connectEnd on the same call.
            public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                if (PatchProxy.isSupport(new Object[]{call, inetSocketAddress, proxy, protocol, ioe}, this, changeQuickRedirect, false, "5025afbf60dff0dc2c468028f5fecc9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, inetSocketAddress, proxy, protocol, ioe}, this, changeQuickRedirect, false, "5025afbf60dff0dc2c468028f5fecc9a");
                    return;
                }
                super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                log("connectFailed");
            }

            public void connectionAcquired(Call call, Connection connection) {
                if (PatchProxy.isSupport(new Object[]{call, connection}, this, changeQuickRedirect, false, "e1c8d81dce80c8244859d7161684debc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, connection}, this, changeQuickRedirect, false, "e1c8d81dce80c8244859d7161684debc");
                    return;
                }
                super.connectionAcquired(call, connection);
                log("connectionAcquired");
            }

            public void connectionReleased(Call call, Connection connection) {
                if (PatchProxy.isSupport(new Object[]{call, connection}, this, changeQuickRedirect, false, "9fdfe2fa2efa607639cd53f1f18d7100", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, connection}, this, changeQuickRedirect, false, "9fdfe2fa2efa607639cd53f1f18d7100");
                    return;
                }
                super.connectionReleased(call, connection);
                log("connectionReleased");
            }


            public void requestHeadersStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "33817fbd6c4c8efcb748c9fa90968f2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "33817fbd6c4c8efcb748c9fa90968f2f");
                    return;
                }
                super.requestHeadersStart(call);
                log("requestHeadersStart");
            }

            public void requestHeadersEnd(Call call, Request request) {
                if (PatchProxy.isSupport(new Object[]{call, request}, this, changeQuickRedirect, false, "9cea0c6cb2fbbf416005b679189337fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, request}, this, changeQuickRedirect, false, "9cea0c6cb2fbbf416005b679189337fd");
                    return;
                }
                super.requestHeadersEnd(call, request);
                log("requestHeadersEnd");
            }

            public void requestBodyStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "c4cb85d1b0358f3822a61eb95cbb89b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "c4cb85d1b0358f3822a61eb95cbb89b5");
                    return;
                }
                super.requestBodyStart(call);
                log("requestBodyStart");
            }

            // bytesRequested is the size of the request body that was written; it is passed
            // through to the base method but not logged.
            public void requestBodyEnd(Call call, long bytesRequested) {
                if (PatchProxy.isSupport(new Object[]{call, new Long(bytesRequested)}, this, changeQuickRedirect, false, "ab05c7cef5401594b0e69f4fd2a72f25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, new Long(bytesRequested)}, this, changeQuickRedirect, false, "ab05c7cef5401594b0e69f4fd2a72f25");
                    return;
                }
                super.requestBodyEnd(call, bytesRequested);
                log("requestBodyEnd");
            }


            public void responseHeadersStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "5c31f7403b8624603888c9017a86b34b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "5c31f7403b8624603888c9017a86b34b");
                    return;
                }
                super.responseHeadersStart(call);
                log("responseHeadersStart");
            }

            public void responseHeadersEnd(Call call, Response response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "6b2e44476db55ba293791f77a69d658e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "6b2e44476db55ba293791f77a69d658e");
                    return;
                }
                super.responseHeadersEnd(call, response);
                log("responseHeadersEnd");
            }

            public void responseBodyStart(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "dd7c83e51a6ce003b7f9744aec25f7d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "dd7c83e51a6ce003b7f9744aec25f7d6");
                    return;
                }
                super.responseBodyStart(call);
                log("responseBodyStart");
            }

            // bytesRead counts the response body bytes consumed; like the other values it is not
            // included in the log line.
            public void responseBodyEnd(Call call, long bytesRead) {
                if (PatchProxy.isSupport(new Object[]{call, new Long(bytesRead)}, this, changeQuickRedirect, false, "ad6c55ba1bef3f45a9c7577deee9ffc1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, new Long(bytesRead)}, this, changeQuickRedirect, false, "ad6c55ba1bef3f45a9c7577deee9ffc1");
                    return;
                }
                super.responseBodyEnd(call, bytesRead);
                log("responseBodyEnd");
            }

            public void callEnd(Call call) {
                if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, "a851d3c9eb588af5b7b3d8ad9cd1bce5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, "a851d3c9eb588af5b7b3d8ad9cd1bce5");
                    return;
                }
                super.callEnd(call);
                log("callEnd");
            }

            // Runs instead of callEnd when the call fails; the exception reaching here is the one
            // the interceptor rethrew or wrapped.
            public void callFailed(Call call, IOException ioe) {
                if (PatchProxy.isSupport(new Object[]{call, ioe}, this, changeQuickRedirect, false, "bfa01b0aec5313e16b9643e663c32c56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, ioe}, this, changeQuickRedirect, false, "bfa01b0aec5313e16b9643e663c32c56");
                    return;
                }
                super.callFailed(call, ioe);
                log("callFailed");
            }
        };
    }

    /**
     * Delegates to createCall2, so the patch check in createCall2 also covers this entry point.
     */
    @Override
    public Call2 createCall(Request2 request) {
        return createCall2(request);
    }

    /**
     * Builds a new OkHttpClient from the HttpClient's settings and replaces the current one; the
     * interceptor and event listener are reused, not rebuilt.
     */
    @Override
    public void configure(HttpClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, patchRedirect, false, "1a1c73fe59e162b1540e298535978b40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, patchRedirect, false, "1a1c73fe59e162b1540e298535978b40");
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The hook is attached before the other settings are applied, so it works on the same
        // builder that build() consumes below.
        OkHttpTrafficHook.attach(builder);
        // A cache size of zero or less installs no cache at all. For example, a size of 10485760
        // with an empty path and a context set gives a cache capped at 10485760 bytes under the
        // app cache directory in starman2cache.
        if (client.getCacheSize() > 0) {
            final File cacheDir;
            // Only an exactly empty path selects the default location; any other string is used as
            // given.
            if ("".equals(client.getCachePath())) {
                if (Config2.context != null) {
                    cacheDir = new File(Config2.context.getCacheDir(), "starman2cache");
                } else {
                    // Without a context, the relative path resolves against the process working
                    // directory.
                    cacheDir = new File("starman2cache");
                }

            } else {
                cacheDir = new File(client.getCachePath());
            }
            // The directory is created ahead of time, and the result of mkdirs is not checked.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            builder.cache(new Cache(cacheDir, client.getCacheSize()));
        }
        // All three timeouts and the keep-alive duration share HttpClient.timeUnit, so their
        // numbers must be given in that one unit.
        builder.connectTimeout(client.getConnectTimeout(), HttpClient.timeUnit);
        builder.readTimeout(client.getReadTimeout(), HttpClient.timeUnit);
        builder.writeTimeout(client.getWriteTimeout(), HttpClient.timeUnit);
        // Idle connections beyond getMaxIdleConnections, or idle longer than the keep-alive
        // duration, are evicted by the pool.
        builder.connectionPool(new ConnectionPool(client.getMaxIdleConnections(), client.getKeepAliveDuration(), HttpClient.timeUnit));

        // Async calls run on the HttpClient's executor instead of OkHttp's default thread pool.
        final Dispatcher dispatcher = new Dispatcher(client.getExecutor());
        // OkHttp rejects values below 1 here with IllegalArgumentException, which would abort
        // configure before okHttpClient is replaced.
        dispatcher.setMaxRequests(client.getMaxRequests());
        dispatcher.setMaxRequestsPerHost(client.getMaxRequestsPerHost());
        builder.dispatcher(dispatcher);
        // The same EventListener instance is attached to every client this method builds.
        builder.eventListener(eventListener);
        builder.addInterceptor(interceptor);

        // Only this assignment publishes the new settings; if any earlier step throws, the
        // previous client stays in place.
        okHttpClient = builder.build();
    }

    /**
     * Returns the concrete OkCall type, which createCall widens to Call2. If configure has not run
     * yet, the OkCall receives a null client.
     */
    public OkCall createCall2(Request2 request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, patchRedirect, false, "c0999299ead4ab1065494cf8552a0cab", 4611686018427387904L)) {
            return (OkCall) PatchProxy.accessDispatch(new Object[]{request}, this, patchRedirect, false, "c0999299ead4ab1065494cf8552a0cab");
        }
        // The engine itself is passed along with the client, so the OkCall can refer back to this
        // factory.
        return new OkCall(this, okHttpClient, request);
    }

    /**
     * Duplicates are ignored: a listener already in the list, as judged by equals, is not added a
     * second time, so it is notified at most once per call.
     */
    public void addListener(CallListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "6ab2ab4dcf28a507ba4c52bafab3a879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "6ab2ab4dcf28a507ba4c52bafab3a879");
            return;
        }
        // The contains check and the add are two separate steps on the list, not one atomic
        // operation.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing. A call whose interceptor is already
     * iterating may still notify it once.
     */
    public void removeListener(CallListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "7358f8a1ae2cd73184fb08d9e9a2d3fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "7358f8a1ae2cd73184fb08d9e9a2d3fe");
            return;
        }
        // Removes only the first entry equal to the given listener, which is the only one, since
        // addListener never adds a duplicate.
        listeners.remove(listener);
    }

    /**
     * Shared by every event callback and by the interceptor; the tag string is the whole message,
     * with no call or timing data attached.
     */
    private void log(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect, false, "c75223133052c8d1908c0e4cb4502604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect, false, "c75223133052c8d1908c0e4cb4502604");
            return;
        }
        // Config2.debug is read on each log call, so turning it on or off takes effect for calls
        // already in flight without rebuilding the client.
        if (Config2.debug) {
            Log.i("Time", tag);
        }
    }

}
