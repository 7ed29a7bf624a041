/*
 * Reads the WeChat app key from the application's manifest meta-data under the weixin_key name. It
 * returns a fixed fallback string when the entry is absent, when it reads as the text null, or
 * when the lookup throws.
 */
package com.meituan.epassport.base.thirdparty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPManifestUtil {

    public static final String WEIXIN_KEY = "weixin_key";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getWeiXinAppKey(Context context) {
        // If PatchProxy reports a replacement for this method, its result is returned and the
        // lookup is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2512c6dd66051dedf24aaeffc071f57e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2512c6dd66051dedf24aaeffc071f57e");
        }

        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // A missing entry makes get return null, which String.valueOf turns into the text
                // null; the check below rejects that text.
                key = String.valueOf(appInfo.metaData.get(WEIXIN_KEY));
            }
            if (!TextUtils.isEmpty(key) && !TextUtils.equals("null", key)) {
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fallback when the manifest has no usable key
        return "YOUR_WEIXIN_APP_ID";
    }
}
