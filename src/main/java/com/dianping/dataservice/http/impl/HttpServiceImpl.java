/*
 * Runs HTTP requests over HttpURLConnection, either asynchronously on a supplied Executor through
 * RequestTask or synchronously on the caller's thread. execute registers each task in the tasks
 * map keyed by its request, and cancel removes it. deliverResult calls the listener only if the
 * task is still mapped, so a request cancelled before delivery gets no finish or fail callback.
 * RequestTask opens the connection, buffers any POST or PUT body in memory and sends it, then
 * reads the whole response body and headers into an HttpResponseWithChannel, turning failures into
 * negative status codes. A shared ByteArrayPool backs all copy loops.
 */
package com.dianping.dataservice.http.impl;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.dianping.apache.http.a;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.http.FormBody2;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.ProxyHttpRequest;
import com.dianping.dataservice.http.ResponseHeaders;
import com.dianping.util.AppInfo;
import com.dianping.util.BackgroundTask;
import com.dianping.util.ByteArrayPool;
import com.dianping.util.LogUtils;
import com.dianping.util.PooledByteArrayOutputStream;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class HttpServiceImpl implements HttpService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every task for the 4096-byte copy buffers and the pooled output streams; buffers
     * taken with getBuf are handed back with returnBuf.
     */
    private ByteArrayPool bufferPool;
    private Executor executor;
    /**
     * Maps each in-flight request to its task. Entries go in at execute and come out in cancel or
     * deliverResult, whichever removes them first.
     */
    private ConcurrentHashMap<HttpRequest2, RequestTask> tasks;

    /**
     * Static accessors let RequestTask reach the pool and the task map of its enclosing service.
     */
    public static ByteArrayPool getBufferPool(HttpServiceImpl httpServiceImpl) {
        return httpServiceImpl.bufferPool;
    }

    public static ConcurrentHashMap getTasks(HttpServiceImpl httpServiceImpl) {
        return httpServiceImpl.tasks;
    }

    /**
     * Casts to HttpRequest2, so passing any other DataRequest type fails with ClassCastException;
     * exec below does the same.
     */
    @Override
    public void abort(DataRequest dataRequest, HttpCallback httpCallback, boolean mayInterrupt) {
        cancel((HttpRequest2) dataRequest, httpCallback, mayInterrupt);
    }

    @Override
    public void exec(DataRequest dataRequest, HttpCallback httpCallback) {
        execute((HttpRequest2) dataRequest, httpCallback);
    }

    public HttpServiceImpl(Context context, Executor executor) {
        Object[] objArr = new Object[]{context, executor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, the call is dispatched to it and the fields below are
        // left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b71051298ccacc769a1aa500cda7a8c9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b71051298ccacc769a1aa500cda7a8c9");
            return;
        }
        this.tasks = new ConcurrentHashMap<>();
        this.executor = executor;
        this.bufferPool = new ByteArrayPool(4096);
    }

    /**
     * Serves as the factory for both execute and executeSync, so a subclass can return a
     * RequestTask that overrides prepareRequest.
     */
    public RequestTask createTask(HttpRequest2 request, HttpCallback<HttpRequest2, ResponseHeaders> callback) {
        Object[] objArr = new Object[]{request, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9577e6600d74249e65a27352774c16b8", 4611686018427387904L)) {
            return (RequestTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9577e6600d74249e65a27352774c16b8");
        }
        return new RequestTask(request, callback);
    }

    /**
     * The abort, finish and fail log lines in RequestTask are built only when this returns true.
     */
    public boolean isLoggable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88c3b293cebfbcaee335a69c4a255455", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88c3b293cebfbcaee335a69c4a255455")).booleanValue();
        }
        return LogUtils.isLevelEnabled(Log.DEBUG);
    }

    public void log(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52f45e8178bebc2ceea8922656a3af0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52f45e8178bebc2ceea8922656a3af0f");
            return;
        }
        LogUtils.debug("http", message);
    }

    public void execute(HttpRequest2 request, HttpCallback<HttpRequest2, ResponseHeaders> callback) {
        Object[] objArr = {request, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c45873ccf16fa271cda54031d7b8d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c45873ccf16fa271cda54031d7b8d49");
            return;
        }
        RequestTask createTask = createTask(request, callback);
        // putIfAbsent makes registration atomic. If the map already holds a task for an equal
        // request, the new task is dropped without running and the first one keeps its callback.
        if (this.tasks.putIfAbsent(request, createTask) != null) {
            LogUtils.error("http", "cannot exec duplicate request (same instance)");
            return;
        }
        try {
            // Hands the task to the service's executor; an IllegalStateException thrown here is
            // logged and not rethrown.
            createTask.executeOn(this.executor, new Void[0]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.error("http", "cannot exec , " + e.getMessage());
        }
    }

    public ResponseHeaders executeSync(HttpRequest2 request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "811765b0ad1a468633fc8c1e59549c18", 4611686018427387904L)) {
            return (ResponseHeaders) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "811765b0ad1a468633fc8c1e59549c18");
        }
        // Calls readResponse directly on the calling thread with a null listener and without
        // entering tasks. It therefore cannot be cancelled through cancel, and no progress or
        // callbacks fire; the response is simply returned.
        return createTask(request, null).readResponse(new Void[0]);
    }

    public void cancel(HttpRequest2 request, HttpCallback<HttpRequest2, ResponseHeaders> callback, boolean mayInterrupt) {
        Object[] objArr = {request, callback, new Byte(mayInterrupt ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc9a87d110166299f70fb35a10534e98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc9a87d110166299f70fb35a10534e98");
            return;
        }
        RequestTask requestTask = this.tasks.get(request);
        // The callback must be the same instance that was given to execute, compared by reference;
        // otherwise nothing happens. Removing the entry before cancelTask means a later
        // deliverResult finds no entry and skips the listener.
        if (requestTask != null && requestTask.listener == callback) {
            this.tasks.remove(request, requestTask);
            requestTask.cancelTask(mayInterrupt);
        }
    }

    // Hook called on unexpected connection or read failures; does nothing here.
    public synchronized void onError(HttpRequest2 request, int errorCode, Exception exc) {
    }

    /**
     * Carries one request through opening the connection, uploading, reading and delivery. The
     * Object-typed overrides above forward BackgroundTask's hooks to the typed readResponse,
     * publishProgress and deliverResult.
     */
    protected class RequestTask extends BackgroundTask implements ProgressInputStream.ProgressListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected HttpURLConnection connection;
        /**
         * Response length from the connection's getContentLength, or -1 when unknown; download
         * progress uses it as the total.
         */
        protected int contentLength;
        /**
         * Upload progress total, taken from the request body's available() before copying.
         */
        protected int totalLength;
        protected int bytesRead;
        protected int bytesWritten;
        protected long startTime;
        protected int responseCode;
        protected HttpRequest2 request;
        protected HttpCallback<HttpRequest2, ResponseHeaders> listener;
        /**
         * Time of the last upload progress post, which limits onBytesTransferred to one post per
         * 50 ms.
         */
        protected long lastProgressTime;
        /**
         * Set only when the upload body exceeds 4096 bytes and is wrapped for progress;
         * publishProgress then reports upload counters instead of download ones.
         */
        protected boolean streaming;

        @Override
        public void onPostExecute(Object result) {
            deliverResult((ResponseHeaders) result);
        }

        @Override
        public void onProgressUpdate(Object[] objArr) {
            publishProgress((Void[]) objArr);
        }

        /**
         * The HttpResponseWithChannel returned here is what onPostExecute passes to deliverResult.
         */
        @Override
        public Object doInBackground(Object[] objArr) {
            return readResponse((Void[]) objArr);
        }

        public RequestTask(HttpRequest2 request, HttpCallback<HttpRequest2, ResponseHeaders> callback) {
            Object[] objArr = {HttpServiceImpl.this, request, callback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04c4355c9a4c6310fe582a55e42dda4a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04c4355c9a4c6310fe582a55e42dda4a");
                return;
            }
            this.request = request;
            this.listener = callback;
        }

        @Override
        public void onPreExecute() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8fe75b6b52c2d494b7af3c17a2fcf24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8fe75b6b52c2d494b7af3c17a2fcf24");
                return;
            }
            if (this.listener instanceof ProgressCallback) {
                ((ProgressCallback) this.listener).onRequestStart(this.request);
            }
            // Only ProgressCallback listeners get onRequestStart. startTime is the base for the
            // elapsed milliseconds in the abort, finish and fail log lines.
            this.startTime = SystemClock.elapsedRealtime();
        }

        private HttpURLConnection openConnection() throws Exception {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d130e35e9a6de40e7aee2b10275bb2d8", 4611686018427387904L)) {
                return (HttpURLConnection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d130e35e9a6de40e7aee2b10275bb2d8");
            }
            // Every setting below comes from the prepared request, so an override of
            // prepareRequest can change the URL, headers, method or body.
            HttpRequest2 prepareRequest = prepareRequest(this.request);
            Proxy proxy = null;
            if (prepareRequest instanceof ProxyHttpRequest) {
                proxy = ((ProxyHttpRequest) prepareRequest).getProxy();
            }
            URL url = new URL(prepareRequest.url());
            // A ProxyHttpRequest with a non-null proxy opens through that proxy; otherwise the
            // default route is used. Either connection is wrapped by UrlConnectionTracker before
            // use.
            HttpURLConnection httpURLConnection = proxy != null ? (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection(proxy)) : (HttpURLConnection) UrlConnectionTracker.wrap(url.openConnection());
            httpURLConnection.setDoInput(true);
            // Requests an uncompressed body, which keeps the count of bytes read in line with the
            // declared content length used for download progress.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            if (AppInfo.userAgent != null) {
                httpURLConnection.setRequestProperty("User-Agent", AppInfo.userAgent);
            }
            // Request headers are applied after the defaults, and setRequestProperty replaces
            // earlier values, so a request's own User-Agent or Accept-Encoding header wins.
            if (prepareRequest.headers() != null) {
                for (a header : prepareRequest.headers()) {
                    httpURLConnection.setRequestProperty(header.a(), header.b());
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                // This system property is process-wide, not limited to this connection.
                System.setProperty("http.keepAlive", "false");
            }
            // One timeout value in milliseconds is used for both connect and read; zero or a
            // negative value leaves the connection defaults.
            if (prepareRequest.timeout() > 0) {
                httpURLConnection.setConnectTimeout((int) prepareRequest.timeout());
                httpURLConnection.setReadTimeout((int) prepareRequest.timeout());
            }
            // Method names are matched case-sensitively. Anything other than GET, DELETE, HEAD,
            // POST or PUT throws, which readResponse turns into code -105.
            if ("GET".equals(prepareRequest.method()) || "DELETE".equals(prepareRequest.method()) || "HEAD".equals(prepareRequest.method())) {
                httpURLConnection.setRequestMethod(prepareRequest.method());
            } else if ("POST".equals(prepareRequest.method()) || "PUT".equals(prepareRequest.method())) {
                httpURLConnection.setRequestMethod(prepareRequest.method());
                httpURLConnection.setDoOutput(true);
                InputStream input = prepareRequest.input();
                // A POST or PUT with no input stream sends no body.
                if (input != null) {
                    // available() serves as the upload progress total.
                    this.totalLength = input.available();
                    this.bytesWritten = 0;
                    // For example, a 10000-byte body is wrapped so the listener receives
                    // transferred counts, while a body of exactly 4096 bytes is not wrapped and
                    // reports no upload progress.
                    if (this.totalLength > 4096) {
                        ProgressInputStream progressInputStream = new ProgressInputStream(input, 4096);
                        progressInputStream.setListener(this);
                        this.streaming = true;
                        input = progressInputStream;
                    }
                    byte[] buffer = HttpServiceImpl.getBufferPool(HttpServiceImpl.this).getBuf(4096);
                    // The whole body is copied into memory first. Initial capacity is the
                    // available() estimate, or 4096 when available() reports zero.
                    PooledByteArrayOutputStream outputStream = new PooledByteArrayOutputStream(HttpServiceImpl.getBufferPool(HttpServiceImpl.this), this.totalLength > 0 ? this.totalLength : 4096);
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        outputStream.flush();
                    }
                    // In fixed-length mode, the bytes written below must total exactly the
                    // length of the buffered body.
                    byte[] bodyBytes = outputStream.toByteArray();
                    httpURLConnection.setFixedLengthStreamingMode(bodyBytes.length);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                    bufferedOutputStream.write(bodyBytes);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    HttpServiceImpl.getBufferPool(HttpServiceImpl.this).returnBuf(buffer);
                    outputStream.close();
                }
            } else {
                throw new IllegalArgumentException("unknown http method " + prepareRequest.method());
            }
            return httpURLConnection;
        }

        /**
         * Checks for cancellation before every read, so a cancelled task stops between chunks by
         * throwing an IOException, which readResponse reports as code -106.
         */
        private int readChunk(InputStream inputStream, byte[] buffer) throws IOException {
            Object[] objArr = {inputStream, buffer};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "513132d238b35296fb1a4d484312b491", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "513132d238b35296fb1a4d484312b491")).intValue();
            } else if (!isCancelled()) {
                return inputStream.read(buffer);
            } else {
                throw new IOException("task cancelled.");
            }
        }

        /**
         * Turns connection and read failures into an HttpResponseWithChannel instead of throwing.
         * On success the response carries the HTTP status code; on failure it carries a negative
         * code with the exception as its error.
         */
        public ResponseHeaders readResponse(Void... voidArr) {
            Object[] objArr = {voidArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "704d97c5548b74d47027c0919a02eb96", 4611686018427387904L)) {
                return (ResponseHeaders) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "704d97c5548b74d47027c0919a02eb96");
            }
            InputStream requestBody = this.request.input();
            InputStream rewindable = null;
            // Mark the request body so it can be rewound after the response has been read
            if (requestBody != null && requestBody.markSupported()) {
                // If more than 16384 bytes are consumed before reset, reset may fail; the finally
                // block below ignores that failure.
                requestBody.mark(16384);
                rewindable = requestBody;
            }
            try {
                this.connection = openConnection();
                this.connection.connect();
            } catch (Exception e) {
                e.printStackTrace();
                int code;
                // Connect-phase codes are -103 for a timeout, -102 for an unresolved host or
                // refused connection, and -105 for anything else. Only -105 is also passed to
                // onError.
                if (e instanceof SocketTimeoutException) {
                    code = -103;
                } else if ((e instanceof UnknownHostException) || (e instanceof ConnectException)) {
                    code = -102;
                } else {
                    code = -105;
                    HttpServiceImpl.this.onError(this.request, -105, e);
                }
                HttpResponseWithChannel connectErrorResponse = new HttpResponseWithChannel(code, null, null, e);
                if (this.connection == null || !this.connection.getURL().toString().startsWith("https://")) {
                    connectErrorResponse.channelType = 0;
                } else {
                    connectErrorResponse.channelType = 8;
                }
                return connectErrorResponse;
            }
            InputStream inputStream = null;
            try {
                this.responseCode = this.connection.getResponseCode();
                InputStream connectionStream = null;
                try {
                    // On common implementations getInputStream throws for error statuses, so the
                    // error stream is tried next and an error page body can still be read.
                    connectionStream = this.connection.getInputStream();
                } catch (IOException unused) {
                    HttpServiceImpl.this.log("get inputstream failed!");
                }
                if (connectionStream == null) {
                    connectionStream = this.connection.getErrorStream();
                }
                inputStream = connectionStream;
                // With neither stream available, the read phase fails with code -106.
                if (connectionStream == null) {
                    throw new IOException("cannot read body stream!");
                }
                this.contentLength = this.connection.getContentLength();
                this.bytesRead = 0;
                if (this.contentLength < 0) {
                    this.contentLength = -1;
                }
                int bufferSize = 4096;
                // For example, a length of 20000 sizes both the BufferedInputStream and the output
                // stream at 20000, while an unknown or zero length uses 4096.
                if (this.contentLength > 0) {
                    bufferSize = this.contentLength;
                }
                inputStream = new BufferedInputStream(connectionStream, bufferSize);
                PooledByteArrayOutputStream outputStream = new PooledByteArrayOutputStream(HttpServiceImpl.getBufferPool(HttpServiceImpl.this), bufferSize);
                byte[] body;
                byte[] buffer = null;
                try {
                    buffer = HttpServiceImpl.getBufferPool(HttpServiceImpl.this).getBuf(4096);
                    long lastTime = 0;
                    while (true) {
                        int readChunk = readChunk(inputStream, buffer);
                        if (readChunk == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readChunk);
                        this.bytesRead += readChunk;
                        // Download progress is posted only for GET with a listener and at least
                        // 4096 declared bytes: at most once every 200 ms, plus a final post once
                        // bytesRead reaches contentLength. For example, 10000 bytes in 4096-byte
                        // reads posts after the first read (lastTime starts at 0), possibly after
                        // the second, and always after the third at 10000.
                        if ("GET".equals(this.request.method()) && this.contentLength >= 4096 && this.listener != null) {
                            if (this.bytesRead >= this.contentLength) {
                                postProgress(new Void[0]);
                            } else {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                if (elapsedRealtime - lastTime > 200) {
                                    postProgress(new Void[0]);
                                    lastTime = elapsedRealtime;
                                }
                            }
                        }
                    }
                    body = outputStream.toByteArray();
                } finally {
                    // The pooled buffer is returned even when readChunk throws, as it does on
                    // cancellation.
                    HttpServiceImpl.getBufferPool(HttpServiceImpl.this).returnBuf(buffer);
                    outputStream.close();
                }
                ArrayList headers = new ArrayList(8);
                int index = 0;
                // Walks header indices until both key and value are null; an index with a null key
                // but a non-null value is still added as a header.
                while (true) {
                    String headerFieldKey = this.connection.getHeaderFieldKey(index);
                    String headerField = this.connection.getHeaderField(index);
                    if (headerFieldKey == null && headerField == null) {
                        break;
                    }
                    headers.add(new com.dianping.apache.http.message.a(headerFieldKey, headerField));
                    index++;
                }
                // The body bytes become the result even for an error status read from the error
                // stream, and the error stays null.
                HttpResponseWithChannel httpResponseWithChannel = new HttpResponseWithChannel(this.responseCode, body, headers, null);
                if (this.connection == null || !this.connection.getURL().toString().startsWith("https://")) {
                    httpResponseWithChannel.channelType = 0;
                } else {
                    httpResponseWithChannel.channelType = 8;
                }
                return httpResponseWithChannel;
            } catch (Exception e) {
                e.printStackTrace();
                int code;
                // Read-phase codes are -104 for a read timeout and -106 for everything else,
                // including cancellation and a missing body stream. Only -106 reaches onError.
                if (e instanceof SocketTimeoutException) {
                    code = -104;
                } else {
                    code = -106;
                    HttpServiceImpl.this.onError(this.request, -106, e);
                }
                HttpResponseWithChannel readErrorResponse = new HttpResponseWithChannel(code, null, null, e);
                if (this.connection == null || !this.connection.getURL().toString().startsWith("https://")) {
                    readErrorResponse.channelType = 0;
                } else {
                    readErrorResponse.channelType = 8;
                }
                return readErrorResponse;
            } finally {
                // Closes whichever stream was opened, then rewinds the request body to its mark,
                // ignoring any reset failure.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (rewindable != null) {
                    try {
                        rewindable.reset();
                    } catch (Exception unused4) {
                    }
                }
            }
        }

        /**
         * Listener for the ProgressInputStream set in openConnection. Counts are summed into
         * bytesWritten only while a listener exists and streaming is on.
         */
        @Override
        public void onBytesTransferred(int count) {
            Object[] objArr = {new Integer(count)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dc3ea51bfb9f0eb112073584b4708ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dc3ea51bfb9f0eb112073584b4708ee");
            } else if (this.listener != null && this.streaming) {
                this.bytesWritten += count;
                // For example, totalLength 10000 with counts 4096, 4096 and 1808 always posts on
                // the last count, since bytesWritten then reaches 10000.
                if (this.bytesWritten >= this.totalLength) {
                    postProgress(new Void[0]);
                    return;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - this.lastProgressTime > 50) {
                    postProgress(new Void[0]);
                    this.lastProgressTime = elapsedRealtime;
                }
            }
        }

        public void publishProgress(Void... voidArr) {
            Object[] objArr = {voidArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f4190e6d565353e092c322d5ab260a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f4190e6d565353e092c322d5ab260a9");
                return;
            }
            // streaming selects the upload counters (bytesWritten of totalLength) over the
            // download counters (bytesRead of contentLength); listeners other than
            // ProgressCallback get nothing.
            if (this.streaming) {
                if (this.listener instanceof ProgressCallback) {
                    ((ProgressCallback) this.listener).onRequestProgress(this.request, this.bytesWritten, this.totalLength);
                }
            } else if (this.listener instanceof ProgressCallback) {
                ((ProgressCallback) this.listener).onRequestProgress(this.request, this.bytesRead, this.contentLength);
            }
        }

        @Override
        public void onCancelled() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82ab84bc59fcc9b17898d779522edc02", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82ab84bc59fcc9b17898d779522edc02");
            } else if (HttpServiceImpl.this.isLoggable()) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
                String method = this.request.method();
                int responseCode = this.responseCode;
                String url = this.request.url();
                HttpServiceImpl.this.log("abort (" + method + "," + responseCode + "," + elapsedRealtime + "ms) " + url);
                if (this.request.input() instanceof FormBody2) {
                    FormBody2 formBody2 = (FormBody2) this.request.input();
                    HttpServiceImpl httpServiceImpl = HttpServiceImpl.this;
                    httpServiceImpl.log("    " + formBody2.toString());
                }
            }
        }

        public void deliverResult(ResponseHeaders responseHeaders) {
            Object[] objArr = {responseHeaders};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e90c26746e606daf3b1619cacbccef4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e90c26746e606daf3b1619cacbccef4");
            } else if (HttpServiceImpl.getTasks(HttpServiceImpl.this).remove(this.request, this)) {
                // A non-null raw result selects onRequestFinish, otherwise onRequestFailed; the
                // same test picks the "finish" or "fail" log prefix.
                if (responseHeaders.getRawResult() != null) {
                    this.listener.onRequestFinish(this.request, responseHeaders);
                } else {
                    this.listener.onRequestFailed(this.request, responseHeaders);
                }
                if (HttpServiceImpl.this.isLoggable()) {
                    long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
                    StringBuilder sb = new StringBuilder();
                    if (responseHeaders.getRawResult() != null) {
                        sb.append("finish (");
                    } else {
                        sb.append("fail (");
                    }
                    sb.append(this.request.method());
                    sb.append(',');
                    sb.append(this.responseCode);
                    sb.append(',');
                    sb.append(elapsedRealtime);
                    sb.append("ms");
                    sb.append(") ");
                    sb.append(this.request.url());
                    HttpServiceImpl.this.log(sb.toString());
                    if (this.request.input() instanceof FormBody2) {
                        FormBody2 formBody2 = (FormBody2) this.request.input();
                        HttpServiceImpl httpServiceImpl = HttpServiceImpl.this;
                        httpServiceImpl.log("    " + formBody2.toString());
                    }
                    // Failed responses also log getResult on an extra indented line.
                    if (responseHeaders.getRawResult() == null) {
                        HttpServiceImpl.this.log("    " + responseHeaders.getResult());
                    }
                }
            }
        }

        // Identity by default; the request actually sent is whatever this returns.
        public HttpRequest2 prepareRequest(HttpRequest2 request) {
            return request;
        }
    }
}
