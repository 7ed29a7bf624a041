/*
 * Base IAppProvider that gives default answers for part of the contract and leaves the rest
 * abstract for the host app to implement. Most defaults are null, zero or false. useTag instead
 * depends on the build flavor, and getMRNVersion returns a fixed string.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.utils.FlavorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * app提供给mrn的配置
 */
public abstract class AbstractAppProvider implements IAppProvider {
    /**
     * PatchProxy checks this field before useTag runs; when it supports the call, the dispatched
     * result is returned in place of the local logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean useTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3afd5da240f6c909331e36f7cc4c94b8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3afd5da240f6c909331e36f7cc4c94b8");
        }
        // True for every flavor except common, so only the common flavor turns tagging off.
        return FlavorUtil.getFlavor() != FlavorUtil.Flavor.common;
    }

    @Override
    public String getBuildNumber() {
        return null;
    }

    @Override
    public String getMRNVersion() {

        return "3.1109.214";
    }

    @Override
    public List<String> getFmpPageBlackList() {
        return null;
    }

    @Override
    public int updateTimeInterval() {
        return 0;
    }

    @Override
    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleFile) {
        return false;
    }

    @Override
    public int createInstanceInterval() {
        return 0;
    }

    @Override
    public boolean isInternalApp() {
        return false;
    }

    @Override
    public boolean enableAddCustomTag() {
        return false;
    }

    @Override
    public String getNetworkStatus() {
        return null;

    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public boolean enableFmpMonitor(String mPageTag) {
        return false;
    }
}
