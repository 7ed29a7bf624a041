/*
 * Bridges a script "login" call to the host's login flow. The request is posted to the host; if
 * the host already reports a logged-in user, the callback succeeds at once. Otherwise the host's
 * login is started and a listener on the "qm_login" whiteboard key waits for a Boolean result.
 * Once that result arrives, the listener reports success or error, and the subscription is removed
 * in a later post.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.agentsdk.framework.WhiteBoard;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;

import org.json.JSONObject;

@PCSBModule(name = "moduleLogin", stringify = true)
public class PMLoginModule{
    /**
     * Id of the subscription made by the latest login call on this instance; a later call
     * overwrites it before the earlier one is removed.
     */
    private String handleId;
    @PCSBMethod
    public void login(final PicassoHost controller, JSONObject data, final BridgeCallback callback) {
        ((PicassoVCHost) controller).post(new Runnable() {
            @Override
            public void run() {
                // Hosts without PicassoModuleProtocol return here, so the callback is never
                // invoked for them.
                if (!(controller instanceof PicassoModuleProtocol)) {
                    return;
                }
                if (((PicassoModuleProtocol) controller).getHostInterface().isLogin()) {
                    callback.success(new JSONObject());
                } else {
                    ((PicassoModuleProtocol) controller).getHostInterface().login();
                    WhiteBoard agent = ((PicassoModuleProtocol) controller).getHostInterface().getWhiteBoard();
                    // The listener stays subscribed until a Boolean arrives; any other value is
                    // ignored.
                    handleId = agent.subscribe("qm_login", new WhiteBoard.Listener() {
                        @Override
                        public Object onChanged(Object value) {
                            if (value instanceof Boolean) {
                                if ((Boolean) value) {
                                    callback.success(new JSONObject());
                                } else {
                                    // A false value reports an error with a null payload.
                                    callback.error(null);
                                }
                                // unsubscribe later, outside of this listener call
                                ((PicassoVCHost) controller).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The posted task reads handleId when it runs, not when it
                                        // was posted, so it removes whichever subscription the
                                        // field holds at that time.
                                        if (agent != null && !TextUtils.isEmpty(handleId)) {
                                            agent.unsubscribe(handleId);
                                        }
                                    }
                                });
                            }
                            return null;
                        }
                    });
                }
            }
        });
    }
}
