/*
 * Base for style objects that read resource values: it keeps a Context, its Resources and an
 * AttributeSet, and offers final helpers that turn resource ids into pixel sizes, colors and
 * drawables. Subclasses read the protected fields filled by the constructor and call the helpers,
 * which they cannot override. The constructor and every helper first check PatchProxy with the
 * static changeQuickRedirect and return the dispatched result when one is supported.
 */
package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Style {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are set only by the constructor and stay null if its dispatch path is taken.
     */
    protected AttributeSet attributeSet;
    protected Context context;
    protected Resources resources;

    public Style(Context context, AttributeSet attributeSet) {
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5b6f378372cdca1811f62fede0e9975", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b5b6f378372cdca1811f62fede0e9975");
            return;
        }
        this.context = context;
        // Resources are fetched from the context once here, so the context must not be null;
        // getDimension and getVectorDrawable reuse this cached object.
        this.resources = context.getResources();
        this.attributeSet = attributeSet;
    }

    public final int getDimension(@DimenRes int resId) {
        Object[] args = {new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "26e632fb391d70549350f818aaed710f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "26e632fb391d70549350f818aaed710f")).intValue();
        }
        // Returns whole pixels: the dimension is converted for the current display density and
        // rounded, and a nonzero value yields at least 1 pixel.
        return this.resources.getDimensionPixelSize(resId);
    }

    public final int getColor(@ColorRes int resId) {
        Object[] args = {new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a7ea27ecdbe4a9dee5c1c650d74a78a8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "a7ea27ecdbe4a9dee5c1c650d74a78a8")).intValue();
        }
        // ContextCompat chooses the color lookup suited to the running API level, so callers get
        // one int value on every version.
        return ContextCompat.getColor(this.context, resId);
    }

    public final Drawable getDrawable(@DrawableRes int resId) {
        Object[] args = {new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3fde5592cd806180fbbdb659069ca75f", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, false, "3fde5592cd806180fbbdb659069ca75f");
        }
        // Themed lookup through the stored context, unlike getVectorDrawable below.
        return ContextCompat.getDrawable(this.context, resId);
    }

    public final Drawable getVectorDrawable(@DrawableRes int resId) {
        Object[] args = {new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "41118e582e076ca24e9f697ffba0641f", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, false, "41118e582e076ca24e9f697ffba0641f");
        }
        // Goes through Resources directly rather than the ContextCompat call used by getDrawable, so no
        // theme is applied to the drawable.
        return this.resources.getDrawable(resId);
    }
}
