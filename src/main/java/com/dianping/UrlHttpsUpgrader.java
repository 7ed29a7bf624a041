/*
 * Holds one shared upgrade switch and URL exemption list, and rewrites URLs through them.
 * getInstance and upgradeUrl first ask the patch proxy whether a replacement is registered under
 * their key, and return that result instead of running their own body.
 */
package com.dianping;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that rewrites "http:" URLs to "https:" when enabled, except for whitelisted URLs.
 */
public class UrlHttpsUpgrader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean httpsEnabled;
    private List<String> httpWhitelist;

    private static class SingletonHolder {
        /**
         * Built when the holder class is first loaded, which is the first getInstance call, and
         * the JVM's class initialization makes that thread-safe without a lock.
         */
        private static UrlHttpsUpgrader instance = new UrlHttpsUpgrader();

        public SingletonHolder() {
        }

        public static UrlHttpsUpgrader getInstance() {
            return instance;
        }
    }

    private UrlHttpsUpgrader() {
        Object[] objArr = new Object[0];
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354");
            return;
        }
        // With these defaults upgrading is off and the whitelist is empty, so upgradeUrl returns
        // its input unchanged.
        this.httpsEnabled = false;
        this.httpWhitelist = new ArrayList();
    }

    public static UrlHttpsUpgrader getInstance() {
        Object[] object = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(object, null, changeQuickRedirect2,
                true, "ab2b31b0d34e4f44069646100123059d", 4611686018427387904L)
                ? (UrlHttpsUpgrader) PatchProxy.accessDispatch(object, null, changeQuickRedirect2, true, "ab2b31b0d34e4f44069646100123059d")
                : UrlHttpsUpgrader.SingletonHolder.getInstance();
    }

    public String upgradeUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43458afe2012526576169d8a7f79b341", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43458afe2012526576169d8a7f79b341");
        }
        // Matching is exact string equality, so a URL that differs only in case or a trailing
        // slash is still rewritten.
        if (this.httpWhitelist.contains(url)) {
            return url;
        }
        return this.httpsEnabled ? url.replace("http:", "https:") : url;
    }
}
