/*
 * Declares the message module that exposes publish and subscribe commands to JS. onInit registers
 * three command classes under the names subscribe, unsubscribe and publish. The getters identify
 * the module as business "basic", name "message", version "0.0.1".
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicMessageModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicMessageModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3bf29e102e0dbb3b61a3f092d8649fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3bf29e102e0dbb3b61a3f092d8649fa");
            return;
        }

        // These strings are what addCommand pairs with each class; UnSubscribeMessageCommand is
        // registered as "unsubscribe", not under its class name.
        addCommand("subscribe", SubscribeCommand.class);
        addCommand("unsubscribe", UnSubscribeMessageCommand.class);
        addCommand("publish", PublishCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "message";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
