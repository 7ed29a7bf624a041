/*
 * Rewrites each outgoing request's scheme and host to the values held by the EPassportEnv
 * singleton. Before every request, adjustHost refreshes those values unless the environment is
 * beta. Part types listed in NetworkConstant.PROTECT_PART_TYPE get one HTTPS host, and every other
 * part type gets a second one. If scheme or host is still empty, or the request URL cannot be
 * parsed, the request passes through unchanged.
 */
package com.meituan.epassport.base.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.base.network.NetworkConstant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class EPassportEnvInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "779188dd178fa192d75b861951cc19f5", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "779188dd178fa192d75b861951cc19f5");
        }
        // Runs first so the scheme and host read below reflect the current part type, since the
        // required params may change between requests.
        adjustHost();
        if (TextUtils.isEmpty(EPassportEnv.INSTANCE.getScheme()) || TextUtils.isEmpty(EPassportEnv.INSTANCE.getHost())) {
            return chain.proceed(chain.request());
        }
        // Only scheme and host are replaced; the path, query and port already in the URL carry
        // over through newBuilder.
        HttpUrl raw = HttpUrl.parse(chain.request().url());
        if (raw == null) {
            return chain.proceed(chain.request());
        }
        // Rewrite the request to the configured scheme and host
        return chain.proceed(chain.request().newBuilder().url(raw.newBuilder().scheme(EPassportEnv.INSTANCE.getScheme()).host(EPassportEnv.INSTANCE.getHost()).build().toString()).build());
    }

    /**
     * Mutates the shared EPassportEnv singleton on every request. In beta the configured scheme
     * and host are left as they are. Otherwise a part type found in PROTECT_PART_TYPE returns
     * early with the first host, and any other part type falls through to the second; both use
     * https.
     */
    private void adjustHost() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fdff1d190be368eeb3bd4b5adac2aa70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fdff1d190be368eeb3bd4b5adac2aa70");
        } else if (!EPassportEnv.INSTANCE.isBeta()) {
            int partType = ParamsManager.INSTANCE.getRequiredParams().getPartType();
            for (int i : NetworkConstant.PROTECT_PART_TYPE) {
                if (partType == i) {
                    EPassportEnv.INSTANCE.setHost("epassport.dianping.com");
                    EPassportEnv.INSTANCE.setScheme("https");
                    return;
                }
            }
            EPassportEnv.INSTANCE.setHost("epassport.meituan.com");
            EPassportEnv.INSTANCE.setScheme("https");
        }
    }
}
