/*
 * Shows a PicassoView as a dynamic cell and forwards what its script sends back to the host. The
 * view is built in a(host, context, cell), returned by a(), and bound in a(host, cell), so the
 * building call must come first or picassoView is still null. Binding reads the PicassoVCInput
 * from the cell's PicassoVCInputHolder and paints it. It also turns notifications and script
 * messages into calls on the host's c method, but only when the host is an i.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoNotificationCenter;
import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.picassocontroller.vc.h;
import com.dianping.shield.dynamic.protocols.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PicassoViewCell extends com.dianping.shield.dynamic.objects.b {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PicassoView picassoView;
    /**
     * Input painted most recently; binding compares by reference, so binding the same input again
     * neither repaints nor attaches a second message listener.
     */
    private PicassoVCInput lastInput;

    @Override
    public void a(final Object host, final com.dianping.shield.dynamic.objects.d dynamicCellObject) {
        if (PatchProxy.isSupport(new Object[]{host, dynamicCellObject}, this, changeQuickRedirect, false, "cd326acffdc3388ad4e1cf191faca77f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, dynamicCellObject}, this, changeQuickRedirect, false, "cd326acffdc3388ad4e1cf191faca77f");
            return;
        }
        // Maps names coming from the view to the names handed to the host; when it is null no
        // observer is set and SendEvent messages are dropped.
        final Map keyMap = dynamicCellObject.p.H();
        if (keyMap != null) {
            picassoView.setObserver(new PicassoNotificationCenter.NotificationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notificationName(int status, String listener, String name, String object) {
                    if (PatchProxy.isSupport(new Object[]{status, listener, name, object}, this, changeQuickRedirect, false, "e1215ef79878720b5eba7b6c084c7047", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{status, listener, name, object}, this, changeQuickRedirect, false, "e1215ef79878720b5eba7b6c084c7047");
                        return;
                    }
                    // Only names that map to a non-empty value are forwarded, with the object
                    // string passed through com.dianping.shield.dynamic.utils.c.d first.
                    if (host instanceof i && !TextUtils.isEmpty((CharSequence) keyMap.get(name))) {
                        ((i) host).c((String) keyMap.get(name), com.dianping.shield.dynamic.utils.c.d(object));
                    }
                }
            });
        }

        // The cell's h must hold a PicassoVCInputHolder for this cast to succeed.
        PicassoVCInputHolder holder = (PicassoVCInputHolder) dynamicCellObject.h;
        PicassoVCInput vcInput = holder.vcInput;

        // A null input leaves the view and lastInput as they were.
        if (vcInput != null && lastInput != vcInput) {
            picassoView.paintPicassoInput(vcInput);
            vcInput.a(new h.d() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceiveMsg(JSONObject jsonObject) {
                    if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b24f5fb779ca4f0ff118837809d7cbcb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "b24f5fb779ca4f0ff118837809d7cbcb");
                        return;
                    }

                    if (host instanceof i) {
                        // The type is matched against enum ordinals: a SendEvent message is routed
                        // by its tag, a CallModuleMethod message by its methodName, and any other
                        // type is ignored.
                        int type = jsonObject.optInt("type");
                        if (type == com.dianping.shield.dynamic.utils.a.j.SendEvent.ordinal()) {
                            // The mapped name, not the tag itself, goes to the host along with the
                            // data object, which optJSONObject gives as null when absent.
                            if (keyMap != null && !TextUtils.isEmpty(jsonObject.optString("tag")) && !TextUtils.isEmpty((CharSequence) keyMap.get(jsonObject.optString("tag")))) {
                                ((i) host).c((String) keyMap.get(jsonObject.optString("tag")), jsonObject.optJSONObject("data"));
                            }
                        } else if (type == com.dianping.shield.dynamic.utils.a.j.CallModuleMethod.ordinal()) {
                            // This path uses methodName as the host-side name directly and needs
                            // no key map.
                            if (!TextUtils.isEmpty(jsonObject.optString("methodName"))) {
                                ((i) host).c(jsonObject.optString("methodName"), jsonObject.optJSONObject("data"));
                            }
                        }
                    }
                }
            });
            // Set only after painting and attaching the listener, so the next bind with this same
            // input skips both.
            lastInput = vcInput;
        }
    }

    @Override
    public View a() {
        return picassoView;
    }

    @Override
    public void a(Object host, Context context, @Nullable com.dianping.shield.dynamic.objects.d dynamicCellObject) {
        if (PatchProxy.isSupport(new Object[]{host, context, dynamicCellObject}, this, changeQuickRedirect, false, "49f4321a3ac02063ff80a5e335a328fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, context, dynamicCellObject}, this, changeQuickRedirect, false, "49f4321a3ac02063ff80a5e335a328fa");
            return;
        }
        // Each call replaces picassoView with a new view built on the given context.
        picassoView = new PicassoView(context);
    }
}
