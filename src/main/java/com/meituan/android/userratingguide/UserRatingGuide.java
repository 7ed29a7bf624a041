/*
 * Decides once per app version whether to show a rating prompt dialog. Screens call register,
 * which stores them under a key as weak references and tries a show. init schedules a handler
 * message five minutes later; if the stored version differs from the current one, it picks a live
 * fragment manager from the stored entries, sets allowShowDialog and tries the show. Until that
 * message runs, register only records the entry. A show also needs experiment strategy "b" and a
 * non-null fragment manager, and it writes the current version to storage so later attempts in
 * that version are skipped.
 */
package com.meituan.android.userratingguide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.base.abtestsupport.ABTestInterface;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UserRatingGuide {

    private static final String USER_RATING_GUIDE = "user_rating_guide";
    private static final String USER_RATING_GUIDE_VEASION = "version";
    private static final String ABTEST_POPOVER = "ab_a_860_popover";

    private static final long DELAY = 300000;// 5 分钟
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance built lazily by getInstance from the application context; it stays null
     * while getInstance only receives null.
     */
    private static UserRatingGuide instance;
    private Context context;
    private ABTestInterface abTestInterface;
    /**
     * Weak references let registered screens be collected; registering again under the same key
     * replaces the earlier entry.
     */
    private Map<String, WeakReference<Fragment>> fragmentWRMap;
    private Map<String, WeakReference<FragmentActivity>> activityWRMap;
    private CIPStorageCenter cipStorageCenter;
    /**
     * Stays false until the delayed handler message runs, so register calls before that never show
     * the dialog.
     */
    private boolean allowShowDialog = false;

    /**
     * Only the application context is kept, so this object does not hold an activity; with a null
     * context, storage is never opened and showDialog returns early.
     */
    public UserRatingGuide(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        fragmentWRMap = new HashMap<>();
        activityWRMap = new HashMap<>();
        abTestInterface = ABTestFactory.get(context);
    }

    public static UserRatingGuide getInstance(Context ctx) {
        if (instance == null && ctx != null) {
            instance = new UserRatingGuide(ctx.getApplicationContext());
        }
        return instance;
    }

    public void register(Fragment fragment, String key) {
        // A fragment that is not added has no usable fragment manager, so it is neither recorded
        // nor used.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragmentWRMap.put(key, new WeakReference<>(fragment));
        showDialog(fragment.getFragmentManager());
    }

    public void register(FragmentActivity activity, String key) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activityWRMap.put(key, new WeakReference<>(activity));
        showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Shows only when the stored version differs from BaseConfig.versionName: on a first run the
     * stored value is "", which differs, so the dialog is added and the current name is saved; a
     * second call in the same version finds them equal and returns.
     */
    private void showDialog(FragmentManager fragmentManager) {
        if (allowShowDialog) {
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter();
            if (cipStorageCenter == null) {
                return;
            }
            String version = cipStorageCenter.getString(USER_RATING_GUIDE_VEASION, "");// 版本号
            boolean isStrategyB = "b".equals(abTestInterface.getStrategy(ABTEST_POPOVER));// 实验组
            if (!TextUtils.equals(BaseConfig.versionName, version) && isStrategyB && (fragmentManager != null)) {
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state, where a plain commit would throw.
                fragmentManager.beginTransaction().add(new UserRatingGuideFragment(), USER_RATING_GUIDE).commitAllowingStateLoss();
                cipStorageCenter.setString(USER_RATING_GUIDE_VEASION, BaseConfig.versionName);
            }
        }
    }

    /**
     * Prefers a fragment that is added and resumed, then falls back to any activity that is not
     * finishing; among several candidates the HashMap's iteration order decides, and null is
     * returned when every reference is cleared or inactive.
     */
    private FragmentManager getFragmentManager() {
        if (fragmentWRMap.size() > 0) {
            for (String key : fragmentWRMap.keySet()) {
                Fragment fragment = fragmentWRMap.get(key).get();
                if (fragment != null && fragment.isAdded() && fragment.isResumed()) {
                    return fragment.getFragmentManager();
                }
            }
        }
        if (activityWRMap.size() > 0) {
            for (String key : activityWRMap.keySet()) {
                FragmentActivity activity = activityWRMap.get(key).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity.getSupportFragmentManager();
                }
            }
        }
        return null;
    }

    private CIPStorageCenter getCIPStorageCenter() {
        if (cipStorageCenter == null && context != null) {
            cipStorageCenter = CIPStorageCenter.instance(context, USER_RATING_GUIDE);
        }
        return cipStorageCenter;
    }

    /**
     * The handler is bound to the calling thread's Looper, so init must run on a thread that has
     * one; each call schedules another message.
     */
    public void init() {
        HandlerWrapper wrapper = new HandlerWrapper(this);
        wrapper.sendEmptyMessageDelayed(0, DELAY);
    }

    /**
     * Holds the guide weakly so a pending message does not keep it alive.
     */
    private static class HandlerWrapper extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<UserRatingGuide> weakReference;

        public HandlerWrapper(UserRatingGuide userRatinGuide) {
            weakReference = new WeakReference<UserRatingGuide>(userRatinGuide);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserRatingGuide userRatingGuide = weakReference.get();
            if (userRatingGuide == null) {
                return;
            }
            CIPStorageCenter cipStorageCenter = userRatingGuide.getCIPStorageCenter();
            if (cipStorageCenter == null) {
                return;
            }
            String version = cipStorageCenter.getString(USER_RATING_GUIDE_VEASION, "");// 版本号
            // The version check here avoids looking up a fragment manager when the prompt was
            // already shown in this version; showDialog repeats it along with the experiment
            // check.
            if (!TextUtils.equals(BaseConfig.versionName, version)) {
                FragmentManager fragmentManager = userRatingGuide.getFragmentManager();
                // Once set, later register calls also try to show the dialog, until one show
                // stores the current version.
                userRatingGuide.allowShowDialog = true;
                userRatingGuide.showDialog(fragmentManager);
            }
        }
    }
}
