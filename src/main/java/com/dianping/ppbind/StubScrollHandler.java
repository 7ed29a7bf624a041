/*
 * A scroll handler that does nothing. onCreate and onDisable return false, and every other
 * callback is empty apart from patch checks, so no listener is ever registered through it.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class StubScrollHandler extends com.alibaba.android.bindingx.core.internal.a {
    /**
     * Patch hook checked by PatchProxy.isSupport; a reported redirect runs the patched logic
     * instead of the body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public StubScrollHandler(Context context, com.alibaba.android.bindingx.core.e platform, Object... args) {
        super(context, platform, args);
        if (PatchProxy.isSupport(new Object[]{context, platform, args}, this, quickRedirect, false, "24384f679315be5be7c2071a0aae0a26", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, platform, args}, this, quickRedirect, false, "24384f679315be5be7c2071a0aae0a26");
            return;
        }	
    }


    @Override
    public boolean onCreate(@NonNull String refId, @NonNull String expression) {
        if (PatchProxy.isSupport(new Object[]{refId, expression}, this, quickRedirect, false, "4161909a4423567410a67c1036e56dd9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{refId, expression}, this, quickRedirect, false, "4161909a4423567410a67c1036e56dd9");
        }
        // Returning false reports that no scroll listener was set up.
        return false;
    }

    @Override
    public void onStart(@NonNull String refId, @NonNull String expression) {
        if (PatchProxy.isSupport(new Object[]{refId, expression}, this, quickRedirect, false, "5560f1f3db6a742ae3648dbace21d8aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{refId, expression}, this, quickRedirect, false, "5560f1f3db6a742ae3648dbace21d8aa");
            return;
        }
    }

    /**
     * No tracking state exists, so there is nothing to report on exit.
     */
    @Override
    public void onExit(@NonNull Map<String, Object> tracker) {
    }

    @Override
    public void onActivityPause() {

    }


    @Override
    public void onActivityResume() {
    }

    @Override
    public boolean onDisable(@NonNull String refId, @NonNull String expression) {
        // Returns false without a patch check, since there is no listener to remove.
        return false;
    }


}
