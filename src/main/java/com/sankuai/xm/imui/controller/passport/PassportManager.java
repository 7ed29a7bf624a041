/*
 * Maps the current passport string to a numeric uid. The last passport/uid pair is kept in memory,
 * and each pair is also stored in preferences under a key built from the passport. saveUid writes
 * both the memory cache and the preference. getUid asks the provider for the current passport,
 * returns the cached uid on a match, and otherwise reads the preference and replaces the cache.
 * Reads and writes of the cache take the instance lock; preference access happens outside it.
 */
package com.sankuai.xm.imui.controller.passport;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.SessionState;
import com.sankuai.xm.imui.common.util.ErrorReporter;
import com.sankuai.xm.login.LoginManager;

/**
 * 管理uuid和passport间的映射关系
 */
public class PassportManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PassportManager INSTANCE = new PassportManager();
    private PassportProvider provider;
    /**
     * Holds the last passport/uid pair read or saved; it is replaced as a whole rather than
     * edited.
     */
    private CachedUid cachedUid;

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    public PassportProvider getProvider() {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and that result is returned instead of running the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "385a2d043c589676a4e4b951680d4a63", 6917529027641081856L)) {
            return (PassportProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "385a2d043c589676a4e4b951680d4a63");
        }
        // While no provider is set, a new default provider is built on every call.
        return provider == null ? new DefaultPassportProvider() : provider;
    }

    public void saveUid(long j, String str) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str}, this, changeQuickRedirect, false, "2d725f4940ad84934d3e7971a37c5d18", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str}, this, changeQuickRedirect, false, "2d725f4940ad84934d3e7971a37c5d18");
            return;
        }
        synchronized (this) {
            this.cachedUid = new CachedUid();
            this.cachedUid.passport = str;
            this.cachedUid.uid = j;
        }
        // For example, saveUid(42, "abc") stores 42 under "xm_sdk_passport_abc".
        String str2 = "xm_sdk_passport_" + str;
        PreferenceHelper.getPreferences().edit().putLong(str2, j).apply();
    }

    public long getUid() {
        long j;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efed4ef492b07a17aaa714314b360147", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efed4ef492b07a17aaa714314b360147")).longValue();
        }
        String passport = getProvider().getPassport();
        if (TextUtils.isEmpty(passport)) {
            // An empty passport cannot key the preference, so the error is reported and 0 is
            // returned without touching the cache.
            ErrorReporter.reportError("DefaultPassportProvider::getUidOfPassport, " + passport + "/0");
            return 0L;
        }
        synchronized (this) {
            // A missing cache or a cache for another passport counts as a miss.
            if (this.cachedUid == null || !TextUtils.equals(passport, this.cachedUid.passport)) {
                j = 0;
            } else {
                j = this.cachedUid.uid;
            }
        }
        // A cached uid of 0 is also a miss, so a passport that was never saved rereads the
        // preference on each call.
        if (j == 0) {
            String str = "xm_sdk_passport_" + passport;
            // If the key is absent, the default is 0. For example, passport "xyz" with nothing
            // saved gives 0, and that 0 is cached.
            j = PreferenceHelper.getPreferences().getLong(str, 0L);
            synchronized (this) {
                this.cachedUid = new CachedUid();
                this.cachedUid.passport = passport;
                this.cachedUid.uid = j;
            }
        }
        return j;
    }

    private class DefaultPassportProvider implements PassportProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DefaultPassportProvider() {
            if (PatchProxy.isSupport(new Object[]{PassportManager.this}, this, changeQuickRedirect, false, "7bd9bf76c241b198704b7b6c2c345e9d", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{PassportManager.this}, this, changeQuickRedirect, false, "7bd9bf76c241b198704b7b6c2c345e9d");
            }
        }

        @Override // com.sankuai.xm.imui.controller.passport.PassportProvider
        public String getPassport() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c84e083462ced4a8d27e27e8def3066", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c84e083462ced4a8d27e27e8def3066");
            }
            String h = LoginManager.getInstance().getPassport();
            // The fallback applies only when login type is 1, IMManager has a nonzero uid, and the
            // login passport is empty; for uid 123 it returns "123".
            if (LoginManager.getInstance().getLoginType() == 1 && IMManager.getInstance().getUid() != 0 && TextUtils.isEmpty(h)) {
                return String.valueOf(IMManager.getInstance().getUid());
            }
            return h;
        }

        @Override // com.sankuai.xm.imui.controller.passport.PassportProvider
        public boolean isUsable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac4b4d3371b30ae572f7f0207778cf90", 6917529027641081856L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac4b4d3371b30ae572f7f0207778cf90")).booleanValue();
            }
            ErrorReporter.report("DefaultPassportProvider::isPassportUsable, " + LoginManager.getInstance().getPassport() + "/" + IMUIManager.getInstance().getPassport());
            // Usable only when the session is ready and one of these holds: login type 1 with a
            // nonzero uid, an empty IMUIManager passport, or a non-empty login passport equal to
            // IMUIManager's.
            return SessionState.getInstance().isReady() && ((LoginManager.getInstance().getLoginType() == 1 && IMManager.getInstance().getUid() != 0) || TextUtils.isEmpty(IMUIManager.getInstance().getPassport()) || (!TextUtils.isEmpty(LoginManager.getInstance().getPassport()) && TextUtils.equals(LoginManager.getInstance().getPassport(), IMUIManager.getInstance().getPassport())));
        }
    }

    private class CachedUid {
        public String passport;
        public long uid;
    }
}
