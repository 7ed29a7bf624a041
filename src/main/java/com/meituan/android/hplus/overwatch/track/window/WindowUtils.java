/*
 * Reads the process-wide window list from the framework's window manager by reflection and pairs
 * each shown root view with its layout params, and also caches the screen size.
 * getRootViews(Activity) picks the field path by SDK level, turns lists or arrays into two
 * parallel arrays, and the private overload keeps only roots that are non-null and shown. Any
 * exception during this returns an empty list instead of propagating.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

final public class WindowUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both values stay 0 until initDisplayInfo succeeds.
     */
    private static int heightPixels;
    private static int widthPixels;

    /**
     * A null context or a failure leaves the previous values in place; the exception is only
     * printed.
     */
    public static void initDisplayInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c9b77e84c283f2fceafa4f0064ed605d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c9b77e84c283f2fceafa4f0064ed605d");
            return;
        }
        if (context == null) {
            return;
        }
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            heightPixels = displayMetrics.heightPixels;
            widthPixels = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getHeightPixels() {
        return heightPixels;
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static List<WindowInfo> getRootViews(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "e7de8aebc38c4f733e632a15a62b558e", 4611686018427387904L)) {
            return (List<WindowInfo>) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "e7de8aebc38c4f733e632a15a62b558e");
        }
        try {
            activity.getWindowManager();
            Object windowManagerImpl;
            // windowManagerImpl.mGlobal
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                windowManagerImpl = ReflectUtil.getField("mWindowManager", activity.getWindowManager());
            } else {
                windowManagerImpl = ReflectUtil.getField("mGlobal", activity.getWindowManager());
            }
            // windowManagerImpl.mGlobal.mRoots
            // windowManagerImpl.mGlobal.mParams
            Object views = ReflectUtil.getField("mRoots", windowManagerImpl);
            Object layoutParams = ReflectUtil.getField("mParams", windowManagerImpl);
            Object[] o_rootViews;
            WindowManager.LayoutParams[] o_layoutParams;
            // check 源码在不同版本的变化
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                List<Object> rootViews = (List<Object>) views;
                o_rootViews = rootViews.toArray();
                List<WindowManager.LayoutParams> rootLayoutParams = (List<WindowManager.LayoutParams>) layoutParams;
                o_layoutParams = rootLayoutParams.toArray(new WindowManager.LayoutParams[rootLayoutParams.size()]);
            } else {
                o_rootViews = (Object[]) views;
                o_layoutParams = (WindowManager.LayoutParams[]) layoutParams;
            }

            // Index i in both arrays refers to the same window, so they must be passed unchanged
            // and in step.
            return getRootViews(o_rootViews, o_layoutParams);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    /**
     * Pairs each root with the params at the same index; if there are three roots and the middle
     * one is hidden, the result has two entries paired with params 0 and 2. A params array shorter
     * than the roots throws, and the caller turns that into an empty list.
     */
    private static List<WindowInfo> getRootViews(Object[] mRoots, WindowManager.LayoutParams[] layoutParams) throws NoSuchFieldException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{mRoots, layoutParams}, null, changeQuickRedirect, true, "8d01f4646c4d90ac255ab165b4026cf6", 4611686018427387904L)) {
            return (List<WindowInfo>) PatchProxy.accessDispatch(new Object[]{mRoots, layoutParams}, null, changeQuickRedirect, true, "8d01f4646c4d90ac255ab165b4026cf6");
        }
        List<WindowInfo> result = new ArrayList<>();
        for (int i = 0; i < mRoots.length; i++) {
            // 通过反射读取每个ViewRootImpl的mView
            View rootView = (View) ReflectUtil.getField("mView", mRoots[i]);
            if (rootView != null && rootView.isShown()) {
                WindowInfo windowInfo = new WindowInfo();
                windowInfo.rootView = rootView;
                windowInfo.layoutParams = layoutParams[i];
                result.add(windowInfo);
            }
        }
        return result;
    }
}
