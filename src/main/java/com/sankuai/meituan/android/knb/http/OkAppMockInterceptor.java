/*
 * Rewrites outgoing requests to a mock host while AppMockManager.enbale is set. It replaces any
 * uuid query parameter with the environment's UUID, swaps the host, and records the original host,
 * scheme and non-default port in MK headers. With the flag off, the request goes down the chain
 * unchanged.
 */
package com.sankuai.meituan.android.knb.http;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KNBWebManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.r;
import com.squareup.okhttp.u;
import com.squareup.okhttp.w;

import java.io.IOException;

/*
 * 伪装返回interceptor（OkHttpClient）
 *
 * */
public class OkAppMockInterceptor implements r {

    /**
     * 真实地址host（在mock机器上）
     */
    private static final String DEFAULT_MOCK_HOST = "appmock.example";
    public static final String ORIGINAL_HOST_KEY = "MKOriginHost";

    @Override
    public w intercept(r.a chain) throws IOException {
        u request = chain.a();
        // The flag is read for each request, so toggling it takes effect without rebuilding the
        // client.
        if (AppMockManager.enbale) {
            HttpUrl.Builder builder = request.a.g();
            String uuid = KNBWebManager.getEnvironment().getUUID();
            // 先移除已有的uuid参数，再追加新的
            if (builder.g != null) {
                String encodedName = HttpUrl.a("uuid", " \"'<>#&=", false, true, true);
                // Walks the name/value pairs backward in steps of two, so removals never shift
                // pairs not yet visited. The value is removed before the name so that index i
                // stays valid: for [a, 1, uuid, x], i=2 matches and leaves [a, 1].
                for (int i = builder.g.size() - 2; i >= 0; i -= 2) {
                    if (encodedName.equals(builder.g.get(i))) {
                        builder.g.remove(i + 1);
                        builder.g.remove(i);
                        if (builder.g.isEmpty()) {
                            builder.g = null;
                            break;
                        }
                    }
                }
            }
            builder.a("uuid",uuid);
            HttpUrl url = builder.b();
            u.a requestBuilder = request.g().a(url.g().a(DEFAULT_MOCK_HOST).b())
                    .b(OkAppMockInterceptor.ORIGINAL_HOST_KEY, url.b)
                    .b("MKScheme", url.a)
                    .b("MKTunnelType", "http")
                    .b("MKAppID", "MK_APP_ID");
            // The port header is added only when url.c differs from HttpUrl.a(url.a), and it is
            // written as a decimal string.
            if (url.c != HttpUrl.a(url.a))
                requestBuilder.b("MKOriginPort", url.c + "");
            // Tested against the URL from before the host swap, so it matches the original host
            // and path.
            if (url.a().toString().contains("report.example")) {
                String unionid = KNBWebManager.getEnvironment().getUUID();
                if (!TextUtils.isEmpty(unionid)) {
                    requestBuilder.b("mkunionid", unionid);
                }
            }
            request = requestBuilder.a();
        }

        w response = chain.a(request);

        return response;
    }


}
