/*
 * Static registry for the single third-party implementation, plus a flag telling callers whether
 * third-party login is offered. Registering an implementation also sets the flag to whether that
 * implementation is non-null. The flag can also be set on its own, so it may read true while
 * nothing is registered.
 */
package com.meituan.epassport.base.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description 微信登录的操作辅助类
 */

public class ThirdPartyHelper {

    public static ChangeQuickRedirect changeQuickRedirect;


    private static boolean showThirdParty = false;

    public static boolean getShowThirdParty() {
        return showThirdParty;
    }

    public static void setShowThirdParty(boolean showThirdParty) {
        ThirdPartyHelper.showThirdParty = showThirdParty;
    }

    private static IThirdPartyInterface sThirdPartyInterface = null;

    public static void setThirdPartyInterface(IThirdPartyInterface thirdPartyInterface){
        sThirdPartyInterface = thirdPartyInterface;
        showThirdParty = thirdPartyInterface != null;
    }

    public static IThirdPartyInterface getThirdPartyInterface() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect,true,"fd5097ba99c28e014689690ba28b7e5e",4611686018427387904L)) {
            return (IThirdPartyInterface)PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect,true,"fd5097ba99c28e014689690ba28b7e5e");
        }
        // Asking before any registration, or after registering null, throws IllegalStateException
        // rather than returning null.
        if (sThirdPartyInterface == null) {
            throw new IllegalStateException("EPassportThirdPartyManager not initialized!");
        }
        return sThirdPartyInterface;
    }


}
