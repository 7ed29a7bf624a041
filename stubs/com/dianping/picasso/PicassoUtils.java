/*
 * Stand-in for the Picasso renderer's utilities that the app's code calls: dp/px conversion, the
 * screen width, asset files read as text, and the colour check for layout colours.
 */
package com.dianping.picasso;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class PicassoUtils {
    private PicassoUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px; in compat mode a dp is a 375th of the screen width. */
    public static int dip2px(Context context, float dp, boolean compatMode) {
        if (compatMode) {
            return (int) (dp * getScreenWidthPixels(context) / 375f + 0.5f);
        }
        return dip2px(context, dp);
    }

    /**
     * Shows a group model's sub models in the group's view: the child at each index is reused
     * when there is one, else made by the sub model's registered wrapper, and then refreshed.
     */
    @SuppressWarnings("unchecked")
    public static void reUseViewTree(GroupModel model, ViewGroup view, PicassoView container) {
        PicassoModel[] subviews = model.subviews == null ? new PicassoModel[0] : model.subviews;
        int shown = 0;
        for (PicassoModel sub : subviews) {
            BaseViewWrapper wrapper = sub == null ? null : PicassoViewMap.getViewWrapper(sub.type);
            if (wrapper == null) {
                continue;
            }
            View child = shown < view.getChildCount() ? view.getChildAt(shown) : null;
            if (child == null) {
                child = wrapper.createView(view.getContext());
                view.addView(child);
            }
            sub.hostId = model.hostId;
            wrapper.refreshView(child, sub, container);
            shown++;
        }
        if (view.getChildCount() > shown) {
            view.removeViews(shown, view.getChildCount() - shown);
        }
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The asset's text, or null when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        return getFromAssets(context, fileName);
    }

    /** Whether Android can parse the colour (#RRGGBB, #AARRGGBB or a colour name). */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
