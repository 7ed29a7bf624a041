package com.sankuai.xm.chatkit.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates, binds and recycles item views; resolveItem gives an object's size for a view type.
 */
public interface ItemProvider{
    View createView(Context context, ViewGroup parent, int viewType);
    void bindView(View view, int position, Object obj);
    void bindExtra(View view, Object obj);
    void recycleView(View view, Object obj);
    ItemSize resolveItem(Object obj, long viewType);
}
