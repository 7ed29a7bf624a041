/*
 * Appends the stored user id and uuid to a URL as query parameters, each only when it is
 * non-empty.
 */
package com.meituan.mars.android.libmain.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static values shared by every caller; they must be set before appendParams runs to be
     * included.
     */
    private static String userId;
    private static String uuid;

    public static void setUserId(String userId) {
        UrlParams.userId = userId;
    }

    public static void setUuid(String uuid) {
        UrlParams.uuid = uuid;
    }

    public static String appendParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "7cead458988686ed4357a502aaa3d7df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "7cead458988686ed4357a502aaa3d7df");
        }

        try {
            // For example, /loc?a=1 with user id 42 becomes /loc?a=1&userid=42; an existing userid
            // parameter is not replaced, so a second one is added.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(userId)) {
                builder.appendQueryParameter("userid", userId);
            }
            if (!TextUtils.isEmpty(uuid)) {
                builder.appendQueryParameter("uuid", uuid);
            }
            return builder.build().toString();
        } catch (Throwable t) {
            // Any parse or build failure returns the input unchanged, so a null url comes back as
            // null.
            LogUtils.log(t);
        }
        return url;
    }
}
