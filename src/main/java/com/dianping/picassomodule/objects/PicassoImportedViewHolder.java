/*
 * Shows a PicassoImportedInput's model in a PicassoView and forwards messages from that child view
 * controller to the hosting target. createView must run before bindView, since bindView passes the
 * view created there to the controller's bindChildView. Binding work happens once per distinct
 * input instance, tracked in importedInput.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.vc.VCHost;
import com.dianping.shield.dynamic.objects.DynamicCellObject;
import com.dianping.shield.dynamic.objects.DynamicViewHolder;
import com.dianping.shield.dynamic.protocols.DynamicMethodHandler;
import com.dianping.shield.dynamic.utils.DynamicConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PicassoImportedViewHolder extends DynamicViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PicassoView picassoView;
    /**
     * Last input bound; binding the same instance again skips both bindChildView and listener
     * setup.
     */
    private PicassoImportedInput importedInput;

    /**
     * Requires the cell's viewModel to be a PicassoImportedInputHolder, otherwise the cast throws.
     * A null input leaves the view as it was.
     */
    @Override
    public void bindView(final Object target, DynamicCellObject cellObject) {
        if (PatchProxy.isSupport(new Object[]{target, cellObject}, this, changeQuickRedirect, false, "a0f8ede635d7f5b6703fc8517c7fcc78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, cellObject}, this, changeQuickRedirect, false, "a0f8ede635d7f5b6703fc8517c7fcc78");
            return;
        }
        final Map<String, String> events = cellObject.config.getEventMap();
        PicassoImportedInput input = ((PicassoImportedInputHolder) cellObject.viewModel).input;
        if (input != null) {
            // The listener, and the event map and target it captures, come from the first bind of
            // this instance; a later bind with the same input and a new event map does not refresh
            // them.
            if (input != importedInput) {
                input.controller.bindChildView(input.getModel(), input.vcId, picassoView);
                // Installed through the input so that the listener is also remembered for later
                // batch dispatches on its controller.
                input.setMessageListener(new VCHost.MessageListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReceiveMsg(JSONObject message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "453a377ca67bd9ccf9232e5d29c08b6e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "453a377ca67bd9ccf9232e5d29c08b6e");
                            return;
                        }
                        // Messages are dropped unless the target handles method calls. SendEvent
                        // messages are routed by tag through the event map, and CallModuleMethod
                        // messages name the method directly. Example: events {"tap": "onTap"} and
                        // message {"type": SendEvent ordinal, "tag": "tap", "data": {...}} lead to
                        // target.callMethod("onTap", data).
                        if (target instanceof DynamicMethodHandler) {
                            int type = message.optInt("type");
                            if (type == DynamicConstants.MessageType.SendEvent.ordinal()) {
                                if (events != null
                                        && !TextUtils.isEmpty(message.optString("tag")) && !TextUtils.isEmpty(events.get(message.optString("tag")))) {
                                    ((DynamicMethodHandler) target).callMethod(events.get(message.optString("tag")), message.optJSONObject("data"));
                                }
                            } else if (type == DynamicConstants.MessageType.CallModuleMethod.ordinal()) {
                                // Messages of any other type, or with an empty method name, are
                                // ignored.
                                if (!TextUtils.isEmpty(message.optString("methodName"))) {
                                    ((DynamicMethodHandler) target).callMethod(message.optString("methodName"), message.optJSONObject("data"));
                                }

                            }
                        }
                    }
                });
                importedInput = input;
            }
        }
    }

    @Override
    public View getView() {
        return picassoView;
    }

    @Override
    public void createView(Object target, Context context, @Nullable DynamicCellObject cellObject) {
        if (PatchProxy.isSupport(new Object[]{target, context, cellObject}, this, changeQuickRedirect, false, "08308956943dedd051a2c10541f62895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, context, cellObject}, this, changeQuickRedirect, false, "08308956943dedd051a2c10541f62895");
            return;
        }
        picassoView = new PicassoView(context);
    }
}
