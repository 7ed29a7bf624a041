/*
 * Mutable holder for an outgoing request's url, method, headers and body, which MapiNetworkService
 * reads when it builds its call. The constructor fills in defaults, and toString renders all four
 * fields into one string.
 */
package com.dianping.picassoclient.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetworkRequest {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String url;

        public HashMap<String, String> headers;

        public String method;

        public Map<String, String> body;

        public NetworkRequest() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "877fa0710c5a64e170b2f2691a40dc1e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "877fa0710c5a64e170b2f2691a40dc1e");
                return;
            }
            // Defaults are empty header and body maps and method POST; url stays null until the
            // caller sets it.
            headers = new HashMap<>();
            method = "POST";
            body = new HashMap<>();
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "bf726c6e2af1cd69a06554e4cf49cafd", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "bf726c6e2af1cd69a06554e4cf49cafd");
            }
            // For url u, method POST, one header a mapped to b and an empty body, the result is
            // {url:u,method:POST, headers:[a:b,],body:[]}. Each entry keeps a trailing comma, and
            // entries follow the map's iteration order, which for a HashMap is unspecified.
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("url:").append(url).append(",");
            sb.append("method:").append(method).append(", ");
            sb.append("headers").append(":");
            sb.append("[");
            Iterator<Map.Entry<String, String>> headerIterator = headers.entrySet().iterator();
            while (headerIterator.hasNext()) {
                Map.Entry<String, String> next = headerIterator.next();
                sb.append(next.getKey()).append(":").append(next.getValue()).append(",");
            }
            sb.append("]");
            sb.append(",");
            sb.append("body").append(":");
            sb.append("[");
            Iterator<Map.Entry<String, String>> bodyIterator = body.entrySet().iterator();
            while (bodyIterator.hasNext()) {
                Map.Entry<String, String> next = bodyIterator.next();
                sb.append(next.getKey()).append(":").append(next.getValue()).append(",");
            }
            sb.append("]");
            sb.append("}");
            return sb.toString();
        }
}
