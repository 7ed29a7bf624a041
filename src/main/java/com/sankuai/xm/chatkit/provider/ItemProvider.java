package com.sankuai.xm.chatkit.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates, binds and recycles item views; resolveItem gives a message's size for the current uid.
 */
public interface ItemProvider{
    View createView(Context context, ViewGroup parent, int viewType);
    void bindView(View view, int position, Object message);
    void bindExtra(View view, Object message);
    void recycleView(View view, Object message);
    ItemSize resolveItem(Object message, long uid);
}
