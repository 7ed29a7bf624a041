/*
 * Base for a service description. Subclasses must supply getPath and may override buildUrl and
 * getHeaders, whose defaults return null. getUrl delegates to buildUrl(false).
 */
package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class MapiService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String buildUrl(boolean z) {
        return null;
    }

    public List<com.dianping.apache.http.a> getHeaders() {
        return null;
    }

    public abstract String getPath();

    public String getUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09ffcc92c351fe2e7950f94812bf8c1f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09ffcc92c351fe2e7950f94812bf8c1f");
        }
        // Unless a subclass overrides buildUrl, this returns null.
        return buildUrl(false);
    }
}
