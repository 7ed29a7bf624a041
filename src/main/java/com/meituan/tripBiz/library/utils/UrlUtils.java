/*
 * Builds and adjusts service urls. It maps each ServiceType to a base url, reports environment
 * flags by comparing fixed strings, and rewrites page urls onto the base from getAwpBaseUrl with a
 * portal query parameter added. rewriteAwpUrl is used by BottomTabManager.getTabUrl to turn a
 * tab's configured url into the one opened.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.retrofit.RetrofitProvider.ServiceType;

public class UrlUtils {
    /**
     * Methods that begin with PatchProxy.isSupport pass the call to accessDispatch when
     * patchRedirect supplies a replacement, and return that result.
     */
    public static ChangeQuickRedirect patchRedirect = null;

    public static boolean isPushEvaEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "09ecaa5fb410d9d98b2d63e9b11369b0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "09ecaa5fb410d9d98b2d63e9b11369b0")).booleanValue();
        }
        LogUtil.e("tripBiz", "PushEva = " + "online");
        // Both arguments are fixed strings, so the result depends only on them; as written
        // "online" does not equal "beta" and the method returns false.
        if (TextUtils.equals("online", "beta")) {
            return true;
        }
        return false;
    }

    public static boolean isEpassportEvaEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "5a0c4c7c14785bbded6d1427c3104b39", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "5a0c4c7c14785bbded6d1427c3104b39")).booleanValue();
        }
        LogUtil.e("tripBiz", "EpassportEva = " + "online");
        if (TextUtils.equals("online", "beta")) {
            return true;
        }
        return false;
    }

    public static String getBaseUrl(ServiceType serviceType) {
        if (PatchProxy.isSupport(new Object[]{serviceType}, null, patchRedirect, true, "7df59da15dac96aa99b3cee61f15ced1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{serviceType}, null, patchRedirect, true, "7df59da15dac96aa99b3cee61f15ced1");
        }
        // Each known ServiceType gets its own base, and any other value, including null, falls
        // back to the TRIP_BIZ base.
        return serviceType == ServiceType.TRIP_BIZ ? "https://trip.example/" : serviceType == ServiceType.ELEPHANT_MOBILE ? "https://im-api.example/info/api/" : serviceType == ServiceType.AWP ? "https://assets.example/hfe/fep/" : serviceType == ServiceType.OPS_ADS ? "https://hotel-api.example/campaigns/v1/" : serviceType == ServiceType.IM_UPLOAD_PIC ? "https://pic-upload.example/" : "https://trip.example/";
    }

    public static boolean isLongConnection(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "1103cfced2852583186a7a9ae7ac4b54", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "1103cfced2852583186a7a9ae7ac4b54")).booleanValue();
        }
        // A null context gives false before the fixed comparison; any other context gives true,
        // since both strings match.
        if (context == null) {
            return false;
        }
        if (TextUtils.equals("long", "long")) {
            return true;
        }
        return false;
    }

    public static String getAwpBaseUrl(Context context) {
        return "https://mobile.example/awp";
    }

    public static String rewriteAwpUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, patchRedirect, true, "548958f32a10495d34902829db5bcb14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, url}, null, patchRedirect, true, "548958f32a10495d34902829db5bcb14");
        }
        // Null or empty urls come back unchanged and get no query parameter.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // replaceAll reads the prefix as a regular expression and replaces every occurrence in the
        // url, not just the leading one. Only one of the three prefixes is rewritten.
        if (url.startsWith("https://mobile.example/awp")) {
            url = url.replaceAll("https://mobile.example/awp", getAwpBaseUrl(context));
        } else if (url.startsWith("http://mobile.example/awp")) {
            url = url.replaceAll("http://mobile.example/awp", getAwpBaseUrl(context));
        } else if (url.startsWith("http://test.mobile.example/awp")) {
            url = url.replaceAll("http://test.mobile.example/awp", getAwpBaseUrl(context));
        }
        // The parameter is appended even to urls that matched no prefix, and a url that already
        // carries portalToEH gets a second copy.
        url = Uri.parse(url).buildUpon().appendQueryParameter("portalToEH", "1").build().toString();
        // The url returned is the one after the host rewrite, with the query parameter appended.
        return url;
    }
}
