package com.meituan.android.mrn.component.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Contract for the list adapter. The first methods follow RecyclerView.Adapter, and the rest take
 * list data as ReadableArray or ReadableMap from the React Native bridge.
 */
public interface IMListViewAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * See {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     */
    T onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * See {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     */
    void onBindViewHolder(T holder, int position);

    /**
     * See {@link RecyclerView.Adapter#getItemViewType(int)}
     */
    int getItemViewType(int position);

    /**
     * @return The total number of items in this adapter.
     */
    int getItemCount();

    /**
     * See {@link RecyclerView.Adapter#getItemId(int)}
     */
    long getItemId(int position);

    void scrollTo(int section, int index, boolean animated);

    void refreshData();

    void onViewRecycled(T holder);

    /**
     * Items are addressed by a section and an index within that section. Every data change below
     * also carries a removeClippedSubviews value as a double.
     */
    void renderItem(ReadableArray sections, ReadableArray items, double removeClippedSubviews);

    void updateItemData(ReadableMap item, int section, int index, double removeClippedSubviews);

    void insertItemData(ReadableArray items, int section, int atIndex, double removeClippedSubviews);

    void removeItemData(int section, int from, int to, double removeClippedSubviews);

    /**
     * See {@link RecyclerView.Adapter#onFailedToRecycleView(RecyclerView.ViewHolder)}
     */
    boolean onFailedToRecycleView(T holder);

    /**
     * Called only when the control is about to be destroyed
     */
    void onDestroy();
}
