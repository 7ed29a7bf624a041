/*
 * Abstract base holding what subclasses read when building a request: a decoder in archive, flags
 * for signing, caching, custom interception and protocol, and the param, url and paramArray fields
 * that subclasses pass to the mock processor. Subclasses implement createRequest, and hasParams
 * tells them whether any of those three fields is set.
 */
package com.dianping.apimodel;

import android.text.TextUtils;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.mapi.MapiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ApiModel<T> {
    public static ChangeQuickRedirect patchRedirect;
    public String url;
    public String param;
    public String[] paramArray;

    protected DecodingFactory<T> archive;
    protected boolean signed;
    protected boolean cacheEnabled;
    protected boolean customInterceptor;
    protected int protocolType;

    public abstract MapiRequest createRequest();

    public boolean hasParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a345b3ad2d781d63ba326791cd7c7cbf")).booleanValue();
        }
        // TextUtils.isEmpty treats null and "" alike, so this is false only when param and url are
        // both null or empty and paramArray is null. An empty array still counts: paramArray = new
        // String[0] yields true.
        if (TextUtils.isEmpty(param) && TextUtils.isEmpty(url) && paramArray == null) {
            return false;
        } else {
            return true;
        }
    }
}
