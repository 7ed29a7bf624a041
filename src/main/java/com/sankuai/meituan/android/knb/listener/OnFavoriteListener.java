/*
 * Callbacks that check, add and delete favorite state keyed by a long id.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnFavoriteListener {


    boolean isFavorite(long id);

    void addFavorite(long id);

    void deleteFavorite(long id);

}
