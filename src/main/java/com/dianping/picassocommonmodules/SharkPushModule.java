package com.dianping.picassocommonmodules;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Keep;
import android.util.Log;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.sharkpush.PushHandler;
import com.dianping.sharkpush.SharkPushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

@PCSBModule(name = "sharkPush")
@Keep
public class SharkPushModule {

    private static final String TAG = "SharkPushModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SharkPush start, get the callback if any message arrives
     *
     * @param viewController viewController
     * @param cmdArgument arguments of cmd
     * @param callback callback after push message
     * @return the request id of the subscription, used to stop it
     */
    @PCSBMethod(name = "start")
    public int start(final PicassoHost viewController, CommandArgument cmdArgument, final BridgeCallback callback) {
        // When PatchProxy has a patch for this method, the patch runs and its result is returned,
        // so nothing below executes.
        if (PatchProxy.isSupport(new Object[]{viewController, cmdArgument, callback}, this, changeQuickRedirect, false, "0562e4af114d956b22a5eff0cfba10a5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{viewController, cmdArgument, callback}, this, changeQuickRedirect, false, "0562e4af114d956b22a5eff0cfba10a5");
        }
        int pushId;
        try {
            // A null argument or a throwing subscribe ends in the catch below, which reports
            // through error and returns 0 instead of an id.
            pushId = SharkPushManager.subscribe(cmdArgument.cmd, false, true, new PushHandler.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(String cmd, byte[] bytes) {
                    if (PatchProxy.isSupport(new Object[]{cmd, bytes}, this, changeQuickRedirect, false, "a0d16f63cb80d9b03bfb0a66d745fd6d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{cmd, bytes}, this, changeQuickRedirect, false, "a0d16f63cb80d9b03bfb0a66d745fd6d");
                        return;
                    }
                    Log.e(TAG, "shark push receive message from command:" + cmd);
                    // Only messages for the subscribed command reach the script; any other command
                    // is logged and dropped.
                    if (cmdArgument.cmd.equals(cmd)) {
                        // The payload is decoded as UTF-8 and sent as text under "data"; sendMessage
                        // fires once per matching message for the life of the subscription.
                        String result = new String(bytes, Charset.forName("UTF-8"));
                        callback.sendMessage(new JSONBuilder().put("data", result).toJSONObject());
                    }
                }

                @Override
                public void onError(String cmd, int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{cmd, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "5086ba404d8c16788eb2d5b94d65db37", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{cmd, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, "5086ba404d8c16788eb2d5b94d65db37");
                        return;
                    }
                    Log.e(TAG, "shark push command:" + cmd + " throws error code:" + errCode + "  errorMsg:" + errMsg);
                    // Errors carry both the message and the numeric code.
                    callback.error(new JSONBuilder().put("errMsg", errMsg).put("errCode", errCode).toJSONObject());
                }
            });
            // The subscription is ended automatically only when the context is a LifecycleOwner;
            // otherwise it stays open until the script calls stop with the returned id.
            if (viewController.getContext() instanceof LifecycleOwner) {
                final int finalId = pushId;
                ((LifecycleOwner) viewController.getContext()).getLifecycle().addObserver(new LifecycleObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd7d33cbd710239780664c0b9501c6fa", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd7d33cbd710239780664c0b9501c6fa");
                            return;
                        }
                        SharkPushManager.unsubscribe(finalId);
                    }
                });
            }

            return pushId;

        } catch (Exception e) {
            // Here errCode holds the exception's message text, not a number, and 0 is returned as
            // the id.
            callback.error(new JSONBuilder().put("errCode", e.getLocalizedMessage()).toJSONObject());
            return 0;
        }
    }

    /**
     * SharkPush abort
     *
     * @param viewController viewController
     * @param requestIdArgument arguments of requestId
     * @param callback callback notified once the subscription is stopped
     */
    @PCSBMethod(name = "stop")
    public void stop(PicassoHost viewController, RequestIdArgument requestIdArgument, BridgeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{viewController, requestIdArgument, callback}, this, changeQuickRedirect, false, "0b52dbc30173cfe4cb85f908af8dd5f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewController, requestIdArgument, callback}, this, changeQuickRedirect, false, "0b52dbc30173cfe4cb85f908af8dd5f1");
            return;
        }
        // Takes the id returned by start; success follows without checking whether that id was
        // still subscribed.
        SharkPushManager.unsubscribe(requestIdArgument.requestId);
        callback.success(null);
    }

    /**
     * Check whether sharkPush is ready; if not, start it and report an error
     *
     * @param vc viewController
     * @param value arguments (unused)
     * @param callback callback receiving the result
     */
    @PCSBMethod(name = "isReady")
    public void isReady(PicassoHost vc, Value value, final BridgeCallback callback) {
        if (PatchProxy.isSupport(new Object[]{vc, value, callback}, this, changeQuickRedirect, false, "4f031d467f02589066bab48e1f10daf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, value, callback}, this, changeQuickRedirect, false, "4f031d467f02589066bab48e1f10daf4");
            return;
        }
        // Only a PicassoVCHost can post the check; for any other controller the callback is
        // never called.
        if (vc instanceof PicassoVCHost) {
            ((PicassoVCHost) vc).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb2e9580520a9e20c0adf5253a40d4ee", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb2e9580520a9e20c0adf5253a40d4ee");
                        return;
                    }
                    if(SharkPushManager.isReady()) {
                        callback.success(null);
                    } else {
                        // When not ready, init is started but this call still reports failure;
                        // init is never awaited here.
                        SharkPushManager.init();
                        callback.error(new JSONBuilder().put("errMsg", "SharkPush is not ready yet").toJSONObject());
                    }
                }
            });
        }
    }

    /**
     * Argument model for start: cmd is the push command to subscribe to and filter by.
     */
    @PCSModel
    @Keep
    public static class CommandArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String cmd;
    }

    /**
     * Argument model for stop: requestId is the value start returned.
     */
    @PCSModel
    @Keep
    public static class RequestIdArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int requestId;
    }
}
