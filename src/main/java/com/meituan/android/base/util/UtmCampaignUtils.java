/*
 * Builds a campaign tracking string by filling a lettered template from shared BaseConfig values
 * and the caller's location, then appending optional entrance and push-id parts.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UtmCampaignUtils {
    private static final String CAMPAIGN_FORMAT = "A%sB%sC%s%sE%s";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUtmCampaign(int location) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location)}, null, changeQuickRedirect, true, "f5e6f66fffb57be3d39d0f3a32f95829", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(location)}, null, changeQuickRedirect, true, "f5e6f66fffb57be3d39d0f3a32f95829");
        }
        // Each letter tags the value after it, and location appears as D plus the number only when
        // it is positive. For example, launch L, stid S, ctPoi P and location 2 give
        // AgroupBLCSD2EP, while location 0 drops the D part.
        String utmCampaign = String.format(CAMPAIGN_FORMAT, "group", BaseConfig.launch, BaseConfig.stid, location > 0 ? "D" + location : "", BaseConfig.ctPoi);
        // The G and H parts are added only when their values are non-empty, with G always before
        // H.
        if (!TextUtils.isEmpty(BaseConfig.entrance)) {
            utmCampaign += "G" + BaseConfig.entrance;
        }
        if (!TextUtils.isEmpty(BaseConfig.pushId)) {
            utmCampaign += "H" + BaseConfig.pushId;
        }
        return utmCampaign;
    }

}
