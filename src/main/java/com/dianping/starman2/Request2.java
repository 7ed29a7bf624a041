/*
 * Describes an HTTP request by URL, method and headers, and is built through RequestBuilder. The
 * builder starts with method GET and an empty Headers2, and setUrl fills in the URL. build passes
 * the builder to the private constructor, which reads its fields through static getters. toString
 * prints all three fields.
 */
package com.dianping.starman2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Starman通用Request类
 */
public class Request2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    private String method;
    private Headers2 headers;

    private Request2(RequestBuilder builder) {
        Object[] argumentObjects = new Object[]{builder};
        ChangeQuickRedirect changeQuickRedirect = Request2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "b61d9ce56a4c804b74151b487ca9e5a3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "b61d9ce56a4c804b74151b487ca9e5a3");
            return;
        }

        // The static getters let this constructor read the builder's private fields; headers is
        // the same Headers2 object the builder holds, not a copy.
        url = RequestBuilder.getUrl(builder);
        method = RequestBuilder.getMethod(builder);
        headers = RequestBuilder.getHeaders(builder);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored Headers2 itself, so adding to it changes this request.
     */
    public Headers2 getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        Object[] argumentObjects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = Request2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "565c246d9217b512f2db1392674af60c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "565c246d9217b512f2db1392674af60c");
        }

        // Headers print through Headers2.toString as key:value pairs; a URL that was never set
        // prints as null.
        return "{\n" +
                "url:" + url + "\n" +
                "method:" + method + "\n" +
                "header:" + headers + "\n" +
                "}";
    }

    /**
     * Only the URL can be set from outside; method stays GET because no setter for it exists.
     */
    public static class RequestBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private String method;
        private Headers2 headers;

        public static String getUrl(RequestBuilder builder) {
            return builder.url;
        }

        public static String getMethod(RequestBuilder builder) {
            return builder.method;
        }

        public static Headers2 getHeaders(RequestBuilder builder) {
            return builder.headers;
        }


        public RequestBuilder() {

            Object[] argumentObjects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = RequestBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "4612401122b826445441162033f6fc45", 6917529027641081856L)) {
                PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "4612401122b826445441162033f6fc45");
                return;
            }

            // A fresh Headers2 is made for each builder, so requests from different builders share
            // no headers.
            method = "GET";
            headers = new Headers2();
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Request2 build() {
            Object[] argumentObjects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = RequestBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "72040731d3beb00141b3d57700557d4d", 4611686018427387904L)) {
                return (Request2) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "72040731d3beb00141b3d57700557d4d");
            }

            // Each call makes a new Request2, but requests built from the same builder share its
            // Headers2 instance.
            return new Request2(this);
        }
    }
}
