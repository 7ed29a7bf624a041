/*
 * Callback from the common-info list to its host: one call for each changed item, and one call
 * with the confirmed selection.
 */
package com.meituan.android.contacts.dialog;

import java.util.List;

/**
 * Told when the list page changes a common info (type 1 deleted, 2 modified, 3 created) and when
 * the user confirms a selection.
 */
public interface CommonInfoChangedListener<T> {
    void onCommonInfoChanged(T info, int type);

    void onSelectedInfo(List<T> selectedInfo);
}
