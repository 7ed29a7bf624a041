/*
 * Holds one page's frame-timing summary and turns it into a JSON record of type "lag". Counters
 * and the top-frame and top-period arrays are stored as given. The four period fields are kept in
 * nanoseconds, and their getters report them in whole milliseconds. toJson always writes a block
 * of overall figures under a "tags" object, and adds a second block of scroll figures only when a
 * scroll total period has been recorded. The overall top arrays must be set before toJson, because
 * it iterates them without a null check.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpsEntity extends Entity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FpsEntity";
    private int badFrameCount;
    /**
     * Nanoseconds; getBadPeriod reports this value in milliseconds.
     */
    private long badPeriod;
    private String fragment;
    private String name;
    private int scrollBadFrameCount;
    private long scrollBadPeriod;
    /**
     * Per-frame values in nanoseconds. toJson keeps only the positive entries and converts them to
     * milliseconds.
     */
    private long[] scrollTopBadFrame;
    private long[] scrollTopBadPeriod;
    private int scrollTotalFrameCount;
    /**
     * toJson also reads this field raw, as the switch that decides whether any scroll figures are
     * written.
     */
    private long scrollTotalPeriod;
    private long[] topBadFrame;
    private long[] topBadPeriod;
    private int totalFrameCount;
    private long totalPeriod;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getBadFrameCount() {
        return this.badFrameCount;
    }

    public void setBadFrameCount(int badFrameCount) {
        this.badFrameCount = badFrameCount;
    }

    public int getTotalFrameCount() {
        return this.totalFrameCount;
    }

    public void setTotalFrameCount(int totalFrameCount) {
        this.totalFrameCount = totalFrameCount;
    }

    public long getBadPeriod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50dfb091fe3b87597ae4a2d51418d30d", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50dfb091fe3b87597ae4a2d51418d30d")).longValue();
        }
        // TimeUnit.convert truncates toward zero, so 16_666_667 ns becomes 16 ms, and anything
        // under 1_000_000 ns becomes 0.
        return TimeUnit.MILLISECONDS.convert(this.badPeriod, TimeUnit.NANOSECONDS);
    }

    public void setBadPeriod(long badPeriod) {
        Object[] objArr = {new Long(badPeriod)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90f0d554942beb76656221dbcb36fd8b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90f0d554942beb76656221dbcb36fd8b");
        } else {
            // Stored unconverted; getBadPeriod and toJson treat the value as nanoseconds.
            this.badPeriod = badPeriod;
        }
    }

    public long getTotalPeriod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93784ef7a3d792d5544f62f139986d5e", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93784ef7a3d792d5544f62f139986d5e")).longValue();
        }
        // Same truncating nanosecond-to-millisecond conversion as getBadPeriod.
        return TimeUnit.MILLISECONDS.convert(this.totalPeriod, TimeUnit.NANOSECONDS);
    }

    public void setTotalPeriod(long totalPeriod) {
        Object[] objArr = {new Long(totalPeriod)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3434e71a03b6b9c9b40e99ac70c8314", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3434e71a03b6b9c9b40e99ac70c8314");
        } else {
            this.totalPeriod = totalPeriod;
        }
    }

    public long[] getTopBadFrame() {
        return this.topBadFrame;
    }

    /**
     * The array is kept by reference, so later changes made by the caller show up in toJson.
     */
    public void setTopBadFrame(long[] topBadFrame) {
        this.topBadFrame = topBadFrame;
    }

    public long[] getTopBadPeriod() {
        return this.topBadPeriod;
    }

    public int getScrollBadFrameCount() {
        return this.scrollBadFrameCount;
    }

    public void setScrollBadFrameCount(int scrollBadFrameCount) {
        this.scrollBadFrameCount = scrollBadFrameCount;
    }

    public int getScrollTotalFrameCount() {
        return this.scrollTotalFrameCount;
    }

    public void setScrollTotalFrameCount(int scrollTotalFrameCount) {
        this.scrollTotalFrameCount = scrollTotalFrameCount;
    }

    /**
     * The scroll period getters use the same truncating conversion as the overall ones.
     */
    public long getScrollBadPeriod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6814f6d07c5f1a5b2b08f0b3de44d2e", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6814f6d07c5f1a5b2b08f0b3de44d2e")).longValue();
        }
        return TimeUnit.MILLISECONDS.convert(this.scrollBadPeriod, TimeUnit.NANOSECONDS);
    }

    public void setScrollBadPeriod(long scrollBadPeriod) {
        Object[] objArr = {new Long(scrollBadPeriod)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b327bdd804bef2eded39806822c36572", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b327bdd804bef2eded39806822c36572");
        } else {
            this.scrollBadPeriod = scrollBadPeriod;
        }
    }

    public long getScrollTotalPeriod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8345378826f3f2524ed341798e0f9416", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8345378826f3f2524ed341798e0f9416")).longValue();
        }
        return TimeUnit.MILLISECONDS.convert(this.scrollTotalPeriod, TimeUnit.NANOSECONDS);
    }

    public void setScrollTotalPeriod(long scrollTotalPeriod) {
        Object[] objArr = {new Long(scrollTotalPeriod)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38a84ee13b82cb95bf3b0cbf9abda0fd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38a84ee13b82cb95bf3b0cbf9abda0fd");
        } else {
            this.scrollTotalPeriod = scrollTotalPeriod;
        }
    }

    public long[] getScrollTopBadFrame() {
        return this.scrollTopBadFrame;
    }

    public void setScrollTopBadFrame(long[] scrollTopBadFrame) {
        this.scrollTopBadFrame = scrollTopBadFrame;
    }

    public long[] getScrollTopBadPeriod() {
        return this.scrollTopBadPeriod;
    }

    public void setScrollTopBadPeriod(long[] scrollTopBadPeriod) {
        this.scrollTopBadPeriod = scrollTopBadPeriod;
    }

    /**
     * Pairs with getTopBadPeriod above. toJson reads this array without a null check, so it must
     * be set before serialising.
     */
    public void setTopBadPeriod(long[] topBadPeriod) {
        this.topBadPeriod = topBadPeriod;
    }

    public String getFragment() {
        return this.fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    @Override
    public JSONObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a4557e47e0012b64c2d8698f9227ad4", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a4557e47e0012b64c2d8698f9227ad4");
        }
        JSONObject json = new JSONObject();
        try {
            // Fixed record type for every FpsEntity.
            json.put("type", "lag");
            long[] badFrames = getTopBadFrame();
            JSONArray topBadFrameJA = new JSONArray();
            // Zero or negative slots are skipped, so {33_000_000, 0, 50_500_000} yields [33, 50].
            // A null array throws NullPointerException, which the JSONException handler below does
            // not catch.
            for (long frame : badFrames) {
                if (frame > 0) {
                    topBadFrameJA.put(TimeUnit.MILLISECONDS.convert(frame, TimeUnit.NANOSECONDS));
                }
            }
            long[] badPeriods = getTopBadPeriod();
            JSONArray topBadPeriodJA = new JSONArray();
            for (long period : badPeriods) {
                if (period > 0) {
                    topBadPeriodJA.put(TimeUnit.MILLISECONDS.convert(period, TimeUnit.NANOSECONDS));
                }
            }
            JSONObject tags = new JSONObject();
            // pageName is written only when the name is non-null, because JSONObject.put with a
            // null value removes the key. fragment is added only when it is non-empty.
            tags.put("pageName", getName());
            if (!TextUtils.isEmpty(this.fragment)) {
                tags.put("fragment", this.fragment);
            }
            tags.put("badFrameCount", getBadFrameCount());
            // Periods are written in milliseconds through the getters; counts are written as
            // stored.
            tags.put("badPeriod", getBadPeriod());
            tags.put("totalFrameCount", getTotalFrameCount());
            tags.put("totalPeriod", getTotalPeriod());
            tags.put("topBadFrame", topBadFrameJA);
            tags.put("topBadPeriod", topBadPeriodJA);
            // This tests the raw nanosecond field, so a scroll total below 1 ms still counts as
            // present, even though getScrollTotalPeriod would report 0 for it. With a value of 0
            // or less, no scroll keys appear at all.
            if (this.scrollTotalPeriod > 0) {
                long[] scrollBadFrames = getScrollTopBadFrame();
                JSONArray scrollTopBadFrameJA = new JSONArray();
                // The scroll arrays are read only inside this branch, so they may stay null while
                // scrollTotalPeriod is 0 or less.
                for (long frame : scrollBadFrames) {
                    if (frame > 0) {
                        scrollTopBadFrameJA.put(TimeUnit.MILLISECONDS.convert(frame, TimeUnit.NANOSECONDS));
                    }
                }
                long[] scrollBadPeriods = getScrollTopBadPeriod();
                JSONArray scrollTopBadPeriodJA = new JSONArray();
                for (long period : scrollBadPeriods) {
                    if (period > 0) {
                        scrollTopBadPeriodJA.put(TimeUnit.MILLISECONDS.convert(period, TimeUnit.NANOSECONDS));
                    }
                }
                tags.put("scrollBadFrameCount", getScrollBadFrameCount());
                tags.put("scrollBadPeriod", getScrollBadPeriod());
                tags.put("scrollTotalFrameCount", getScrollTotalFrameCount());
                tags.put("scrollTotalPeriod", getScrollTotalPeriod());
                tags.put("scrollTopBadFrame", scrollTopBadFrameJA);
                tags.put("scrollTopBadPeriod", scrollTopBadPeriodJA);
            }
            // tags is attached last, so an exception from any earlier put leaves json holding only
            // "type".
            json.put("tags", tags);
        } catch (JSONException e) {
            // The failure is logged, and the partly filled object is still returned rather than
            // null.
            LogUtil.e(TAG, "FpsEntiry - toJson : " + e.getMessage(), e);
        }
        return json;
    }
}
