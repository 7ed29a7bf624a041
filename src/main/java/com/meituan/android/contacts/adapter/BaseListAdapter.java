/*
 * Adapter base that owns the backing list and answers count, item and id; subclasses supply
 * getView and can use the shared inflater.
 */
package com.meituan.android.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Never null after construction or setData, because a null list is replaced by an empty one;
     * the list passed in is kept, not copied.
     */
    protected List<T> mData;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> list) {
        mData = list == null ? new ArrayList<T>() : list;
        // Tells the attached list view to redraw with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when it moves.
        return position;
    }
}
