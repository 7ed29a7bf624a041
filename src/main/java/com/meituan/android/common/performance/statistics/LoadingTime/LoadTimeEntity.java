/*
 * Value object for one timing record that serialises itself for upload. toJson produces an object
 * of type "timer" whose metrics hold only the positive values among the gui, total and app load
 * times, under the keys mobile.view.gload, tload and pload. Its tags carry the page name and the
 * current network type from NetTypeUtil. The setters for the three times, and toJson, can be
 * redirected by PatchProxy; the name accessors cannot.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.NetTypeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadTimeEntity extends Entity {
    private String name;
    /**
     * The three times are intervals, not timestamps: the statistics classes store differences from
     * their start mark here.
     */
    private long guiLoadTime;
    private long totalLoadTime;
    private long appLoadTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGuiLoadTime(long guiLoadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(guiLoadTime)}, this, changeQuickRedirect, false,
                "c29247d3f46035e780e1a1cddf69551c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(guiLoadTime)}, this, changeQuickRedirect, false,
                    "c29247d3f46035e780e1a1cddf69551c");
            return;
        }
        this.guiLoadTime = guiLoadTime;
    }

    public long getGuiLoadTime() {
        return guiLoadTime;
    }

    public void setTotalLoadTime(long totalLoadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalLoadTime)}, this, changeQuickRedirect, false,
                "b499c8d998defdd0baa8364cb60a8d98", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalLoadTime)}, this, changeQuickRedirect, false,
                    "b499c8d998defdd0baa8364cb60a8d98");
            return;
        }
        this.totalLoadTime = totalLoadTime;
    }

    public long getTotalLoadTime() {
        return totalLoadTime;
    }

    public long getAppLoadTime() {
        return appLoadTime;
    }

    public void setAppLoadTime(long appLoadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(appLoadTime)}, this, changeQuickRedirect, false,
                "02098c099c135de76a6987051dc81142", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(appLoadTime)}, this, changeQuickRedirect, false,
                    "02098c099c135de76a6987051dc81142");
            return;
        }
        this.appLoadTime = appLoadTime;
    }

    @Override
    public JSONObject toJson(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "abf31263621d5884424dc5461ebb4159", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "abf31263621d5884424dc5461ebb4159");
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", "timer");
            JSONObject metrics = new JSONObject();
            // A zero means not measured, so the key is left out rather than sent as 0; a record
            // with gui 350, total 0 and app 500 yields only gload and pload.
            if (getGuiLoadTime() > 0) {
                metrics.put("mobile.view.gload", getGuiLoadTime());
            }
            if (getTotalLoadTime() > 0) {
                metrics.put("mobile.view.tload", getTotalLoadTime());
            }
            if (getAppLoadTime() > 0) {
                metrics.put("mobile.view.pload", getAppLoadTime());
            }
            object.put("metrics", metrics);
            // Tags sit in their own nested object beside metrics, not mixed in with the times.
            JSONObject tags = new JSONObject();
            tags.put("pageName", name);
            tags.put("network", NetTypeUtil.getNetTpye());
            object.put("tags", tags);
        }catch (JSONException ex){
        }
        return  object;
    }
}
