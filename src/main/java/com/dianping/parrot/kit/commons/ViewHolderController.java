/*
 * One shared registry of message row holders, keyed by adapter position. remove drops a single
 * entry and release empties it.
 */
package com.dianping.parrot.kit.commons;

import android.util.SparseArray;

/**
 * Tracks the message rows on screen by adapter position, so a row can be dropped when it leaves the
 * window and all of them when the list goes.
 */
public class ViewHolderController {

    private static final ViewHolderController INSTANCE = new ViewHolderController();

    /**
     * Keyed by int position without boxing; removing an absent position does nothing.
     */
    private final SparseArray<ViewHolder> holders = new SparseArray<>();

    public static ViewHolderController getInstance() {
        return INSTANCE;
    }

    public void remove(int position) {
        holders.remove(position);
    }

    /**
     * The singleton outlives any one list, so clearing stops it from keeping old holders.
     */
    public void release() {
        holders.clear();
    }
}
