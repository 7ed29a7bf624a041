/*
 * Reads two string settings lazily from Horn's local cache and keeps each in a static field for
 * the rest of the process. The single instance is only a handle: both values live in static
 * fields, so every caller sees the same cached strings.
 */
package com.sankuai.android.share.plugins;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareHornConfig {
    public static ChangeQuickRedirect patchRedirect;
    private static final ShareHornConfig instance = new ShareHornConfig();
    /**
     * Stays null until the first getter call. A null from Horn leaves it null, so the next call
     * asks Horn again.
     */
    private static String userDefinedCache;
    private static String backflowControlCache;

    public static ShareHornConfig getInstance() {
        return instance;
    }

    public String getUserDefined() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbe034f3a4e4a95b18b83a4fb4c6c64c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbe034f3a4e4a95b18b83a4fb4c6c64c");
        } else if (userDefinedCache == null) {
            userDefinedCache = Horn.accessCache("share_user_defined");
        }
        return userDefinedCache;
    }

    public String getBackflowControl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d2a7a188a47087e84eafdefef8b2a974", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d2a7a188a47087e84eafdefef8b2a974");
        } else if (backflowControlCache == null) {
            backflowControlCache = Horn.accessCache("share_backflow_control");
        }
        return backflowControlCache;
    }
}
