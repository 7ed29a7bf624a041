/*
 * Looks up the A/B test strategy string for a key through the ABTestManager instance tied to the
 * given context, returning an empty string when no value is available.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestManager;

public class ABTestUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ABTestUtil() {
    }

    public static String getABStrategy(Context context, String key) {
        Object[] objArr = new Object[]{context, key};
        ChangeQuickRedirect changeQuickRedirect = ABTestUtil.changeQuickRedirect;
        // When a patch redirect supports this method, its dispatched result is returned and the
        // lookup below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "90c8d4d944a352faf4db281e40c0a4f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "90c8d4d944a352faf4db281e40c0a4f8");
        }
        String abValue = "";
        // A null context or empty key skips the manager and returns the empty default.
        if (context != null && !TextUtils.isEmpty(key)) {
            abValue = ABTestManager.getInstance(context).getStrategy(key);
        }
        // The manager may return null, so it is replaced with an empty string and this path never
        // returns null.
        return null == abValue ? "" : abValue;
    }
}
