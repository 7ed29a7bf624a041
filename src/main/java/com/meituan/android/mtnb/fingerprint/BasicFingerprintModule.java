/*
 * Registers the fingerprint bridge module. On init it maps the command name getFingerprint to
 * GetFingerprintCommand. It reports basic, fingerprint and 0.0.1 as its business name, module name
 * and version.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicFingerprintModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicFingerprintModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // registration below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8032de96c9b1f88157827bf69881976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8032de96c9b1f88157827bf69881976");
            return;
        }
        addCommand("getFingerprint",GetFingerprintCommand.class);

    }

    @Override
    public String getBusinessName() {
        return "basic";
    }


    @Override
    public String getCurrentName() {
        return "fingerprint";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
