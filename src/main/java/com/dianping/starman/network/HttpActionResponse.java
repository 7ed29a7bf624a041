/*
 * Holds one HTTP reply as built by HttpNetworkAction.open(): the status code, body stream and
 * header map are fixed at construction, and the predicates below classify the reply from them. The
 * stream is the connection's own, so reading it consumes the download, and
 * HttpNetworkAction.execute() closes it.
 */
package com.dianping.starman.network;

import com.dianping.starman.action.ActionExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpActionResponse implements ActionExecutor.ActionResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int statusCode;

    private InputStream inputStream;

    private Map<String, List<String>> headers;

    public HttpActionResponse(int statusCode, InputStream inputStream, Map<String, List<String>> headers){
        if (PatchProxy.isSupport(new Object[]{statusCode, inputStream, headers}, this, changeQuickRedirect, false, "9ba75f3d359288ef1f4e2805490374dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, inputStream, headers}, this, changeQuickRedirect, false, "9ba75f3d359288ef1f4e2805490374dd");
            return;
        }
        this.statusCode = statusCode;
        this.inputStream = inputStream;
        this.headers = headers;
    }

    @Override
    public InputStream getStream() {
        return inputStream;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * True for any 2xx code that came with a stream; integer division maps 200 through 299 to 2,
     * e.g. 206 / 100 == 2 while 304 / 100 == 3.
     */
    @Override
    public boolean isCached() {
        return statusCode / 100 == 2 && inputStream != null ;
    }

    /**
     * True only for a 206 reply that carries a Content-Range header, so a plain 200 gives false.
     * Unlike toString, this throws NullPointerException if the response was built with null
     * headers.
     */
    @Override
    public boolean isSuccessful() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f11de046a323a41d35e1a17f38e42d4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f11de046a323a41d35e1a17f38e42d4");
        }
        return statusCode == 206 && headers.containsKey("Content-Range");
    }

    /**
     * Only 301 and 302 count; any other 3xx code, such as 307, gives false.
     */
    @Override
    public boolean isRetryable() {
        return statusCode == 301 || statusCode == 302;
    }

    /**
     * Prints only the first value of each header and skips headers whose list is null or empty;
     * HttpURLConnection may store the status line under a null key, which then prints as null.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e25fe5e32b37890357979f7409f7634", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e25fe5e32b37890357979f7409f7634");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("statusCode : ").append(statusCode);
        String key;
        List<String> value;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (value == null || value.isEmpty()) {
                    continue;
                }
                sb.append(" ").append(key).append(" > ").append(value.get(0));
            }
        }
        return sb.toString();
    }
}
