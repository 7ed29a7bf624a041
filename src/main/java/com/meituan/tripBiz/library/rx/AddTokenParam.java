/*
 * Request body for reportPushTokenIM that pairs one ReportPushTokenNew with a list of
 * AddAppConfigData entries. The constructor creates the list, addAppConfigData and
 * clearAppConfigData then change that list in place, and setAppConfigData replaces it outright.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AddTokenParam{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent alongside the config list. It stays null until setAddTokenReq is called.
     */
    private ReportPushTokenNew addTokenReq;
    private List<AddAppConfigData> appConfigData;

    /**
     * When PatchProxy.isSupport reports a patch for this constructor, accessDispatch runs in its
     * place and the list below is not created.
     */
    public AddTokenParam(){
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AddTokenParam.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6827eb844d63f11328abe9836196e37a",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6827eb844d63f11328abe9836196e37a");
            return;
        }
        appConfigData = new ArrayList<>();
    }

    public List<AddAppConfigData> getAppConfigData() {
        return appConfigData;
    }

    /**
     * Stores the given reference without copying it, so later add and clear calls change the
     * caller's own list.
     */
    public void setAppConfigData(List<AddAppConfigData> appConfigData) {
        this.appConfigData = appConfigData;
    }

    public void clearAppConfigData(){
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AddTokenParam.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7752f2ef850688a2bfda4bf187e3028f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7752f2ef850688a2bfda4bf187e3028f");
            return;
        }
        this.appConfigData.clear();
    }

    public void addAppConfigData(AddAppConfigData appConfigData) {
        Object[] os = {appConfigData};
        ChangeQuickRedirect changeQuickRedirect = AddTokenParam.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6aabb9888babba1c3a44e65e3fb2b426",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6aabb9888babba1c3a44e65e3fb2b426");
            return;
        }
        // Duplicates and null entries are appended as given, with no check here.
        this.appConfigData.add(appConfigData);
    }

    public ReportPushTokenNew getAddTokenReq() {
        return addTokenReq;
    }

    public void setAddTokenReq(ReportPushTokenNew addTokenReq) {
        this.addTokenReq = addTokenReq;
    }
}
