/*
 * Concrete factory whose header provider takes its token from EPassportSdkManager and never sends
 * a new token. The constructor fetches the SharedPreferences registered in DebugRegistry under
 * "devmode" and keeps them in devModePrefs. Dispatcher creation and header building are inherited
 * unchanged from BaseMApiFactory.
 */
package com.meituan.tripBiz.library.mapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.debug.DebugRegistry;

public class DevModeMApiFactory extends BaseMApiFactory {
    public static ChangeQuickRedirect patchRedirect;
    private SharedPreferences devModePrefs;

    public DevModeMApiFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a45646942be96c0d5e906086f08db9eb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a45646942be96c0d5e906086f08db9eb");
            return;
        }
        // The cast expects the registry value under "devmode" to be a SharedPreferences or null;
        // any other type throws ClassCastException while the factory is being built.
        this.devModePrefs = (SharedPreferences) DebugRegistry.getInstance().getValue("devmode");
    }

    @Override // com.meituan.tripBiz.library.mapi.BaseMApiFactory
    public String getToken(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23ab0a5a1f68c3781a159f4bd1bdc144", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23ab0a5a1f68c3781a159f4bd1bdc144");
        }
        return EPassportSdkManager.getToken();
    }

    @Override // com.meituan.tripBiz.library.mapi.BaseMApiFactory
    public String getNewToken(Context context) {
        return null;
    }
}
