/*
 * Keeps process-wide static settings: a use flag, a crash activity name, a device id and a key,
 * each with a plain setter and getter, plus a bounded queue of recent action names and cached
 * display metrics. addAction keeps at most twenty names, dropping the oldest first. initDisplay
 * copies the screen size and density once, on the first call whose context has resources, and
 * later calls leave the stored values unchanged.
 */
package com.meituan.android.contacts.flurry;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public final class FlurryConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts true, so tracking stays on unless setUseFlurry(false) is called.
     */
    private static boolean useFlurry = true;
    private static String crashActivityName;
    private static String deviceId;
    private static String flurryKey;
    //ACTION
    private static final int ACTION_TRACK_MAX = 20;

    //显示参数
    private static int densityDpi;
    private static float density;
    private static int height;
    private static int width;
    private static boolean displayInited;

    public static void setUseFlurry(boolean flurry) {
        useFlurry = flurry;
    }

    public static boolean getUseFlurry() {
        return useFlurry;
    }

    public static void setCrashActivityName(String activityName) {
        FlurryConfig.crashActivityName = activityName;
    }

    public static String getCrashActivityName() {
        return crashActivityName;
    }


    public static void setFlurryKey(String key) {
        flurryKey = key;
    }

    public static String getFlurryKey() {
        return flurryKey;
    }


    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Oldest name at the head, newest at the tail, never more than ACTION_TRACK_MAX entries after
     * addAction returns.
     */
    private static final LinkedList<String> ACTION_TRACK = new LinkedList<>();

    public static void addAction(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "728027a372a9b2c5b572e793819cbac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "728027a372a9b2c5b572e793819cbac2");
            return;
        }
        // Removes from the head until there is room, so with 20 names stored the oldest is dropped
        // and the new name becomes the 20th.
        while (ACTION_TRACK.size() >= ACTION_TRACK_MAX) {
            ACTION_TRACK.poll();
        }
        // LinkedList accepts null, so a null name is stored like any other.
        ACTION_TRACK.offer(name);
    }

    public static void initDisplay(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "fe798a92efdadab5bad0ee5c8770115d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "fe798a92efdadab5bad0ee5c8770115d");
            return;
        }
        // The flag makes this run once; a context whose getResources() returns null leaves the
        // flag false so a later call can still fill the fields.
        if (!displayInited && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = dm.density;
            densityDpi = dm.densityDpi;
            displayInited = true;
        }
    }
}
