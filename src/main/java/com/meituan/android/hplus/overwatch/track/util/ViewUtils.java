/*
 * Static helpers that identify a view and describe it for tracking: its resource entry name, an
 * XPath string handled by XPath, its text, its on-screen centre, a point relative to a region, and
 * whether it is fully visible. getLocationView hit-tests a screen point in two stages. It first
 * picks a window root from WindowInspector, then getChildInPosition walks down to the deepest
 * child whose bounds contain the point, with containsPosition as the shared bounds test. Before
 * its own body, each method offers its arguments to PatchProxy.isSupport, and when that accepts,
 * the value from accessDispatch is returned instead.
 */
package com.meituan.android.hplus.overwatch.track.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.hplus.overwatch.track.view.XPath;
import com.meituan.android.hplus.overwatch.track.window.WindowInfo;
import com.meituan.android.hplus.overwatch.track.window.WindowInspector;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ViewUtils {
    /**
     * Static redirect that each method copies into a local and passes to PatchProxy.isSupport and
     * accessDispatch along with its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static String getResourceId(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e20500d394a2e5961da897886553569b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "e20500d394a2e5961da897886553569b");
        }
        // Any exception becomes null. That covers a null view (NullPointerException) and ids with
        // no resource entry, such as View.NO_ID or ids generated at runtime, for which
        // getResourceEntryName throws Resources.NotFoundException.
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getXPath(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ede6a83e51de637111ec68ed427d5e88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "ede6a83e51de637111ec68ed427d5e88");
        }
        // Pure delegation; the string format is defined entirely by XPath.getXPath.
        return XPath.getXPath(view);
    }

    public static View getViewByXPath(String xpath) {
        Object[] args = {xpath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "98c2032779009c8b148ef30c59c3ef1e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "98c2032779009c8b148ef30c59c3ef1e");
        }
        return XPath.getViewByXPath(xpath);
    }

    public static View getViewByXPath(String xpath, View view) {
        Object[] args = {xpath, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ecbf7177d94586c904aa75d1f45e5b1a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "ecbf7177d94586c904aa75d1f45e5b1a");
        }
        // Both arguments are passed through unchanged to the two-argument XPath lookup.
        return XPath.getViewByXPath(xpath, view);
    }

    @Nullable
    public static View getLocationView(int[] position) {
        Object[] args = {position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Stays null and is the result when no window root contains the point.
        View view = null;
        if (PatchProxy.isSupport(args, null, redirect, true, "71621757b1f81e26bbccafc833285b32", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "71621757b1f81e26bbccafc833285b32");
        }
        View rootView = null;
        List<WindowInfo> currentRootViews = WindowInspector.getInstance().getCurrentRootViews();
        // topmost window first
        for (int i = currentRootViews.size() - 1; i >= 0; i--) {
            WindowInfo windowInfo = currentRootViews.get(i);
            // The first match wins, so where windows overlap, the one later in the list is chosen.
            // For example, with roots [activity, dialog] and a point inside both, the dialog root
            // is used.
            if (containsPosition(windowInfo.rootView, position)) {
                rootView = windowInfo.rootView;
                break;
            }
        }
        // The result is null when no root matched; otherwise it is the deepest view under the
        // point, which may be the root itself.
        return rootView != null ? getChildInPosition(rootView, position) : view;
    }

    /**
     * The position is {x, y} in screen pixels, the same space getLocationOnScreen reports. The box
     * uses measured size, and Rect.contains includes left/top but excludes right/bottom. For
     * example, a view at (100,200) measured 50x40 gives (100,200,150,240): (149,239) is inside,
     * but (150,200) is not. A view measured with zero width or height never contains any point.
     */
    private static boolean containsPosition(@NonNull View view, int[] position) {
        Object[] args = {view, position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "57f5eade5577e9db2737cede2404e9c3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "57f5eade5577e9db2737cede2404e9c3")).booleanValue();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        return rect.contains(position[0], position[1]);
    }

    /**
     * Recursive descent: a plain View, or a group with no children, is the answer itself.
     * Otherwise the first child containing the point is searched the same way, and the group is
     * returned when no child contains it.
     */
    @Nullable
    private static View getChildInPosition(View view, int[] position) {
        Object[] args = {view, position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "750f8875927fb7700d805f50f0bfe7d5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, true, "750f8875927fb7700d805f50f0bfe7d5");
        } else if (!(view instanceof ViewGroup)) {
            return view;
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() <= 0) {
                return view;
            }
            // Children are scanned from the highest index down, so later-added children win over
            // earlier siblings that overlap them. The test looks only at screen position and
            // measured size.
            for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                View childAt = viewGroup.getChildAt(childCount);
                if (childAt != null && containsPosition(childAt, position)) {
                    return getChildInPosition(childAt, position);
                }
            }
            return view;
        }
    }

    public static String getViewText(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "23954fbcdc7bcccc6924e2b75e654512", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "23954fbcdc7bcccc6924e2b75e654512");
        } else if (view == null) {
            return "";
        } else {
            // Views that are not text views fall through with this empty string; a null view also
            // gets "".
            String text = "";
            if (view instanceof TextView) {
                // getText() returns a CharSequence; toString keeps only the plain characters.
                text = ((TextView) view).getText().toString();
            } else if (view instanceof EditText) {
                text = ((EditText) view).getText().toString();
            } else if (view instanceof Button) {
                text = ((Button) view).getText().toString();
            }
            return text;
        }
    }

    public static String getViewLocationOnScreen(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6fbd57cfa5b842c639e7ec3b80f35d0a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "6fbd57cfa5b842c639e7ec3b80f35d0a");
        } else if (view == null) {
            return "";
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Moves from the top-left corner to the centre, using integer division. For example,
            // location (100,200) with a measured size of 51x40 gives 125,220, returned as
            // "125,220".
            location[0] = location[0] + (view.getMeasuredWidth() / 2);
            location[1] = location[1] + (view.getMeasuredHeight() / 2);
            // Each coordinate is capped at WindowUtils' pixel width or height; only the upper side
            // is capped, so negative values pass through.
            return Math.min(WindowUtils.getWidthPixels(), location[0]) + "," + Math.min(WindowUtils.getHeightPixels(), location[1]);
        }
    }

    public static float[] transformPercentPosition(int[] offset, int[] size, float[] point) {
        Object[] args = {offset, size, point};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "54f1ba13ac02d81e2177c434a8f999a1", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(args, null, redirect, true, "54f1ba13ac02d81e2177c434a8f999a1");
        }
        // Computes (point - offset) / size per axis in float. For example, offset (100,200), size
        // (400,800) and point (300,600) give {0.5, 0.5}. Points outside the region give values
        // below 0 or above 1, and a zero size yields Infinity or NaN rather than an exception.
        return new float[]{((point[0] - ((float) offset[0])) * 1.0f) / ((float) size[0]), ((point[1] - ((float) offset[1])) * 1.0f) / ((float) size[1])};
    }

    public static boolean simpleCheckCompletelyVisible(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5cc4d41288dcebcfc7d0dff42bed5583", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "5cc4d41288dcebcfc7d0dff42bed5583")).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            Rect rect = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible; the rect it
            // fills reflects clipping by ancestors and the window, not views drawn on top.
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            // Fully visible means the visible rect is at least the laid-out width and height. For
            // example, a 100x50 view with 30 px clipped shows 70x50 and fails.
            return rect.right - rect.left >= view.getWidth() && rect.bottom - rect.top >= view.getHeight();
        }
    }
}
