/*
 * Feeds a cursor to a RecyclerView. The item count is the cursor's row count, and each bind moves
 * the cursor to the row and hands it to the subclass's onBindViewHolder(VH, Cursor). swapCursor
 * replaces the cursor and redraws the whole list; changeCursor also closes the old one.
 */
package com.dianping.parrot.kit.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a cursor: one row per cursor row, each bound with the cursor moved
 * to it. Row ids come from the cursor's _id column.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private Cursor mCursor;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
        setHasStableIds(true);
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so getCount is never called on it.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            int column = mCursor.getColumnIndex(MediaStore.MediaColumns._ID);
            // Without an _id column the position serves as the id, so row 3 gets id 3.
            return column < 0 ? position : mCursor.getLong(column);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses read the current row from the cursor, so binding stops here if the move
        // fails.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor);
    }

    /**
     * Shows the new cursor and closes the old one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Shows the new cursor and returns the old one, still open.
     */
    public Cursor swapCursor(Cursor cursor) {
        // Passing the cursor already shown returns null, so changeCursor never closes the cursor
        // still in use.
        if (cursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }
}
