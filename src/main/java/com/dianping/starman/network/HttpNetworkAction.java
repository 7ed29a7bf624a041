/*
 * Performs one HTTP request over HttpURLConnection and returns the reply as an HttpActionResponse.
 * Headers gathered by addHeader and addHeaders wait in requestHeaders until open() creates the
 * connection. open() then copies the headers over, picks connect and read timeouts from
 * StarmanConfig according to the download type, connects, and records the status, body stream and
 * response headers. execute() closes that stream, so it belongs after open(), and the response's
 * stream cannot be read once it has run.
 */
package com.dianping.starman.network;

import android.os.Build;
import android.text.TextUtils;

import com.dianping.starman.DownloadTask;
import com.dianping.starman.StarmanConfig;
import com.dianping.starman.action.ActionExecutor;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpNetworkAction implements ActionExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String url;

    private String method;

    private Proxy proxy;

    private int responseCode;

    private Map<String, List<String>> responseHeaders;

    /**
     * Keyed by header name; a later addHeaders with the same key replaces the earlier list instead
     * of appending to it. It also carries Starman-Download-Type, which open() reads to choose
     * timeouts but applyRequestHeaders never sends.
     */
    private HashMap<String, List<String>> requestHeaders;

    private HttpURLConnection connection;

    /**
     * Body stream from the last open(), kept here so that execute() can close it.
     */
    private InputStream inputStream;

    public HttpNetworkAction(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "e874c914c45c2d07de9f08c49e1b6b87", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "e874c914c45c2d07de9f08c49e1b6b87");
            return;
        }
        requestHeaders = new HashMap<>();
        this.url = "";
        method = "GET";
        this.url = url;
    }

    @Override
    public void addHeaders(String key, List<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "ae195ed9216378bece644703a2a7e1d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "ae195ed9216378bece644703a2a7e1d2");
            return;
        }
        requestHeaders.put(key, value);
    }

    @Override
    public void addHeader(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "1a18f4510edc692b64a7626961e13b1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "1a18f4510edc692b64a7626961e13b1c");
            return;
        }
        // Wraps the single value in a new list so it follows the same replace-by-key rule as
        // addHeaders.
        List<String> headers = new LinkedList<>();
        headers.add(value);
        addHeaders(key, headers);
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6a93e6bc63b38cfc90fa68422e2d1ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6a93e6bc63b38cfc90fa68422e2d1ed");
            return;
        }
        // Closes the stream obtained by open(); before open() the stream is null and nothing
        // happens. A failing close is only printed, never rethrown.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void applyRequestHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2471082751c86ce584f958e9bb4a561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2471082751c86ce584f958e9bb4a561");
            return;
        }
        // Nothing to copy before open() has created the connection, or when no headers were added.
        if (connection == null || requestHeaders.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
            String key = entry.getKey();
            // The download type header is internal and is not sent to the server
            if("Starman-Download-Type".equals(key)){
                continue;
            }
            List<String> values = entry.getValue();
            // Entries with an empty key or no values are skipped rather than sent as blank request
            // properties.
            if (TextUtils.isEmpty(key) || values == null || values.isEmpty()) {
                continue;
            }
            // setRequestProperty replaces any value already set for the same key, so for a list
            // such as [a, b] only b reaches the request.
            for (String value : values) {
                connection.setRequestProperty(key, value);
            }
        }
    }

    @Override
    public ActionExecutor.ActionResponse open() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f749ae30fa8257c6d305578958c047a8", 4611686018427387904L)) {
            return (ActionExecutor.ActionResponse) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f749ae30fa8257c6d305578958c047a8");
        }
        // new URL throws MalformedURLException for a bad address before any connection exists.
        URL httpurl = new URL(url);
        if (proxy != null) {
            // Both branches wrap the new connection with UrlConnectionTracker; they differ only in
            // whether it is routed through proxy.
            connection = (HttpURLConnection) UrlConnectionTracker.wrap(httpurl.openConnection(proxy));
        } else {
            connection = (HttpURLConnection) UrlConnectionTracker.wrap(httpurl.openConnection());
        }
        connection.setDoInput(true);
        // Headers must be applied here, after the connection exists and before connect(), because
        // request properties cannot be changed once the connection is made.
        applyRequestHeaders();
        // On API levels below 8, keep-alive is switched off through a JVM-wide system property,
        // which affects every later connection in the process, not only this one.
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
        if (!TextUtils.isEmpty(method)) {
            connection.setRequestMethod(method);
        }
        // The request counts as a picture only when Starman-Download-Type holds exactly one value
        // equal to PICTURE_STREAM's string; a missing header or a list with two values falls back
        // to the big-stream timeouts.
        boolean isPicture = false;
        List<String> type = requestHeaders.get("Starman-Download-Type");
        if (type != null && type.size() == 1 && DownloadTask.DownloadType.PICTURE_STREAM.toString().equals(type.get(0))) {
            isPicture = true;
        }
        if (isPicture) {
            int connectTimeout = StarmanConfig.getConnectTimeout();
            int readTimeout = StarmanConfig.getReadTimeout();

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        } else {
            int connectTimeout = StarmanConfig.getBigStreamConnectTimeout();
            int readTimeout = StarmanConfig.getBigStreamReadTimeout();

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
        }
        // getResponseCode and getInputStream block until the reply arrives. For a 4xx or 5xx
        // status, getInputStream throws, so open() surfaces such replies as exceptions rather than
        // as responses.
        connection.connect();
        responseCode = connection.getResponseCode();
        inputStream = connection.getInputStream();
        responseHeaders = connection.getHeaderFields();
        return new HttpActionResponse(responseCode, inputStream, responseHeaders);
    }
}
