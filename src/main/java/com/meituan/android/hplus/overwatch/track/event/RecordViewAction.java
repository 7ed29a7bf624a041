/*
 * Describes one recorded user action on a page: type and subType strings, page, time, location,
 * value, view path and optional RecordViewActionArgs. The two static methods translate between the
 * subType strings and the ViewAction int codes.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class RecordViewAction {

    public static final String TYPE = "userAction";

    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;

    public String subType;

    public String page;

    public long time;

    public String loc;

    public String value;

    public String xPath;

    public RecordViewActionArgs args;


    /**
     * Inverse of getSubTypeName: any other string, including "unknown", maps to ACTION_UNKNOWN,
     * and a null argument throws NullPointerException because a string switch calls hashCode
     * first.
     */
    public static int getViewActionBySubTypeName(String subTypeName) {

        if (PatchProxy.isSupport(new Object[]{subTypeName}, null, changeQuickRedirect, true, "68ec2c6ccbd64e4cf81657da682ab981", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{subTypeName}, null, changeQuickRedirect, true, "68ec2c6ccbd64e4cf81657da682ab981");
        }

        switch (subTypeName) {
            case "tap":
                return ACTION_CLICK;
            case "longPress":
                return ACTION_LONG_CLICK;
            case "scroll":
                return ACTION_SCROLL;
            case "input-input":
                return ACTION_EDIT;
            case "motion":
                return ACTION_MOTION_EVENT;
            case "key-back":
                return ACTION_KEY_EVENT;
            default:
                return ACTION_UNKNOWN;
        }
    }

    @Override
    public String toString() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a0995cb1a321e5d138140aea26b9541", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a0995cb1a321e5d138140aea26b9541");
        }

        // args is left out of this text.
        return "type = " + type + ", subType = " + subType + ", page = " + page + ", time = " + time + ", loc = " + loc + ", value = " + value + ", xPath = " + xPath;
    }

    /**
     * Each code from 0 to 6 round-trips through getViewActionBySubTypeName, e.g. ACTION_EDIT (4)
     * gives "input-input", which maps back to 4; any other int returns "unknown".
     */
    public static String getSubTypeName(@ViewAction int action) {

        if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, "40c020ebe8e191c39a16ade72325b95e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, "40c020ebe8e191c39a16ade72325b95e");
        }

        switch (action) {
            case ACTION_CLICK:
                return "tap";
            case ACTION_LONG_CLICK:
                return "longPress";
            case ACTION_SCROLL:
                return "scroll";
            case ACTION_EDIT:
                return "input-input";
            case ACTION_MOTION_EVENT:
                return "motion";
            case ACTION_KEY_EVENT:
                return "key-back";
            default:
                return "unknown";
        }
    }

    /**
     * A new code has to be added to both switches and to the IntDef list; otherwise it maps to
     * "unknown".
     */
    public static final int ACTION_UNKNOWN = 0;
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_LONG_CLICK = 2;
    public static final int ACTION_SCROLL = 3;
    public static final int ACTION_EDIT = 4;
    public static final int ACTION_MOTION_EVENT = 5;
    public static final int ACTION_KEY_EVENT = 6;

    /**
     * SOURCE retention means the annotation only guides lint checks at build time; nothing stops
     * other ints at run time.
     */
    @IntDef({ACTION_UNKNOWN, ACTION_CLICK, ACTION_LONG_CLICK, ACTION_SCROLL, ACTION_EDIT, ACTION_MOTION_EVENT, ACTION_KEY_EVENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewAction {

    }

}
