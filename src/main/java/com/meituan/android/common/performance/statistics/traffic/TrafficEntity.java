/*
 * Holds one page's traffic byte counts and turns them into a JSON record of type "timer" with a
 * metrics object and a pageName tag. Callers fill the four counters through plain setters, and
 * toJson decides which of them appear. Business traffic is always written, while the flag and
 * picture counters are written only when greater than zero. Errors during serialization are caught
 * and logged, so toJson always returns an object, though it may lack the fields that would have
 * followed the failure.
 */
package com.meituan.android.common.performance.statistics.traffic;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class TrafficEntity extends Entity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TrafficEntity";
    /**
     * Becomes the pageName tag. A null name leaves tags without a pageName key, since
     * JSONObject.put with a null value removes the mapping.
     */
    private String name;

    /**
     * The flag counters go under the .flagTraffic metric keys, and the plain counters under the
     * .traffic keys.
     */
    private long flagTraffic;
    private long traffic;
    private long pictureTraffic;
    private long flagPictureTraffic;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getFlagTraffic() {
        return flagTraffic;
    }

    public void setFlagTraffic(long flagTraffic) {
        if (PatchProxy.isSupport(new Object[]{flagTraffic}, this, changeQuickRedirect, false, "dcead7cc5c21805e7c6d3b2ae0bbd325", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{flagTraffic}, this, changeQuickRedirect, false, "dcead7cc5c21805e7c6d3b2ae0bbd325");
            return;
        }
        this.flagTraffic = flagTraffic;
    }

    public long getTraffic() {
        return traffic;
    }

    public void setTraffic(long traffic) {
        if (PatchProxy.isSupport(new Object[]{traffic}, this, changeQuickRedirect, false, "88c62d5867300ec2c9a7d308e600dd55", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{traffic}, this, changeQuickRedirect, false, "88c62d5867300ec2c9a7d308e600dd55");
            return;
        }
        this.traffic = traffic;
    }

    public long getPictureTraffic() {
        return pictureTraffic;
    }

    public void setPictureTraffic(long pictureTraffic) {
        if (PatchProxy.isSupport(new Object[]{pictureTraffic}, this, changeQuickRedirect, false, "77ca3733c43f5003b6292abcde725cbe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{pictureTraffic}, this, changeQuickRedirect, false, "77ca3733c43f5003b6292abcde725cbe");
            return;
        }
        this.pictureTraffic = pictureTraffic;
    }

    public long getFlagPictureTraffic() {
        return flagPictureTraffic;
    }

    public void setFlagPictureTraffic(long flagPictureTraffic) {
        if (PatchProxy.isSupport(new Object[]{flagPictureTraffic}, this, changeQuickRedirect, false, "2c3fe36db8ceb3750fed36768fb7db00", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{flagPictureTraffic}, this, changeQuickRedirect, false, "2c3fe36db8ceb3750fed36768fb7db00");
            return;
        }
        this.flagPictureTraffic = flagPictureTraffic;
    }

    @Override
    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1774bd663caf9ce75c5a9b98587104e0", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1774bd663caf9ce75c5a9b98587104e0");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "timer");
            JSONObject jsMetrics = new JSONObject();
            // Only strictly positive counts are emitted: flagTraffic 0 or -1 leaves
            // mobile.business.flagTraffic out entirely.
            if (flagTraffic > 0) {
                jsMetrics.put("mobile.business.flagTraffic", flagTraffic);
            }

            if (flagPictureTraffic > 0) {
                jsMetrics.put("mobile.img.flagTraffic", flagPictureTraffic);
            }

            // This key has no positivity guard, so a traffic of 0 or a negative value is still
            // written and the key is present whenever serialization gets this far.
            jsMetrics.put("mobile.business.traffic", traffic);

            if (pictureTraffic > 0) {
                jsMetrics.put("mobile.img.traffic", pictureTraffic);
            }

            jsonObject.put("metrics", jsMetrics);

            JSONObject tags = new JSONObject();
            tags.put("pageName", getName());
            jsonObject.put("tags", tags);
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }
        return jsonObject;
    }
}
