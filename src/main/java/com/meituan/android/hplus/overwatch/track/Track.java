/*
 * Keeps one shared tracking configuration: on/off switches for tracking, screenshots and
 * recording, a map of concerned URLs and a list of concerned activity names. Callers replace the
 * map and list wholesale and read them back as read-only views. init hands the application to the
 * storage, window-inspection, display-info and view-traversal singletons, and the dialog and popup
 * methods only forward to WindowInspector. Most methods open with a PatchProxy guard: when
 * isSupport reports that changeQuickRedirect claims the call, accessDispatch runs in its place and
 * the method returns its result without running its own body.
 */
package com.meituan.android.hplus.overwatch.track;

import android.app.Application;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.PopupWindow;

import com.meituan.android.hplus.overwatch.track.store.FileStore;
import com.meituan.android.hplus.overwatch.track.view.ViewTraversal;
import com.meituan.android.hplus.overwatch.track.window.WindowInspector;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Track {
    /**
     * Shared by all instances and by the static getInstance guard, which passes null as the target
     * object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set false again in the constructor; screenShotSwitch and needRecord rely on Java's default
     * of false.
     */
    private boolean trackSwitch;
    private boolean screenShotSwitch;
    private boolean needRecord;

    /**
     * Keys map to lists of URL strings; after setConcernUrl the inner lists are the caller's own
     * objects, since putAll copies only references.
     */
    private Map<String, List<String>> concernUrls;
    private List<String> concernActivities;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed Track to
     * other threads.
     */
    private static volatile Track mTrack;

    public static Track getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "86ea85bf8f4f9f1152d1a40029244fa3", 4611686018427387904L)) {
            return (Track) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "86ea85bf8f4f9f1152d1a40029244fa3");
        }
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating a Track.
        if (mTrack == null) {
            synchronized (Track.class) {
                if (mTrack == null) {
                    mTrack = new Track();
                }
            }
        }
        return mTrack;
    }

    /**
     * Public, so instances other than the getInstance one can be made; each gets its own empty map
     * and list.
     */
    public Track() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a219b7b0a3c16254587720b32bc2763a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a219b7b0a3c16254587720b32bc2763a");
            return;
        }
        trackSwitch = false;
        concernUrls = new HashMap<>();
        concernActivities = new LinkedList<>();
    }

    public void init(@NonNull Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "6580ec799a484e96726809c8f322f386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "6580ec799a484e96726809c8f322f386");
            return;
        }
        // Storage and display info receive the application context, while WindowInspector receives
        // the Application itself.
        FileStore.getInstance().init(application.getApplicationContext());
        WindowInspector.getInstance().init(application);
        WindowUtils.initDisplayInfo(application.getApplicationContext());
        // Called only for its side effect; the returned instance is discarded.
        ViewTraversal.getInstance();
    }


    public void setNeedRecord(boolean needRecord) {
        this.needRecord = needRecord;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public void attachDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "1125f0733e1eb062320a75dde690c8a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "1125f0733e1eb062320a75dde690c8a1");
            return;
        }
        // No checks here; a null dialog is passed straight to WindowInspector.
        WindowInspector.getInstance().attachDialog(dialog);
    }

    public void detachDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0195044d3e1e78c3d5df1349508d005a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0195044d3e1e78c3d5df1349508d005a");
            return;
        }
        WindowInspector.getInstance().detachDialog(dialog);
    }

    public void attachPopupWindow(PopupWindow popupWindow) {
        if (PatchProxy.isSupport(new Object[]{popupWindow}, this, changeQuickRedirect, false, "93164502080ff25a6d60a67b8a309da9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow}, this, changeQuickRedirect, false, "93164502080ff25a6d60a67b8a309da9");
            return;
        }
        WindowInspector.getInstance().attachPopupWindow(popupWindow);
    }

    public void setTrackSwitch(boolean trackSwitch) {
        this.trackSwitch = trackSwitch;
    }

    public boolean getTrackSwitch() {
        return trackSwitch;
    }

    public void setScreenShotSwitch(boolean screenShotSwitch) {
        this.screenShotSwitch = screenShotSwitch;
    }

    public boolean getScreenShotSwitch() {
        return screenShotSwitch;
    }

    @NonNull
    public Map<String, List<String>> getConcernUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3379e226bfec9be1479fb2d34b501cf", 4611686018427387904L)) {
            return (Map<String, List<String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3379e226bfec9be1479fb2d34b501cf");
        }
        // A read-only view, not a copy: later setConcernUrl calls show through it, and the inner
        // lists stay modifiable.
        return Collections.unmodifiableMap(concernUrls);
    }

    public void setConcernUrl(Map<String, List<String>> concernUrls) {
        if (PatchProxy.isSupport(new Object[]{concernUrls}, this, changeQuickRedirect, false, "97715a3078f9cd94a2a95fb60c3b6790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{concernUrls}, this, changeQuickRedirect, false, "97715a3078f9cd94a2a95fb60c3b6790");
            return;
        }
        // null leaves the current map untouched; any other map, even an empty one, replaces every
        // entry, e.g. setting {a:[x]} then {} leaves no keys.
        if (concernUrls != null) {
            this.concernUrls.clear();
            this.concernUrls.putAll(concernUrls);
        }
    }

    @NonNull
    public List<String> getActivities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4da1b9c2b2f68de0d9e5b8abb0583c67", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4da1b9c2b2f68de0d9e5b8abb0583c67");
        }
        // Read-only view over the live list, so it reflects later setActivities calls.
        return Collections.unmodifiableList(concernActivities);
    }

    public void setActivities(List<String> activities) {
        if (PatchProxy.isSupport(new Object[]{activities}, this, changeQuickRedirect, false, "f27db556cc10de34b492fca962156fc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activities}, this, changeQuickRedirect, false, "f27db556cc10de34b492fca962156fc5");
            return;
        }
        // Same replace-all rule as setConcernUrl: null is ignored, and duplicates in the given
        // list are kept in order.
        if (activities != null) {
            this.concernActivities.clear();
            this.concernActivities.addAll(activities);
        }
    }
}
