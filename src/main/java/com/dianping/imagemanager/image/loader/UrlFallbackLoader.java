/*
 * Tracks which URL an image request should be fetched from and offers two ways to recover when a
 * fetch fails. On construction it asks the URL completer for a URL sized to the owner's target
 * width and height. If that URL differs from the request's own URL, the original is kept on a
 * stack as a fallback. retry() reloads the same URL up to three times, while tryNextUrl() switches
 * to the previous URL from the stack, resets the retry count and reloads.
 */
package com.dianping.imagemanager.image.loader;

import android.text.TextUtils;

import com.dianping.imagemanager.utils.ImageRequest;
import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.utils.downloadphoto.urlcompleter.UrlCompleter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Stack;

public abstract class UrlFallbackLoader {
    // Robust hotfix hook; each method defers to a patch when one is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once a URL from the history replaces the current one; nothing in this class clears it.
     */
    public boolean usingFallback;

    protected PhotoLoader2 owner;
    protected ImageRequest request;

    private String url;
    /**
     * Earlier URLs, most recent on top; created lazily, so it stays null unless completion
     * actually changed the URL.
     */
    private Stack<String> urlHistory;

    /**
     * Reloads already attempted for the current URL.
     */
    public int retryCount;

    public UrlFallbackLoader(PhotoLoader2 owner) {
        Object[] args = {owner};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3bf1f247ec88f9f0b44eec3bf37cdabf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3bf1f247ec88f9f0b44eec3bf37cdabf");
            return;
        }
        retryCount = 0;
        this.owner = owner;
        // The owner must be assigned before completeUrl runs, because completion reads the owner's
        // target size.
        this.request = owner.getRequest();

        this.completeUrl(request);
    }

    public abstract void load();

    public abstract void reload();

    public void completeUrl(ImageRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b1f4c34cba92a90a0550f296fa0dd95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8b1f4c34cba92a90a0550f296fa0dd95");
            return;
        }
        // Example: if the completer returns a resized form of the request URL, the plain URL is
        // pushed and the resized one becomes current; an empty result pushes nothing but still
        // becomes the current URL.
        String completedUrl = UrlCompleter.complete(request, owner.getTargetWidth(), owner.getTargetHeight());

        if (!TextUtils.isEmpty(completedUrl) && !completedUrl.equals(request.getUrl())) {
            if (urlHistory == null) urlHistory = new Stack<String>();
            urlHistory.push(request.getUrl());
        }

        this.setUrl(completedUrl);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    private String popUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1f9fa6dcbe28194715f15a44a82a7528", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "1f9fa6dcbe28194715f15a44a82a7528");
        }
        // Returns null when no fallback was recorded or every recorded one has been used.
        if (urlHistory != null && urlHistory.size() > 0) {
            return urlHistory.pop();
        }

        return null;
    }

    public boolean tryNextUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff434126e7a6c4818c8bba77a1bf2fb0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "ff434126e7a6c4818c8bba77a1bf2fb0");
        }
        String nextUrl = this.popUrl();

        // A null or empty popped URL ends the fallback chain, returning false without reloading.
        if (!TextUtils.isEmpty(nextUrl)) {
            String currentUrl = this.url;
            Logger2.log(UrlFallbackLoader.class, "require failed, url = " + currentUrl + ", try to require next url = " + nextUrl);

            // Reset before switching so the new URL gets its own three retries.
            this.retryCount = 0;
            this.setUrl(nextUrl);
            this.usingFallback = true;
            this.reload();

            return true;
        }

        return false;
    }

    public boolean retry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0e9e537e1e89051eb0e82936dbf45b89", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "0e9e537e1e89051eb0e82936dbf45b89");
        }
        // Counts 0, 1 and 2 each allow another reload; once the count reaches 3, this returns
        // false without reloading.
        if (this.retryCount < 3) {
            this.retryCount++;
            this.reload();
            return true;
        }

        return false;
    }
}
