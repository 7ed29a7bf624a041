/*
 * Runs NetTask HTTP requests through one of two NetworkClient channels: a plain HTTP channel
 * created by init and an optional Shark channel that checkAndInitShark creates or clears on a
 * background thread. Each execute call goes through submit, which rejects non-http(s) URLs,
 * records a RequestState in a map shared by every scheduler instance, and folds mutex tasks that
 * share a tag into the one still waiting to start. startTask wraps the task in a RequestTask and
 * runs it inline or hands it to TaskScheduler. RequestTask throttles by request rate, builds a
 * NetworkRequest, picks a channel, sorts the result into success, retry or error, and logs a
 * NetworkRecord.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.xm.base.util.net.NetworkDefaults;
import com.sankuai.xm.base.util.net.NetworkUtils2;
import com.sankuai.xm.monitor.cat.CatMonitor;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;
import com.sankuai.xm.network.DefaultChannelFactory;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.NetworkResponse;
import com.sankuai.xm.network.NetworkScheduler;
import com.sankuai.xm.network.analyse.NetworkAnalyseBuffer;
import com.sankuai.xm.network.analyse.NetworkRecord;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetworkCall;
import com.sankuai.xm.network.net.NetworkClient;
import com.sankuai.xm.network.net.NetworkRequest;
import com.sankuai.xm.network.net.config.ClientConfig;
import com.sankuai.xm.network.net.config.ConfigChooseManager;
import com.sankuai.xm.network.net.shark.SharkCall;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 继承NetworkScheduler的AbstractHttpScheduler基类,提供框架执行http请求的能力
 *
 */
public abstract class AbstractHttpScheduler extends NetworkScheduler {
    /**
     * Stays null until init runs; while it is null, RequestTask skips its network-availability
     * check and checkAndInitShark never builds a Shark channel.
     */
    private Context context;

    /**
     * Created by init; executeOnChannel falls back to it when the Shark channel is absent, not
     * chosen for the URL, or returns no call.
     */
    private NetworkClient httpChannel;
    /**
     * Non-null only after checkAndInitShark's background task has created it; that task sets it
     * back to null when any of its conditions fails.
     */
    private NetworkClient sharkChannel;
    /**
     * Created lazily by whichever of the two channel initialisers runs first, then shared by both.
     */
    private com.sankuai.xm.network.net.ChannelFactory channelFactory;
    private boolean sharkEnabled;
    private int retryCount;
    private boolean retryEnabled;
    /**
     * One counter per scheduler, shared by every RequestTask it starts, so the 20-per-window limit
     * counts all of this scheduler's requests together.
     */
    private final RequestRateCounter rateCounter;
    private Set<RequestListener> listeners;
    /**
     * Static, so cancellation, mutex lookups and state removal are serialised across all scheduler
     * instances, not just this one.
     */
    private static final Object lock = new Object();
    /**
     * Holds an entry per submitted http(s) task from submit until RequestTask finishes, fails or
     * sees a cancellation; cancel only has an effect while the entry is present.
     */
    private static ConcurrentHashMap<NetTask, RequestState> requestStates = new ConcurrentHashMap<>();

    public AbstractHttpScheduler() {
        this.context = null;
        this.rateCounter = new RequestRateCounter();
        this.listeners = new HashSet<>();
    }

    /**
     * Must run before any request is executed: without it httpChannel stays null and
     * executeOnChannel has no HTTP channel to fall back on.
     */
    public void init(Context context) {
        Logger2.info("AbstractHttpScheduler::init");
        this.context = context;

        initHttpChannel(context);
    }

    /**
     * This channel is built from a default ClientConfig, so the retry settings given through
     * setRetryCount and setRetryEnabled never reach it.
     */
    private void initHttpChannel(Context context) {
        // init http channel
        if (channelFactory == null) {
            channelFactory = new DefaultChannelFactory();
        }
        httpChannel = channelFactory.create(1);
        httpChannel.init(context, new ClientConfig.Builder().build());
        httpChannel.addInterceptor(new TrafficInterceptor());
    }

    /**
     * Returns a copy, so callers who change the returned set do not change the listeners attached
     * to a Shark channel created later.
     */
    public Set<RequestListener> getListeners() {
        Set<RequestListener> set = new HashSet<>();
        set.addAll(listeners);
        return set;
    }

    public boolean hasRetries() {
        return retryCount > 0;
    }

    public void setSharkEnabled(boolean sharkEnabled) {
        this.sharkEnabled = sharkEnabled;
    }

    /**
     * The count is only read when the Shark channel is created, so it must be set before
     * checkAndInitShark to take effect.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Runs on a TaskScheduler thread: it loads the config first, then keeps or creates the Shark
     * channel only when a context exists, sharkEnabled is set, and both external checks pass; any
     * failed condition drops the channel.
     */
    public void checkAndInitShark() {
        TaskScheduler.getInstance().execute(32, new Runnable() {
            @Override
            public void run() {
                Logger2.info("AbstractHttpScheduler::checkAndInitShark");
                ConfigChooseManager.getInstance().loadConfig();
                if (context != null && sharkEnabled && com.dianping.nvnetwork.e.r()
                        && ConfigChooseManager.getInstance().isSharkEnabled()) {
                    if (sharkChannel == null) {
                        initSharkChannel();
                    }
                } else {
                    sharkChannel = null;
                }
            }
        });
    }

    /**
     * Listeners are copied into the channel once, here, so a listener added after creation does
     * not reach this channel.
     */
    private void initSharkChannel() {
        if (channelFactory == null) {
            channelFactory = new DefaultChannelFactory();
        }

        sharkChannel = channelFactory.create(2);
        sharkChannel.init(context, new ClientConfig.Builder().setRetryCount(retryCount).setRetryEnabled(retryEnabled).build());
        sharkChannel.addInterceptor(new TrafficInterceptor());

        if (!listeners.isEmpty()) {
            for (RequestListener listener : listeners) {
                sharkChannel.addListener(listener);
            }
        }
    }

    /**
     * The Shark test matches resolveRequestType's; if the Shark channel returns a null call, the
     * request silently goes over HTTP instead.
     */
    private NetworkCall executeOnChannel(NetworkRequest request) {
        if (sharkChannel != null && !request.isSkipShark() && ConfigChooseManager.getInstance().isUseSharkClient(request.getUrl())) {
            NetworkCall call = sharkChannel.newCall(request);
            if (call != null) {
                return call;
            }
        }
        return httpChannel != null ? httpChannel.newCall(request) : null;
    }

    private int resolveRequestType(NetworkRequest request) {
        int requestType = 0;

        if (sharkChannel != null && !request.isSkipShark() && ConfigChooseManager.getInstance().isUseSharkClient(request.getUrl())) {
            if (sharkChannel.isConnected()) {
                requestType = 3;
            } else {
                requestType = 2;
            }
        } else if (httpChannel != null) {
            if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("https://")) {
                requestType = 8;
            } else if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("http://")) {
                // 普通http请求保持类型0
            }
        } else {
            requestType = -1;
        }

        return requestType;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 同步执行网络任务
     *
     * @param netTask 要执行的网络任务
     */
    @Override
    public void execute(NetTask netTask) {
        submit(netTask, false);
    }

    /**
     * 异步执行网络任务
     *
     * @param netTask 要执行的网络任务
     */
    @Override
    public void executeAsync(NetTask netTask) {
        // Same as executeDelayed with a delay of 0.
        executeDelayed(netTask, 0);
    }

    /**
     * 异步执行网络任务，并指定延迟
     *
     * @param netTask 要执行的网络任务
     * @param delay   延迟
     */
    @Override
    public void executeDelayed(NetTask netTask, int delay) {
        // Priority is forced to 1 for every async submission; the delay stored here is the one
        // submit uses for non-mutex tasks.
        netTask.setDelay(delay);
        netTask.setPriority(1);
        submit(netTask, true);
    }

    /**
     * 提交任务到任务队列,并且延迟发送
     *
     * @param request  要提交的任务
     * @param interval 延迟间隔
     */
    public void scheduleWithDelay(HttpRequest2 request, long interval) {
        // The TaskScheduler delay used here is 0; interval is only stored on the request.
        request.setInterval(interval);
        executeAsync(request);
    }

    /**
     * 取消一个任务
     *
     * @param request 要取消的任务
     */
    public void cancel(NetTask request) {
        if (request == null) {
            return;
        }

        // Only flags the state; the task sees the flag when its RequestTask starts, and a task
        // already past that point still completes.
        synchronized (lock) {
            if (requestStates.containsKey(request)) {
                requestStates.get(request).setCancelled(true);
            }
        }
    }

    /**
     * A null request counts as cancelled, so RequestTask drops it rather than sending it.
     */
    private boolean isCancelled(NetTask request) {
        if (request == null) {
            return true;
        }

        synchronized (lock) {
            if (requestStates.containsKey(request)) {
                return requestStates.get(request).isCancelled();
            }
        }

        return false;
    }

    /**
     * Matches only tasks whose state is still queued, meaning submitted but not yet started by
     * RequestTask; an empty tag never matches, so mutex tasks with empty tags are never merged.
     */
    private NetTask findRunningRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        synchronized (lock) {
            for (NetTask request : requestStates.keySet()) {
                RequestState state = requestStates.get(request);

                if (TextUtils.equals(request.getTag(), tag) && state.isQueued()) {
                    return request;
                }
            }
        }

        return null;
    }

    /**
     * Clearing queued when a mutex task starts lets the next mutex task with the same tag run on
     * its own instead of being added as pending.
     */
    private void dequeue(NetTask request) {
        if (request == null) {
            return;
        }

        synchronized (lock) {
            if (requestStates.containsKey(request)) {
                requestStates.get(request).setQueued(false);
            }
        }
    }

    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The lookup and the map insert happen under one lock, so two mutex tasks with the same tag
     * cannot both register as the queued one.
     */
    private void submit(NetTask netTask, boolean isAsyc) {
        if (isHttpUrl(netTask.getUrl())) {
            long delay = 0;
            boolean execute = true;
            synchronized (lock) {
                // Example: task A with tag "t" is queued and delayed by its mutex delay; task B
                // with tag "t" arrives before A starts, so B goes to A's pending list and is never
                // scheduled here.
                if (netTask.isMutex()) {
                    NetTask runningRequest = findRunningRequest(netTask.getTag());

                    if (runningRequest == null) {
                        // 正在执行的请求里面没有这个任务，直接允许执行
                        RequestState state = new RequestState();
                        state.setQueued(true);

                        requestStates.put(netTask, state);

                        delay = netTask.getMutexDelay();
                    } else {
                        // 已有相同标记的请求在排队，交由它处理
                        runningRequest.addPending(netTask);
                        execute = false;
                    }
                } else {
                    // 不互斥的任务全部发起请求
                    requestStates.put(netTask, new RequestState());
                    delay = netTask.getDelay();
                }
            }

            if (execute) {
                startTask(netTask, isAsyc, delay);
            }
        } else {
            // Rejected before any state is recorded, so no cleanup is needed and no rate-limit
            // slot is used.
            NetTask.ErrorResult error = new NetTask.ErrorResult(-1001, "request url is invalid, url = " + netTask.getUrl());
            netTask.onFailure(error);
        }
    }

    /**
     * The URL is reported at submission, before any delay or network check, so a request that
     * later fails or is cancelled is still reported.
     */
    private void startTask(NetTask netTask, boolean isAsyc, long delay) {
        UrlReporter urlReportFactory = netTask.getUrlReporter();
        if (null != urlReportFactory) {
            urlReportFactory.report(netTask.getUrl());
        }

        // 创建并添加任务
        RequestTask requestTask = new RequestTask(netTask);
        requestTask.setDelay(delay);
        requestTask.setAsynchronous(isAsyc);

        if (requestTask.isAsynchronous()) {
            // 异步执行时，交给线程池延迟执行
            TaskScheduler.getInstance().executeDelayed(requestTask, requestTask.getDelay());
        } else {
            // Synchronous tasks run on the caller's thread and block it, including the one-second
            // sleeps when the rate limit is hit.
            requestTask.run();
        }
    }

    /**
     * 请求速率计数器
     */
    private class RequestRateCounter {
        /**
         * Counts requests in the current window, and lastTime marks when that window began.
         */
        private AtomicInteger requestingCount;
        private AtomicLong lastTime;

        RequestRateCounter() {
            requestingCount = new AtomicInteger(0);
            lastTime = new AtomicLong(0);
            reset();
        }

        /**
         * Returns the current value; the set writes back the value just read.
         */
        public long getLastTime() {
            return lastTime.getAndSet(lastTime.get());
        }

        public int getRequestingCount() {
            return requestingCount.getAndSet(requestingCount.get());
        }

        public int incrementCount() {
            return requestingCount.incrementAndGet();
        }

        /**
         * Opens a new window: the count goes to 0 and lastTime to now.
         */
        public void reset() {
            requestingCount.getAndSet(0);
            lastTime.getAndSet(System.currentTimeMillis());
        }
    }

    /**
     * 请求任务类，实际向服务端发起HTTP/HTTPS请求
     */
    private class RequestTask implements Runnable {
        private NetTask request;
        private NetworkDefaults networkDefaults;
        private NetworkRecord requestAnalysis;
        private long delay;
        private boolean asynchronous;

        /**
         * Asynchronous defaults to true; startTask overwrites it with the mode the caller chose.
         */
        RequestTask(NetTask request) {
            this.request = request;
            this.networkDefaults = new NetworkDefaults();
            this.requestAnalysis = new NetworkRecord();
            this.delay = 0;
            this.asynchronous = true;
        }

        @Override
        public void run() {
            Context context = getContext();
            // This early return comes before the try, so no NetworkRecord is added to the analysis
            // buffer for it.
            if (context != null && !NetworkUtils2.isNetworkAvailable(context)) {
                Logger2.info("AbstractHttpScheduler::executeRequest not network url=%s", request.getUrl());

                synchronized (lock) {
                    requestStates.remove(request);
                }

                NetTask.ErrorResult error = new NetTask.ErrorResult(-1002, "request not network, url = " + request.getUrl());
                request.onFailure(error);
                return;
            }

            // Stays -1 if the request fails before resolveRequestType runs, for example when
            // building the request throws.
            int errCode = 0;
            String errMsg = "";
            int statCode = -1;
            try {
                try {
                    if (request.isMutex()) {
                        // Runs before the cancellation check, so a cancelled mutex task still
                        // frees its tag.
                        AbstractHttpScheduler.this.dequeue(request);
                    }

                    request.markStart();

                    synchronized (lock) {
                        // Cancellation is checked only here, once per run; a retry reschedules
                        // this same RequestTask, so it is checked again on each attempt.
                        if (isCancelled(request)) {
                            Logger2.info("AbstractHttpScheduler::executeRequest request cancel url=%s", request.getUrl());

                            requestStates.remove(request);
                            return;
                        }
                    }

                    // A gap over 1000 ms, or a negative one after a clock change, starts a new
                    // window; the increment then counts this request.
                    long lastTime = rateCounter.getLastTime();
                    long curTime = System.currentTimeMillis();
                    // 如果是第一次网络请求或距离上次请求时间超过1秒, 重置请求计数器
                    if (curTime - lastTime > 1000L || curTime - lastTime < 0) {
                        rateCounter.reset();
                    }
                    int reqCount = rateCounter.incrementCount();
                    // The 21st request within a window is delayed one second, and its increment
                    // stays counted; on the rerun the window has usually expired and is reset.
                    if (reqCount > 20) { // 当前秒请求大于20个, 则延迟当前请求
                        Logger2.info("AbstractHttpScheduler::executeRequest request over speed request info: %s requestingCount:%d curTime:%d lastTime:%d", request.toString(), rateCounter.getRequestingCount(), System.currentTimeMillis(), rateCounter.getLastTime());

                        if (this.isAsynchronous()) {
                            Logger2.info("AbstractHttpScheduler::executeRequest isAsynchronous true");
                            TaskScheduler.getInstance().executeDelayed(this, 1000L);
                        } else {
                            Thread.sleep(1000L);
                            run();
                        }
                        return;
                    }
                    Logger2.debug("AbstractHttpScheduler::executeRequest request info: %s", request.toString());

                    NetworkRequest realRequestWithHeaders;
                    realRequestWithHeaders = new NetworkRequest();
                    // A timeout of 0 on the task means it has none of its own, so the
                    // NetworkDefaults value is used.
                    int connectTimeout = request.getConnectTimeout() == 0 ? networkDefaults.getConnectTimeout() : request.getConnectTimeout();
                    realRequestWithHeaders.setConnectTimeout(connectTimeout);
                    int readTimeout = request.getReadTimeout() == 0 ? networkDefaults.getReadTimeout() : request.getReadTimeout();
                    realRequestWithHeaders.setReadTimeout((long) readTimeout);
                    realRequestWithHeaders.setUrl(request.getUrl());
                    realRequestWithHeaders.setMethod(request.getMethod());
                    realRequestWithHeaders.setHeaders(request.getHeaders());
                    realRequestWithHeaders.setSkipShark(request.isSkipShark());

                    String body = request.getBody();
                    if (body != null) {
                        realRequestWithHeaders.setBody(body);
                    }
                    // Computed before the call is made; on a non-success response it is replaced
                    // by the response's own stat code.
                    statCode = resolveRequestType(realRequestWithHeaders);

                    NetworkCall call = executeOnChannel(realRequestWithHeaders);
                    NetRequest response = call.execute();
                    // A call that disables retry uses up the task's retry policy, so later
                    // failures go straight to onError.
                    if (call.isRetryDisabled()) {
                        request.getRetryPolicy().setCount(request.getRetryPolicy().getMaxCount());
                    }
                    // A null response is reported as error code -598.
                    if (response == null) {
                        synchronized (lock) {
                            requestStates.remove(request);
                        }

                        errCode = -598;
                        errMsg = "http code " + errCode;
                    } else if (response.getCode() == 200 || response.getCode() == 201 || response.getCode() == 204) {
                        // Only 200, 201 and 204 count as success; any other status, including
                        // other 2xx codes, goes to the error branch.
                        NetworkResponse result = new NetworkResponse(response.getCode(), response.getBody(), response.getHeaders(), response
                                .getStatCode());
                        request.onSuccess(result);
                        errCode = 0;
                    } else {
                        errCode = response.getCode();
                        errMsg = response.getMessage();
                        statCode = response.getStatCode();

                        if (call instanceof SharkCall) {
                            // Only Shark calls with a negative code are retried, after the
                            // policy's next delay and with the same RequestTask; any other failure
                            // is final.
                            if (request.getRetryPolicy().canRetry() && errCode < 0) {
                                Logger2.error("AbstractHttpScheduler::executeRequest => url = " + request.getUrl() + ", error code=" +
                                        errCode + ", error =  " + errMsg);

                                long retryDelay = request.getRetryPolicy().nextDelay();
                                TaskScheduler.getInstance().executeDelayed(this, retryDelay);
                                return;
                            }
                        } else {
                            // Non-Shark errors are never retried: the retry policy is used up at
                            // once.
                            request.getRetryPolicy().setCount(request.getRetryPolicy().getMaxCount());
                        }
                    }

                    // When a URL reporter is set, the state stays until the removal after the
                    // finally block.
                    if (request.getUrlReporter() == null) {
                        synchronized (lock) {
                            requestStates.remove(request);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the Shark channel or the request
                    // builder, is retried while the policy allows and is reported through onError
                    // only once retries are used up.
                    errMsg = "HttpRequestException, e = " + e.toString();
                    errCode = CatMonitor.getErrorCode(e);
                    if (request.getRetryPolicy().canRetry()) {
                        Logger2.error("AbstractHttpScheduler::executeRequest => url = " + request.getUrl() + ", error =  " + errMsg);
                        long interval = request.getRetryPolicy().nextDelay();
                        TaskScheduler.getInstance().executeDelayed(this, interval);
                        return;
                    }
                    this.requestAnalysis.setType(e.getClass().getName());
                    this.requestAnalysis.setMessage(e.getMessage());
                }
            } finally {
                // Runs on every exit from the try, including the cancel, rate-limit and retry
                // returns, so one attempt can add several records to the buffer.
                this.requestAnalysis.setIp(NetworkUtils2.getLocalIp());
                this.requestAnalysis.setTime(NetworkUtils2.getCurrentTime());
                NetworkAnalyseBuffer.getInstance().add(requestAnalysis);
            }

            // Reached only when no early return was taken, so the task's state is always gone
            // before onError is called.
            synchronized (lock) {
                requestStates.remove(request);
            }

            // Successful calls leave errCode at 0 and have already had onSuccess.
            if (errCode != 0) {
                Logger2.error("AbstractHttpScheduler::executeRequest => url = " + request.getUrl()
                        + ", M-TraceId = " + request.getTraceId()
                        + ", errorCode=" + errCode
                        + ", error =  " + errMsg);
                request.onError(errCode, errMsg, errCode, statCode);
            }
        }

        private long getDelay() {
            return delay;
        }

        private void setDelay(long delay) {
            this.delay = delay;
        }

        private boolean isAsynchronous() {
            return asynchronous;
        }

        private void setAsynchronous(boolean asynchronous) {
            this.asynchronous = asynchronous;
        }
    }

    private class RequestState {
        /**
         * Volatile, though every read and write in this class happens under the shared lock.
         */
        private volatile boolean cancelled;
        private volatile boolean queued;

        RequestState() {
            cancelled = false;
            queued = false;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void setQueued(boolean queued) {
            this.queued = queued;
        }

        public boolean isQueued() {
            return queued;
        }
    }

    /**
     * Added to both channels; requests pass through unchanged, and after each response an event
     * records request and response header and body sizes.
     */
    public class TrafficInterceptor implements NetworkClient.NetworkInterceptor {
        @Override
        public NetworkRequest processRequest(NetworkRequest request) {
            return request;
        }

        @Override
        public NetRequest processResponse(NetworkRequest request, NetRequest response) {
            // A missing request or response skips reporting but still passes the response through.
            if (request == null || response == null) {
                Logger2.info("TrafficInterceptor::processResponse request == null || response == null");
                return response;
            }
            StatisticsReporter.StatisticsEvent event = StatisticsReporter.StatisticsEvent.create();
            try {
                // Body size prefers a positive Content-Length, otherwise the byte length of the
                // body string.
                event.setUrl(new URL(request.getUrl()))
                        .setType(request.isSkipShark() ? 102 : 103)
                        .setRequestHeaderSize(countHeaderBytes(request.getHeaders()))
                        .setRequestBodySize(request.getBody() != null ? request.getBody().getBytes().length : 0L)
                        .setResponseHeaderSize(countHeaderBytes(response.getHeaders()))
                        .setResponseBodySize(response.getContentLength() > 0L ? response.getContentLength() : response.getBody().getBytes().length)
                        .report();
            } catch (MalformedURLException e) {
                // A malformed URL stops the report; the response is still returned unchanged.
                e.printStackTrace();
            }

            return response;
        }

        /**
         * Sums key and value byte lengths using the platform's default charset; empty keys or
         * values add 0, so headers {"a":"bc"} give 3.
         */
        private long countHeaderBytes(Map<String, String> headers) {
            if (headers == null) {
                return 0;
            }
            int count = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                count += (TextUtils.isEmpty(entry.getKey()) ? 0 : entry.getKey().getBytes().length) +
                        (TextUtils.isEmpty(entry.getValue()) ? 0 : entry.getValue().getBytes().length);
            }
            return count;
        }

    }
}
