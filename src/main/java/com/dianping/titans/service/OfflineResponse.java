/*
 * Plain holder for a resource served from an offline bundle: the bundle's scope and group, the
 * response headers, MIME type, encoding, an error code with its message, the body as an
 * InputStream and its size. The fields are public, and each getter returns its field as stored.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Map;

public class OfflineResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scope;
    public String group;
    public Map<String, String> headers;
    public String mime;
    public String encoding;
    /**
     * errCode and errMsg return this code and its text, under method names that differ from the
     * field names.
     */
    public int err;
    public String errMsg;
    public InputStream data;
    public long size;

    public OfflineResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7505a745f52700025f7b806c882bf239", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7505a745f52700025f7b806c882bf239", new Class[0], Void.TYPE);
        }
    }

    public String getMime() {
        return mime;
    }

    public String getEncoding() {
        return encoding;
    }

    public int errCode() {
        return err;
    }

    public String errMsg() {
        return errMsg;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getData() {
        return data;
    }

    public String getScope() {
        return scope;
    }

    public long getSize() {
        return size;
    }
}
