/*
 * Callback reporting a start and end together with their adapter.
 */
package com.dianping.shield.debug.node;

import android.support.v7.widget.RecyclerView;

public interface NodeRangeListener {

    void onRangeChanged(int start, int end, RecyclerView.Adapter adapter);

}
