/*
 * Photo loader that takes tasks through the base accept, records whether any accepted request was
 * cacheable, interrupted or paused, and derives its cache key from an optional fallback loader's
 * URL or else the base default key. The constructor, accept and getCacheKey first offer the call
 * to the patch redirect and, when it reports support, run the dispatched version instead and skip
 * their own bodies.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.PhotoRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoLoader2 extends BaseImageLoader<PhotoRequest> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean cached;
    private UrlFallbackLoader key;
    public long contentLength;
    public Object tag;
    public boolean interrupted;
    public boolean paused;
    // 构造函数
    public PhotoLoader2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch redirect handles construction, the flags still start false, since that is
        // the Java default for boolean fields.
        if (PatchProxy.isSupport(args, this, redirect, false, "b30f513f1544a684cc11381792c41715", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b30f513f1544a684cc11381792c41715");
            return;
        }
        cached = false;
        interrupted = false;
        paused = false;
    }
    // 接收task

    @Override
    public synchronized boolean accept(LoadTask<PhotoRequest> task) {
        Object[] args = {task};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fcf812e27091c9467ed5c2bc218b159f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "fcf812e27091c9467ed5c2bc218b159f");
        }
        // Flags are only ever set to true here, so they accumulate over all accepted tasks, and a
        // rejected task leaves them untouched.
        if (super.accept(task)) {
            if (task.request.isCacheable()) {
                cached = true;
            }
            if (task.request.isInterrupted()) {
                interrupted = true;
            }
            if (task.request.isPaused()) {
                paused = true;
            }
            return true;
        }

        return false;
    }


    public boolean isCached() {
        return cached;
    }

    public UrlFallbackLoader getKey() {
        return key;
    }

    public void setKey(UrlFallbackLoader key) {
        this.key = key;
    }

    public String getCacheKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ddf4590a502050028aa4e3ab500215ab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ddf4590a502050028aa4e3ab500215ab");
        }
        // Example: with no key set, the base default key is returned; after setKey with a fallback
        // loader, that loader's URL is returned instead.
        return key != null ? key.getUrl() : getDefaultKey();
    }

}
