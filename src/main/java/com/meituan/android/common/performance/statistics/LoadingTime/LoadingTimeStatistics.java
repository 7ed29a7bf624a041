/*
 * Measures one named loading cycle with wall-clock timestamps and files the result in the cache
 * set up by init. start records the start time and clears earlier marks; flagGuiLoadTime records
 * the first GUI mark, and the flagTotalLoadTime variants move the total mark forward. end hands
 * off to storeLoadingTime, which turns the marks into intervals from the start, adds one
 * LoadTimeEntity and resets the state. init must run before end, because mCache is assigned only
 * there, and start must run before end, or nothing is stored.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.AbstractStatisticsEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LoadingTimeStatistics extends AbstractStatisticsEntity implements ILoadingTimeStatistics {

    protected String name;
    /**
     * 0 means no cycle is in progress; storeLoadingTime checks for this and resets it to 0 after
     * storing.
     */
    protected long startTime;
    protected long guiLoadTime;
    /**
     * Tags already seen in the current cycle, so that each tag moves the total mark at most once.
     */
    protected ArrayList<String> mTags;
    /**
     * Volatile, so writes from any thread are visible to the thread that stores the cycle; the
     * other marks have no such guarantee.
     */
    protected volatile long totalLoadTime;

    public static ChangeQuickRedirect changeQuickRedirect;

    public LoadingTimeStatistics(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false,
                "b9a57ebd8374117e1776bcb8b6e63fc8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "b9a57ebd8374117e1776bcb8b6e63fc8");
            return;
        }
        mTags = new ArrayList<>();
        this.name = name;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b5a25efca18747e7740c5689a569d0a4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b5a25efca18747e7740c5689a569d0a4");
            return;
        }
        super.init();
        // The JSON key can only be set after super.init, which creates mCache.
        mCache.setJsonKey("loadTime");
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a4bb0fad8e02566996c741788a784a19", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a4bb0fad8e02566996c741788a784a19");
            return;
        }
        // Marks left over from an earlier unfinished cycle are discarded here.
        startTime = System.currentTimeMillis();
        guiLoadTime = 0L;
        totalLoadTime = 0L;
        mTags.clear();
    }

    @Override
    public void end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "23da507ef81b9a6383643911d4cbe801", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "23da507ef81b9a6383643911d4cbe801");
            return;
        }
        storeLoadingTime();
    }

    public void flagGuiLoadTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7e7caadaf50dc4eb4912c72e8be8f4ae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7e7caadaf50dc4eb4912c72e8be8f4ae");
            return;
        }
        // Only the first call per cycle counts. It also overwrites the total mark with the same
        // moment, so a total mark set earlier is pulled up to the GUI time.
        if (guiLoadTime == 0) {
            guiLoadTime = System.currentTimeMillis();
            totalLoadTime = guiLoadTime;
        }
    }

    public void flagTotalLoadTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "34f9a0165552181b6b176cf121addddb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "34f9a0165552181b6b176cf121addddb");
            return;
        }
        // Each call moves the total mark to now, so the last call before end wins.
        totalLoadTime = System.currentTimeMillis();
    }

    public void flagTotalLoadTime(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false,
                "8316e279d41af3a2f1b1e1ba1b98800a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false,
                    "8316e279d41af3a2f1b1e1ba1b98800a");
            return;
        }
        // Null or empty tags are ignored.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // A repeated tag leaves the mark alone; for tags A, B, A, the mark moves twice.
        if (!isContainsTag(tag)) {
            mTags.add(tag);
            totalLoadTime = System.currentTimeMillis();
        }
    }

    private boolean isContainsTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false,
                "c51e50f697968ddac6f53946f05d948d", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false,
                    "c51e50f697968ddac6f53946f05d948d");
        }
        // Linear scan with equals; tag is non-empty here because the only caller checked it, so
        // calling equals on it cannot throw.
        for (Object string : mTags) {
            if (tag.equals(string)) {
                return true;
            }
        }
        return false;
    }

    public void storeLoadingTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a3c9a8139825a06d933ae470670861f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a3c9a8139825a06d933ae470670861f1");
            return;
        }
        if (startTime == 0) {
            return;
        }
        // Example: start 1000, gui 1300 and total 1800 give gui 300 and total 800. A mark never
        // set is 0, which gives a negative difference that is clamped to 0.
        long interval = guiLoadTime - startTime;
        if (interval < 0) {
            interval = 0;
        }
        long temp = interval;
        interval = totalLoadTime - startTime;
        if (interval < 0) {
            interval = 0;
        }
        // Returns without resetting, so startTime stays set and a later end still sees this cycle.
        if (temp == 0 && interval == 0) {
            return;
        }
        // Name, gui and total intervals go into the entity; the app time is left at 0 and toJson
        // omits it.
        LoadTimeEntity entity = new LoadTimeEntity();
        entity.setName(name);
        entity.setGuiLoadTime(temp);
        entity.setTotalLoadTime(interval);
        mCache.addData(entity);
        // Resetting startTime means a second end without a new start stores nothing.
        startTime = 0;
        guiLoadTime = 0;
        totalLoadTime = 0;
        mTags.clear();
    }
}
