/*
 * Two string helpers for the page monitor. One renders a throwable's stack trace as text, used
 * when logging failures. The other turns a page URL into a query-free, URL-encoded segment that
 * PageFileHelper embeds in page keys.
 */
package com.sankuai.pagemonitor.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 异常堆栈与页面URL处理工具
 */
public final class StackTraceUtil {
    /**
     * Robust hot-patch hook: when set and supported, each method returns the result from
     * PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String stackTraceToString(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1cd2a06eb137f239e336a5e96958278b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1cd2a06eb137f239e336a5e96958278b");
        }
        // A null throwable yields the four-character text "null" instead of throwing.
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            throwable.printStackTrace(printWriter);
            return stringWriter.getBuffer().toString();
        }
        return "null";
    }

    public static String encodePageUrl(String pageUrl) {
        Object[] objArr = {pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9bdd11bd8dd9da3432117548532b6ea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9bdd11bd8dd9da3432117548532b6ea");
        }
        int index = pageUrl.indexOf("?");
        // The query is cut at the first "?" only when it is not the first character. A string that
        // starts with "?" is encoded whole.
        if (index > 0) {
            pageUrl = pageUrl.substring(0, index);
        }
        try {
            return URLEncoder.encode(pageUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported as unsupported, the query-stripped URL is returned unencoded.
            return pageUrl;
        }
    }
}
