/*
 * The bridge module moduleLog forwards script log calls to DebugLogClient in debuggable builds.
 * Each call fills the module's one DebugLogModel with the pretty-printed params and host details.
 * It then hands the model to sendLog, which sends only when the client is connected.
 */
package com.dianping.picassomodule.module;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.debug.DebugLogClient;
import com.dianping.picassomodule.debug.DebugLogModel;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@PCSBModule(name = "moduleLog", stringify = true)
public class PMLogModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance, reused and overwritten by each log call rather than created per call.
     */
    private DebugLogModel model;

    public PMLogModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35d5867ec2f71b6c2304d46520280e6d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35d5867ec2f71b6c2304d46520280e6d");
        } else {
            this.model = new DebugLogModel();
        }
    }

    @PCSBMethod
    public void log(PicassoHost vcHost, JSONObject params, BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "28c206ec5c9466e72297a835dae0ef68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "28c206ec5c9466e72297a835dae0ef68");
        } else if (PicassoManager.isDebuggable()) {
            this.model.prettyJson = DebugLogClient.prettyPrintJson(params.toString());
            this.model.vcId = vcHost.getHostId();
            this.model.type = "log";
            this.model.code = 200;
            // vcHost must implement PicassoModuleProtocol, or this cast throws ClassCastException.
            this.model.source = ((PicassoModuleProtocol) vcHost).h_();
            // jsonData gets the same pretty-printed text as prettyJson.
            this.model.jsonData = DebugLogClient.prettyPrintJson(params.toString());
            DebugLogClient.getInstance().sendLog(this.model);
        }
    }
}
