/*
 * Contract for one cache: it adds entries, copies them into a collection, clears them, and carries
 * the URL, JSON and local keys, local count and log flag used when reporting.
 */
package com.meituan.android.common.performance.cache;

import java.util.Collection;

public interface ICache<E> extends ILimitNotify,Iterable<E> {

    boolean addData(E data);

    void getAllData(Collection<? super E> collection);

    void removeData();

    int size();

    void setLimit(int limit);

    String getLocalKey();

    void setLocalKey(String key);

    String getUrlKey();

    void setUrlKey(String key);

    String getJsonKey();

    void setJsonKey(String key);

    void setLocalCacheCount(int count);

    int getLocalCacheCount();

    void setLogCache(boolean isLog);

    boolean isLogCache();
}
