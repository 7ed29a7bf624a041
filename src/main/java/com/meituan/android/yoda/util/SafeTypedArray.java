/*
 * Wraps a TypedArray from obtainStyledAttributes. The getters catch any RuntimeException and
 * return the caller's default, which covers an attribute of the wrong type. The caller owns the
 * array and must call recycle() once when done reading.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A view's styled attributes that answer the default instead of failing when an attribute
 * cannot be read.
 */
public final class SafeTypedArray {

    private final TypedArray array;

    private SafeTypedArray(TypedArray array) {
        this.array = array;
    }

    public static SafeTypedArray newInstance(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        // The attributes come from attrs first, then the defStyleAttr theme attribute, then
        // defStyleRes.
        return new SafeTypedArray(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
    }

    public int getColor(int index, int defValue) {
        try {
            // An attribute that is not set also gives defValue, without an exception.
            return array.getColor(index, defValue);
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public float getDimension(int index, float defValue) {
        try {
            // The value comes back in pixels, converted for the current display metrics.
            return array.getDimension(index, defValue);
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public void recycle() {
        // Returns the array to the system's pool. After this, the getters' calls throw, so they
        // return their defaults.
        array.recycle();
    }
}
