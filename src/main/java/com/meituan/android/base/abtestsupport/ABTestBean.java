/*
 * Serializable holder for one A/B test entry: a key, a display title, the allowed values and a
 * default value, with plain getters and setters. The constructors chain down to the four-argument
 * form. When no default is passed, it becomes the first element of values, or null when values is
 * null or empty.
 */
package com.meituan.android.base.abtestsupport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ABTestBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String title;
    private String[] values;
    private String defaultValue;

    /**
     * Leaves all four fields null.
     */
    public ABTestBean() {
    }

    /**
     * Passes a null title; the default still comes from values[0].
     */
    public ABTestBean(String key, String[] values) {
        this(key, null, values);
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "96e0f373ed0af888b1ac7ea09ebc4da8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "96e0f373ed0af888b1ac7ea09ebc4da8");
            return;
        }
    }

    public ABTestBean(String key, String title, String[] values) {
        // For example, values {"A", "B"} give default "A", while a null or empty array gives null,
        // so no index is read out of range.
        this(key,title,values, values != null && values.length > 0 ? values[0]:null);
        if (PatchProxy.isSupport(new Object[]{key, title, values}, this, changeQuickRedirect, false, "a3a46b40763a9af1aff96a33797fee64", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, title, values}, this, changeQuickRedirect, false, "a3a46b40763a9af1aff96a33797fee64");
            return;
        }
    }

    public ABTestBean(String key, String title, String[] values, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, title, values, defaultValue}, this, changeQuickRedirect, false, "030b7a3e05f4800d62344423ff3f0672", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, title, values, defaultValue}, this, changeQuickRedirect, false, "030b7a3e05f4800d62344423ff3f0672");
            return;
        }
        this.key = key;
        this.title = title;
        this.values = values;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this bean.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * Does not touch defaultValue, which keeps whatever it held before.
     */
    public void setValues(String[] values) {
        this.values = values;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
