/*
 * Checks that a move inside the wrapped adapter reaches observers of HeaderFooterAdapter as one
 * move event, by wrapping a three-item adapter and recording every changed or moved callback as a
 * string.
 */
package com.meituan.hotel.android.compat.template.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper hands the inner adapter's changes on to the list at the outer positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderFooterAdapterTest {

    @Test
    public void innerMoveReachesTheListAsAMove() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        // The wrapper is set on a list before the observer is registered and before any change is
        // sent, so it is in use the way a screen would use it.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(inner);
        new RecyclerView(RuntimeEnvironment.getApplication()).setAdapter(adapter);
        final List<String> seen = new ArrayList<>();
        // Only changed and moved callbacks are recorded. A move relayed as range changes would add
        // "changed" entries and break the exact string match.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                seen.add("moved " + fromPosition + " " + toPosition + " " + itemCount);
            }
        });

        inner.notifyItemMoved(0, 2);

        // Moving inner item 0 to 2 must arrive as from 0, to 2, count 1. The outer positions equal
        // the inner ones, so no offset is added before the inner items here.
        assertEquals("[moved 0 2 1]", seen.toString());
    }
}
