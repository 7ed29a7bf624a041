/*
 * Collects custom metric records into the cache inherited from AbstractSystemStatusStatistics.
 * init labels that cache with the key "Customize". post checks a type, a metrics map and a tags
 * map, and if they pass it wraps them in a CustomizeEntity and adds it to the cache. start and
 * stop defer to the base class. Every method first asks PatchProxy.isSupport whether a replacement
 * is registered for it; if one is, the method returns whatever PatchProxy.accessDispatch produces
 * and does not run its own body.
 */
package com.meituan.android.common.performance.statistics.customize;

import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CustomizeStatistics extends AbstractSystemStatusStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71b366160dbb5f564ab7d110ea75a0ae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71b366160dbb5f564ab7d110ea75a0ae");
            return;
        }
        super.init();
        mCache.setJsonKey("Customize");
    }

    @Override
    public boolean start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d586ef399d504a4a714099788ddbf713", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d586ef399d504a4a714099788ddbf713")).booleanValue();
        }
        return super.start();
    }

    @Override
    public boolean stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "197c826a2a9fa36f741e14ee269eef4d", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "197c826a2a9fa36f741e14ee269eef4d")).booleanValue();
        }
        return super.stop();
    }

    /**
     * Public entry point whose body is storeCustomizeData, so all validation lives in that private
     * method.
     */
    public void post(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        Object[] objArr = {type, metrics, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee0d969d477f50b883b3898bdbb29ecb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee0d969d477f50b883b3898bdbb29ecb");
        } else {
            storeCustomizeData(type, metrics, tags);
        }
    }

    private void storeCustomizeData(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        Object[] objArr = {type, metrics, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c7a87a771a33869e93fbb62dfd99378", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c7a87a771a33869e93fbb62dfd99378");
            return;
        }
        // Records with a null or empty type, or with a null metrics map, are dropped silently, so
        // post("launch", null, tags) adds nothing. Tags are not checked, so a null tags map is
        // stored as it is.
        if (!TextUtils.isEmpty(type) && metrics != null) {
            CustomizeEntity entity = new CustomizeEntity();
            entity.setType(type);
            entity.setMetrics(metrics);
            entity.setTags(tags);
            // Only records that pass the check reach the inherited cache. Nothing is returned
            // either way, so a caller cannot tell a dropped record from a stored one.
            mCache.addData(entity);
        }
    }
}
