/*
 * Sends page and click tracking events to one of two sinks: a track adapter installed on
 * EPassportSDK if there is one, otherwise the Statistics library once it is initialized, and
 * otherwise drops them without error. Each method first asks PatchProxy whether a replacement is
 * registered through changeQuickRedirect and, if so, forwards its arguments and returns without
 * running its own body. When the SDK's test-tracker flag is on, every event is also logged, with
 * activityName shown as pageInfoKey, modeName as bid and nm as cid.
 */
package com.meituan.epassport.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 集成Statistics数据统计
 */
public class StatUtil {
    /**
     * Public and static, so any code can assign it and change how every method in this class
     * dispatches.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All members are static, and the constructor keeps no state.
     */
    public StatUtil() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a960a67f8bacf50593c93725742b06e1", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a960a67f8bacf50593c93725742b06e1", new Class[]{}, Void.TYPE);
        }
    }

    private static final String TAG = "StatUtil";

    /**
     * Unlike the event methods, this goes straight to Statistics, skipping both the track adapter
     * check and the Statistics.isInitialized() check.
     */
    public static void disableAutoPVPD(@NonNull String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, null, changeQuickRedirect, true, "5612c6af5128e0e6d533f2b321d91c8c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, null, changeQuickRedirect, true, "5612c6af5128e0e6d533f2b321d91c8c", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Statistics.disableAutoPVPD(activityName);
    }

    /**
     * @param modeName     前面加b_
     * @param nm           前面加c_
     */
    public static void onClick(@NonNull String activityName, @NonNull String nm, @NonNull String modeName) {
        // Both sinks receive modeName before nm, which is the reverse of this method's parameter
        // order, so callers pass the c_ value second and the b_ value third.
        if (PatchProxy.isSupport(new Object[]{activityName, nm, modeName}, null, changeQuickRedirect, true, "15046b1e2df77d7b2276f797b5fe9508", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName, nm, modeName}, null, changeQuickRedirect, true, "15046b1e2df77d7b2276f797b5fe9508", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The log is written whichever sink, if any, then takes the event.
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.d(TAG, String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", activityName, modeName, nm));
        }
        // An installed adapter takes precedence, so Statistics is never written for this event.
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().click(activityName, modeName, nm);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelClick(activityName, modeName, getValLab(), nm);
        }
    }

    /**
     * Same routing as onClick, but it writes a model view instead of a click.
     */
    public static void onView(@NonNull String activityName, @NonNull String nm, @NonNull String modeName) {
        if (PatchProxy.isSupport(new Object[]{activityName, nm, modeName}, null, changeQuickRedirect, true, "ed37f4e095e1b796a974718d57421a36", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName, nm, modeName}, null, changeQuickRedirect, true, "ed37f4e095e1b796a974718d57421a36", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.d(TAG, String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", activityName, modeName, nm));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().view(activityName, modeName, nm);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(activityName, modeName, getValLab(), nm);
        }
    }

    /**
     * Same two-sink routing; on the Statistics path it records page info for activityName before
     * writing the page view.
     */
    public static void onPageStart(@NonNull String activityName, @NonNull String nm) {
        if (PatchProxy.isSupport(new Object[]{activityName, nm}, null, changeQuickRedirect, true, "4c2e0351dca3839d072b1942eda9d516", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName, nm}, null, changeQuickRedirect, true, "4c2e0351dca3839d072b1942eda9d516", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", activityName, nm));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageStart(activityName, nm);
        } else if (Statistics.isInitialized()) {
            // Only this path records page info; on the adapter path that is left to the adapter's
            // pageStart.
            Statistics.addPageInfo(activityName, nm);
            Statistics.getChannel().writePageView(activityName, nm, getValLab());
        }
    }


    /**
     * Unlike onPageStart, it records no page info and writes a disappear event keyed by
     * activityName and nm.
     */
    public static void onPageEnd(@NonNull String activityName, @NonNull String nm) {
        if (PatchProxy.isSupport(new Object[]{activityName, nm}, null, changeQuickRedirect, true, "33dbbe595186ecb11317b3c9c12ec497", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName, nm}, null, changeQuickRedirect, true, "33dbbe595186ecb11317b3c9c12ec497", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.d(TAG, String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", activityName, nm));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().pageEnd(activityName, nm);
        } else if (Statistics.isInitialized()) {
            Statistics.getChannel().writePageDisappear(activityName, nm, getValLab());
        }
    }

    /**
     * Unless the call is redirected, it returns a new empty HashMap each time, so no labels are
     * sent and no map is shared between events.
     */
    private static Map<String, Object> getValLab() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04c47c5e9c253f15b9373c69ed01f272", 4611686018427387904L, new Class[0], Map.class) ? (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04c47c5e9c253f15b9373c69ed01f272", new Class[0], Map.class) : new HashMap();
    }

}
