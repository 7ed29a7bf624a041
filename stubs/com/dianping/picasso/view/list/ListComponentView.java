/*
 * Stand-in for the Picasso renderer's list view contract: a view that shows its items in an inner
 * RecyclerView through an adapter.
 */
package com.dianping.picasso.view.list;

import android.support.v7.widget.RecyclerView;

public interface ListComponentView {
    RecyclerView getInnerView();

    void setAdapter(RecyclerView.Adapter adapter);

    RecyclerView.Adapter getAdapter();
}
