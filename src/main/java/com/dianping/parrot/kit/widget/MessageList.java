/*
 * Puts a bottom-up RecyclerView inside the pull-to-refresh layout. The list is added as the
 * layout's first child, so SuperSwipeRefreshLayout takes it as the target that a pull moves.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.commons.style.CommonListStyle;

/**
 * The chat's message list: a pull-to-refresh RecyclerView laid out from the bottom, position 0
 * being the newest message, with the row style read from its attributes.
 */
public class MessageList extends SuperSwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final CommonListStyle style;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new CommonListStyle(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        // It is added before any header, so getTarget, which keeps the first non-header child it
        // finds, picks this list.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CommonListStyle getStyle() {
        return style;
    }

    /**
     * The adapter gets the list's layout manager too, which it uses to find the visible rows.
     */
    public void setAdapter(MessageAdapter adapter) {
        // The layout manager is handed over before setAdapter, so the adapter already holds it
        // when the list first uses the adapter.
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void scrollToEndByPosition(int position) {
        // In the reversed layout, position 0 is the bottom row, so scrollToEndByPosition(0) jumps
        // to the newest message.
        recyclerView.scrollToPosition(position);
    }
}
