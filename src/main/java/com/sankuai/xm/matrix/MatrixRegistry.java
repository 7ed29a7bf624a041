/*
 * Provides one process-wide registry on top of ServiceMap that fixes the app id "79" and its
 * service key for the default update, listener and lookup calls, so callers pass only parameter
 * maps, listeners or a filter key. getDefaultValue reads from a different, environment-specific
 * entry instead: getEnvType and getEnvKey turn the env field into an app id and a service key, and
 * the filter key is "appid_" followed by the inherited mode.
 */
package com.sankuai.xm.matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;

public class MatrixRegistry extends ServiceMap {

    /**
     * Each guarded method in this class consults this field first; when PatchProxy reports
     * support, the call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile boolean initialized;

    /**
     * Selects which environment entry getDefaultValue reads; only getEnvType and getEnvKey use it.
     */
    private EnvType env;

    public MatrixRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b46023144dfe4a1ea6b8da5b4680410", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b46023144dfe4a1ea6b8da5b4680410");
            return;
        }
        this.initialized = false;
        // With release as the starting value, getEnvType yields "93" and getEnvKey the release
        // service key.
        this.env = EnvType.ENV_RELEASE;
    }

    /**
     * volatile makes the fully built registry visible to threads that read it on the unlocked fast
     * path in getInstance.
     */
    private static volatile MatrixRegistry instance;

    public static MatrixRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "db10ac985ef4eab2dd6dbdf99e89fe6e", 6917529027641081856L)) {
            return (MatrixRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "db10ac985ef4eab2dd6dbdf99e89fe6e");
        }
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating a registry.
        if (instance == null) {
            synchronized (MatrixRegistry.class) {
                if (instance == null) {
                    instance = new MatrixRegistry();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d60061d472fefda51a663fe6f4194d3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d60061d472fefda51a663fe6f4194d3");
        }
        // mode is the short inherited from ServiceMap, set to 0 in its constructor, so with that
        // value the result is "appid_0".
        return "appid_" + mode;
    }

    public void updateDefaultParams(HashMap<String, Long> hashMapInt, HashMap<String, Object> hashMapObj) {
        if (PatchProxy.isSupport(new Object[]{hashMapInt, hashMapObj}, this, changeQuickRedirect, false, "693423f6841267c0368ef58a42df7093", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{hashMapInt, hashMapObj}, this, changeQuickRedirect, false, "693423f6841267c0368ef58a42df7093");
            return;
        }
        // Forwards to ServiceMap.updateParams under the combined key "79_" plus the service key;
        // if no entry is registered there, the maps are ignored.
        updateParams("79", "<MATRIX_SERVICE_KEY>", hashMapInt, hashMapObj);
    }

    public void addDefaultListener(FilterRuleManager.ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "8ff3b87e2b9f8382ba95028af4640ca9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "8ff3b87e2b9f8382ba95028af4640ca9");
            return;
        }
        // If no entry exists for this app id and key, the listener is dropped without notice and
        // is not attached to anything.
        addListener("79", "<MATRIX_SERVICE_KEY>", listener);
    }

    public void removeDefaultListener(FilterRuleManager.ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "40d013a7826a0f7215365c6a93089cc7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "40d013a7826a0f7215365c6a93089cc7");
            return;
        }
        removeListener("79", "<MATRIX_SERVICE_KEY>", listener);
    }

    public String getDefaultValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f51872abb33bfa7bc76f2c4a4f39ef2c", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f51872abb33bfa7bc76f2c4a4f39ef2c");
        }
        // Example: with env at release and mode 0, this reads filter key "appid_0" from the entry
        // keyed "93_" plus the release service key, and returns "" if that entry is absent.
        return getEnvValue(getAppId());
    }

    public String getValueFor(String filterKey) {
        if (PatchProxy.isSupport(new Object[]{filterKey}, this, changeQuickRedirect, false, "5d749e15a759d93e598a5d38a9c450ce", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filterKey}, this, changeQuickRedirect, false, "5d749e15a759d93e598a5d38a9c450ce");
        }
        // Unlike getDefaultValue, this looks in the fixed "79" entry, not the environment entry.
        return getValue("79", "<MATRIX_SERVICE_KEY>", filterKey);
    }

    private String getEnvValue(String filterKey) {
        if (PatchProxy.isSupport(new Object[]{filterKey}, this, changeQuickRedirect, false, "49966bd82ade4e0ffd22e32e4f22fb9c", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filterKey}, this, changeQuickRedirect, false, "49966bd82ade4e0ffd22e32e4f22fb9c");
        }
        return getValue(getEnvType(), getEnvKey(), filterKey);
    }

    // Unknown environments fall back to the release values.
    private String getEnvType() {
        return env == EnvType.ENV_RELEASE ? "93" : (env == EnvType.ENV_STAGING ? "92" : (env == EnvType.ENV_TEST ? "91" : "93"));
    }

    /**
     * Must stay in step with getEnvType: each environment maps to one app id and one key, and any
     * other value falls back to release in both.
     */
    private String getEnvKey() {
        return env == EnvType.ENV_RELEASE ? "<RELEASE_SERVICE_KEY>" :
                (env == EnvType.ENV_STAGING ? "<STAGING_SERVICE_KEY>" :
                (env == EnvType.ENV_TEST ?    "<TEST_SERVICE_KEY>" :
                "<RELEASE_SERVICE_KEY>"));
    }
}
