/*
 * Holds one request's settings: priority, headers, URL, body, timeout and retry count. Each is
 * read and written through plain getters and setters with no validation. Fields never set keep
 * Java defaults (0 or null), except retryCount, which the constructor sets to -1.
 */
package com.sankuai.xm.network.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NetRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int priority;
    private Map<String, String> headers;
    private String url;
    private String body;

    private long timeoutMillis;

    private int retryCount;

    public NetRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f23bf65ba38d4c071621052132ddaba6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f23bf65ba38d4c071621052132ddaba6");
            return;
        }
        // This is the only value the constructor sets. When a replacement handles the constructor,
        // the early return skips this line and retryCount stays at 0.
        retryCount = -1;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(final Map<String, String> headers) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // through getHeaders.
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeoutMillis)}, this, changeQuickRedirect, false, "1cf312c02a298fc661add82690677fca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeoutMillis)}, this, changeQuickRedirect, false, "1cf312c02a298fc661add82690677fca");
            return;
        }
        // There is no range check, so zero or negative timeouts are stored as given.
        this.timeoutMillis = timeoutMillis;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
