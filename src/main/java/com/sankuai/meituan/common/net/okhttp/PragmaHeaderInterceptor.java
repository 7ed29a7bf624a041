package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MtidUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import roboguice.util.Ln;

public class PragmaHeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public PragmaHeaderInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e69c4465c70208ae8ee9bed1dcc6a030", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e69c4465c70208ae8ee9bed1dcc6a030");
            return;
        }
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d71c645738c850fdbc3e2f18ed0d3469", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d71c645738c850fdbc3e2f18ed0d3469");
        }
        Request request = chain.request();

        String pragmaOs = "";
        try {
            pragmaOs = HeaderUtils.stripChinese(BaseConfig.mapiUserAgent);
        } catch (Exception e) {
            Ln.d("EnvUtils mapiUserAgent :" + e.getMessage());
        }

        // header() replaces any existing value, so headers set earlier in the chain under these
        // names are overwritten; a null request is passed on unchanged.
        request = request != null ? request.newBuilder().header("pragma-os", pragmaOs).header("pragma-mtid", MtidUtils.getMtid(context)).build() : request;

        return chain.proceed(request);
    }
}
