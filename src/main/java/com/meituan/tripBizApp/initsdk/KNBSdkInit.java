/*
 * Steps run in a fixed order. First the container is initialised with the app's web environment,
 * then the bridge performer is set, then each bridge name is mapped to a handler class. The
 * registrations pass classes, not instances, so no handler object is built here. Adding a bridge
 * method means one more registerJsHandler line with the name that pages call.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.tripBiz.library.hybrid.plugin.AlertHandler;
import com.meituan.tripBiz.library.hybrid.plugin.ConfirmJsHandler;
import com.meituan.tripBiz.library.hybrid.plugin.GetAppInfoJsHandler;
import com.meituan.tripBiz.library.hybrid.plugin.GetPosInfoJsHandler;
import com.meituan.tripBiz.library.hybrid.plugin.LoginJsHandler;
import com.meituan.tripBiz.library.hybrid.plugin.LogoutJsHandler;
import com.meituan.tripBizApp.hybrid.TripJsPerformer;
import com.meituan.tripBizApp.hybrid.WebEnvironment;
import com.meituan.tripBizApp.parrot.ParrotAjaxRequestJsHandler;
import com.meituan.tripBizApp.parrot.ParrotGetActionSheetJsHandler;
import com.meituan.tripBizApp.parrot.ParrotUploadImageJsHandler;
import com.sankuai.meituan.android.knb.KNBWebManager;

/**
 * Sets up the hybrid web container (KNB), hands it the app's bridge performer (the signed-in
 * account, location and the like for the adapter's handlers) and registers the app's own bridge
 * methods, each under its handler's name as the container names its own (GetDeviceInfoJsHandler
 * is "getDeviceInfo").
 */
public class KNBSdkInit extends InitTask {

    public KNBSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        KNBWebManager.init(application, new WebEnvironment(application));
        BridgeManager.setJSBPerformer(new TripJsPerformer(application));
        // The string is the name that pages call. Changing it breaks every page that uses the old
        // name, even though the handler class stays the same.
        JsHandlerFactory.registerJsHandler("alert", AlertHandler.class);
        JsHandlerFactory.registerJsHandler("confirm", ConfirmJsHandler.class);
        JsHandlerFactory.registerJsHandler("getAppInfo", GetAppInfoJsHandler.class);
        JsHandlerFactory.registerJsHandler("getPosInfo", GetPosInfoJsHandler.class);
        JsHandlerFactory.registerJsHandler("login", LoginJsHandler.class);
        JsHandlerFactory.registerJsHandler("logout", LogoutJsHandler.class);
        // The parrot handlers come from the app's own package and the rest from the library's
        // hybrid plugins, but all are registered the same way.
        JsHandlerFactory.registerJsHandler("parrotAjaxRequest", ParrotAjaxRequestJsHandler.class);
        JsHandlerFactory.registerJsHandler("parrotGetActionSheet", ParrotGetActionSheetJsHandler.class);
        JsHandlerFactory.registerJsHandler("parrotUploadImage", ParrotUploadImageJsHandler.class);
    }
}
