/*
 * Declares calls for showing shop results: cache state, errors, messages, page count and the shop
 * list, plus clearing and empty states.
 */
package com.dianping.communication.view;

import com.dianping.archive.DPObject;

public interface ShopResultView {

    void showCacheState(boolean fromCache, String source, long time);

    void showError(String error, String errorMessage);

    void showMessage(String message);

    void showPageCount(int pageCount);

    void showShops(DPObject[] shops);

    void clearResults();

    void showEmpty();
}
