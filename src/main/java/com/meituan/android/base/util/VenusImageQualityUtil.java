/*
 * Rewrites an image URL to carry target dimensions, shrunk by the ratio output/scale but never
 * enlarged, and passes it through ImageUtils.toWebp. A URL with a /w.h/ placeholder gets the size
 * written into its path; otherwise a URL on a listed host gets an @ size suffix, and every other
 * URL comes back unchanged.
 */
package com.meituan.android.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.favorite.rx.util.ImageUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VenusImageQualityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosts must match exactly, so a subdomain of these names gets no size suffix.
     */
    private static final String[] SUPPORTED_HOST = {"img.cdn.example", "p0.cdn.example", "p1.cdn.example"};
    private static final String DEFAULT_SIZE = "/w.h/";

    public static String getQualityUrl(String url, int width, int height, float scale, float output) {
        // Here the normal body runs when the patch check fails, and a supported patch reaches the
        // dispatch at the end instead.
        if (!PatchProxy.isSupport(new Object[]{url, new Integer(width), new Integer(height), new Float(scale), new Float(output)}, null, changeQuickRedirect, true, "724063a77e7499f6d35f3796631a4139", 4611686018427387904L)) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            if (width > 0) {
                // Scales by output/scale and caps at the original size: width 300, scale 2 and
                // output 1.5 give 225, while scale 0.5 and output 1 would give 600, which is
                // capped at 300. Zero or negative sizes are left as they are.
                width = (int) Math.min((width / scale) * output, width);
            }
            if (height > 0) {
                height = (int) Math.min((height / scale) * output, height);
            }
            if (url.contains(DEFAULT_SIZE)) {
                String finalUrl = url;
                if (width > 0 || height > 0) {
                    // Only one size needs to be positive, e.g. width 225 and height 0 give
                    // /225.0/.
                    finalUrl = url.replace(DEFAULT_SIZE, "/" + width + "." + height + "/");
                } else {
                    finalUrl = url.replace(DEFAULT_SIZE, "/");
                }
                return ImageUtils.toWebp(finalUrl);
            }
            if (width > 0 || height > 0) {
                // An @ anywhere in the URL counts as an existing suffix, so nothing more is added.
                if (url.contains("@")) {
                    return url;
                }
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                for (int i = 0; i < SUPPORTED_HOST.length; i++) {
                    if (host != null && host.equals(SUPPORTED_HOST[i])) {
                        // For a 225 by 150 target this appends @225w_150h_1e_1l after the WebP
                        // form of the URL.
                        return ImageUtils.toWebp(url) + "@" + width + "w" + "_" + height + "h_1e_1l";
                    }
                }
            }
            return url;
        }
        return (String) PatchProxy.accessDispatch(new Object[]{url, new Integer(width), new Integer(height), new Float(scale), new Float(output)}, null, changeQuickRedirect, true, "724063a77e7499f6d35f3796631a4139");
    }
}
