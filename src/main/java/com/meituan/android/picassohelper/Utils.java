/*
 * Sends a throwable's stack trace to Babel under the fixed key "DIOThrowable", with a map holding
 * the caller's tag and any usable extras.
 */
package com.meituan.android.picassohelper;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.babel.Babel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void babel(String tag, Map<String, String> extras, Throwable throwable) {
        Object[] objArr = {tag, extras, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is dispatched there and nothing is reported
        // here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f92150ad049d0833536df128b9ef677", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f92150ad049d0833536df128b9ef677");
            return;
        }
        // Reports the stack trace with the tag and non-empty extras; reporting failures are ignored.
        try {
            String stackTraceString = Log.getStackTraceString(throwable);
            // The capacity of 1 only sets the starting size, and the map grows as extras are
            // added. An extra whose key is "Tag" overwrites the tag.
            HashMap reportExtras = new HashMap(1);
            reportExtras.put("Tag", tag);
            if (extras != null && extras.size() > 0) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    // Entries with a null or empty key or value are dropped. For example, {"a":"",
                    // "b":"1"} adds only b.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        reportExtras.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            Babel.logRT("DIOThrowable", stackTraceString, reportExtras);
        } catch (Throwable unused) {
        }
    }
}
