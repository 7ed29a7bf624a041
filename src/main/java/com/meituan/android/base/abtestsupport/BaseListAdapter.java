/*
 * Adds nothing to the contacts adapter base: the constructor passes the context and list straight
 * through, so both names behave the same.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;

import java.util.List;

/**
 * The A/B test list's name for the list adapter base of {@link com.meituan.android.contacts.adapter.BaseListAdapter}.
 */
public abstract class BaseListAdapter<T> extends com.meituan.android.contacts.adapter.BaseListAdapter<T> {

    public BaseListAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
