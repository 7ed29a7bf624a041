/*
 * Handles the "modulePainting" bridge calls, each of which receives a host, a JSON payload and a
 * callback. Every method first checks the host's type and returns without doing anything for other
 * hosts. Otherwise it queues its work with postTask instead of running it during the bridge call.
 * The queued work either parses the JSON into a module, tab, group or view-controller model and
 * hands it to the host with setModel, or passes the raw JSON to the host's child update, layout,
 * reload or event methods. The child-related calls also send a debug log of the payload
 * afterwards.
 */
package com.dianping.picassomodule.module;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.BaseVCHost;
import com.dianping.picassocontroller.vc.VCHost;
import com.dianping.picassomodule.debug.DebugLogClient;
import com.dianping.picassomodule.debug.DebugLogModel;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.model.module.ModuleJsonParserKt;
import com.dianping.picassomodule.model.vc.ViewControllerModelParser;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.shield.dynamic.agent.LazyLoadAgent;
import com.dianping.shield.dynamic.protocols.DynamicErrorHandler;

import org.json.JSONObject;

@SuppressWarnings("unused")
@PCSBModule(name = "modulePainting", stringify = true)
public class PMPicassoModule {

    @PCSBMethod
    public void painting(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        // Payloads for hosts that are not a PicassoHostWrapper are dropped, and the callback is
        // not called on any path in this class.
        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).setModel(ModuleJsonParserKt.parseListModule(json));
                }
            });
        }
    }

    @PCSBMethod
    public void paintingTab(final VCHost vc, final JSONObject json, final BridgeCallback callback) {

        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {

                    // The parser depends on the host's chassis at the time the task runs: a
                    // LazyLoadAgent chassis gets the lazy-module model, and every other chassis
                    // gets the tab model.
                    if (((PicassoHostWrapper) vc).getDynamicChassis() instanceof LazyLoadAgent) {
                        ((PicassoHostWrapper) vc).setModel(ModuleJsonParserKt.parseLazyModule(json));
                    } else {
                        ((PicassoHostWrapper) vc).setModel(ModuleJsonParserKt.parseTabModule(json));
                    }

                }
            });
        }
    }

    @PCSBMethod
    public void paintingContainer(final VCHost vc, final JSONObject json, final BridgeCallback callback) {

        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).setModel(ModuleJsonParserKt.parseModuleGroup(json));
                }
            });
        }
    }

    @PCSBMethod
    public void paintingModulesVC(final VCHost vc, final JSONObject json, final BridgeCallback callback) {

        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).setModel(ViewControllerModelParser.parseViewController(json));
                }
            });
        }
    }

    @PCSBMethod
    public void sendEvent(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        // Unlike the other methods, this one accepts any host implementing PicassoModuleProtocol
        // and passes the raw JSON to updateFromJson without parsing it here.
        if (vc instanceof PicassoModuleProtocol) {
            ((BaseVCHost) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoModuleProtocol)vc).updateFromJson(json);
                }
            });
        }
    }

    @PCSBMethod
    public void paintingChildVC(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).updateChildModel(json);
                    // Logging runs after the child update inside the same task, so the log records
                    // the payload that was just applied.
                    log(json, vc);
                }
            });
        }
    }

    @PCSBMethod
    public void childVCNeedLayout(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).paintChild(json);
                    // The log is sent only after paintChild has consumed the payload.
                    log(json, vc);
                }
            });
        }
    }

    @PCSBMethod
    public void loadCompleted(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    // A chassis that does not implement DynamicErrorHandler is given no completion
                    // notice, and the payload is ignored in both cases.
                    if (((PicassoHostWrapper) vc).getDynamicChassis() instanceof DynamicErrorHandler) {
                        ((DynamicErrorHandler) ((PicassoHostWrapper) vc).getDynamicChassis()).onLoadCompleted();
                    }
                }
            });
        }
    }

    @PCSBMethod
    public void childVCLoadCompleted(final VCHost vc, final JSONObject json, final BridgeCallback callback) {
        if (vc instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) vc).postTask(new Runnable() {
                @Override
                public void run() {
                    ((PicassoHostWrapper) vc).reloadChild(json);
                    // The log is sent after reloadChild, as in the other child handlers.
                    log(json, vc);
                }
            });
        }
    }

    /**
     * Builds a log entry only when PicassoManager reports debug mode, so release runs skip the
     * JSON serialization completely.
     */
    private void log(JSONObject json, VCHost vc) {
        if (PicassoManager.isDebuggable()) {
            DebugLogModel debugLogModel = new DebugLogModel();
            // prettyJson and jsonData are filled from two separate pretty-print calls on the same
            // text, so both fields hold identical output.
            debugLogModel.prettyJson = DebugLogClient.prettyPrintJson(json.toString());
            debugLogModel.vcId = vc.getHostId();
            // Each entry is tagged as a "render" event with code 200, whichever handler calls this
            // method.
            debugLogModel.type = "render";
            debugLogModel.code = 200;
            // The source field comes from the host viewed as a PicassoModuleProtocol, so this cast
            // requires the host to implement that interface.
            debugLogModel.source = ((PicassoModuleProtocol)vc).getAgentName();
            debugLogModel.jsonData = DebugLogClient.prettyPrintJson(json.toString());
            DebugLogClient.getInstance().sendLog(debugLogModel);
        }
    }
}
