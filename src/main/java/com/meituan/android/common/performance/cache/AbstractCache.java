/*
 * Base cache holding the settings shared by concrete caches, with an empty default for every data
 * operation. It stores a size limit, a local cache count, three string keys, a log flag and an
 * ILimitNotify listener that limitNotify forwards to. A subclass overrides addData, getAllData,
 * removeData, size and iterator with real storage and calls limitNotify when its own size check
 * trips. The string and count setters reject bad input, leaving the earlier value in place.
 */
package com.meituan.android.common.performance.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractCache<E> implements ICache<E> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listener reached through limitNotify; it may be null, in which case notifications are
     * dropped.
     */
    protected ILimitNotify mLimitNotify;
    /**
     * Both constructors start this at -1. BlockingQueueCache checks the limit only when it is
     * above 0, so -1 or 0 means no notifications.
     */
    protected int mLimitSize;
    protected int mLocalCacheCount;
    protected String mUrlKey;
    protected String mLocalKey;
    protected String mJsonKey;
    // 是否记录发送cache日志
    protected boolean mIsLogCache;

    public AbstractCache(ILimitNotify limitNotify) {
        if (PatchProxy.isSupport(new Object[]{limitNotify}, this, changeQuickRedirect, false, "9ee546880a0084507e52fd8969bed712", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{limitNotify}, this, changeQuickRedirect, false, "9ee546880a0084507e52fd8969bed712");
            return;
        }
        mLimitSize = -1;
        mLocalCacheCount = 0;
        mLimitNotify = limitNotify;
    }

    public AbstractCache(ILimitNotify limitNotify, int limitSize) {
        if (PatchProxy.isSupport(new Object[]{limitNotify, new Integer(limitSize)}, this, changeQuickRedirect, false, "b7f5b2b7ce2ef5171f972568207b77f9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{limitNotify, new Integer(limitSize)}, this, changeQuickRedirect, false, "b7f5b2b7ce2ef5171f972568207b77f9");
            return;
        }
        mLimitSize = -1;
        mLocalCacheCount = 0;
        mLimitNotify = limitNotify;
        mLimitSize = limitSize;
    }

    public void setLimitNotify(ILimitNotify limitNotify) {
        mLimitNotify = limitNotify;
    }

    @Override
    public void limitNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e49f4b446ce6b3c8e2c974e00766889", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e49f4b446ce6b3c8e2c974e00766889");
            return;
        }
        // This null check lets a cache run without a listener, including after
        // setLimitNotify(null).
        if (mLimitNotify != null) {
            mLimitNotify.limitNotify();
        }
    }

    @Override
    public void setLimit(int limit) {
        // There is no range check: any int is stored, and values of 0 or less switch the subclass
        // limit check off.
        mLimitSize = limit;
    }

    @Override
    public void setUrlKey(String urlKey) {
        if (PatchProxy.isSupport(new Object[]{urlKey}, this, changeQuickRedirect, false, "1b2167070397e3c6b8739ba198b06165", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{urlKey}, this, changeQuickRedirect, false, "1b2167070397e3c6b8739ba198b06165");
            return;
        }
        // Null, empty or whitespace-only keys are ignored so the existing key survives; for
        // example, "  " leaves mUrlKey unchanged. A valid key is stored untrimmed, and setLocalKey
        // and setJsonKey follow the same rule.
        if (urlKey == null || urlKey.trim().length() == 0) {
            return;
        }
        mUrlKey = urlKey;
    }

    @Override
    public String getUrlKey() {
        return mUrlKey;
    }

    @Override
    public void setLocalCacheCount(int localCacheCount) {
        // Negative counts are ignored, so the count never drops below its initial 0.
        if (localCacheCount < 0) return;
        mLocalCacheCount = localCacheCount;
    }

    @Override
    public int getLocalCacheCount() {
        return mLocalCacheCount;
    }

    @Override
    public void setLocalKey(String localKey) {
        if (PatchProxy.isSupport(new Object[]{localKey}, this, changeQuickRedirect, false, "2f4f74c4ba0a71aada96e202ef2be887", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{localKey}, this, changeQuickRedirect, false, "2f4f74c4ba0a71aada96e202ef2be887");
            return;
        }
        if (localKey == null || localKey.trim().length() == 0) {
            return;
        }

        mLocalKey = localKey;
    }

    @Override
    public String getLocalKey() {
        return mLocalKey;
    }

    @Override
    public void setJsonKey(String jsonKey) {
        if (PatchProxy.isSupport(new Object[]{jsonKey}, this, changeQuickRedirect, false, "60e7fcdcf4d7360685e850bb48d51587", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsonKey}, this, changeQuickRedirect, false, "60e7fcdcf4d7360685e850bb48d51587");
            return;
        }
        if (jsonKey == null || jsonKey.trim().length() == 0) {
            return;
        }
        mJsonKey = jsonKey;
    }

    @Override
    public String getJsonKey() {
        return mJsonKey;
    }

    @Override
    public void setLogCache(boolean logCache) {
        mIsLogCache = logCache;
    }

    @Override
    public boolean isLogCache() {
        return mIsLogCache;
    }

    @Override
    public Iterator<E> iterator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70f9fbe4e4657c6f471819a17723781d", 6917529027641081856L)) {
            return (Iterator<E>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70f9fbe4e4657c6f471819a17723781d");
        }
        // The default iterator is always empty: hasNext is false, next returns null instead of
        // throwing, and remove does nothing.
        return new Iterator<E>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public E next() {
                return null;
            }

            @Override
            public void remove() {
            }
        };
    }

    @Override
    public boolean addData(E data) {
        // The default refuses every element; a subclass with storage returns true when an element
        // is accepted.
        return false;
    }

    @Override
    public void getAllData(Collection<? super E> collection) {

    }

    @Override
    public void removeData() {

    }

    @Override
    public int size() {
        // Reports 0, consistent with the empty iterator and the no-op getAllData.
        return 0;
    }
}
