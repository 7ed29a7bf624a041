/*
 * Adds a call with the number of items shown to the change callbacks of its parent interface.
 */
package com.meituan.android.contacts.dialog;

/**
 * A {@link CommonInfoChangedListener} that is also told how many items the list shows.
 */
public interface CommonInfoChangedV2Listener<T> extends CommonInfoChangedListener<T> {
    void listSize(int size);
}
