/*
 * A static entry point for behaviour recording: it hooks an activity, dialog or input view through
 * Driver, and passes an encrypted data map to the shared DataKeeper singleton. Binding an activity
 * also starts Printer's loop print. unbind() tears everything down through Recycler. Each method
 * first asks the Robust PatchProxy whether a hot patch handles it, and if one does, the call goes
 * to the patch and the method's own body is skipped.
 */
package com.meituan.android.yoda.model.behavior;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class Recorder {
    /**
     * Robust hot-patch hook shared by all methods of this class, passed to every PatchProxy check
     * as the redirect target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void bindActivity(FragmentActivity host) {
        // When a patch claims this method, its body is skipped, so neither the hook nor the print
        // loop starts.
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, "a9146cfd032554b727bc9969fdad7318", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, "a9146cfd032554b727bc9969fdad7318");
            return;
        }
        // bindActivity is the only method here that starts Printer's loop; binding a dialog or
        // view does not.
        Driver.hookActivity(host);
        Printer.startLoopPrint();
    }

    public static void unBindActivity(FragmentActivity host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, true, "7d4c4b4a245b0aa02daf3726c2567a5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, true, "7d4c4b4a245b0aa02daf3726c2567a5d");
        } else {
            // This only unhooks the activity; DataKeeper data and the tool state stay in place
            // until unbind() runs Recycler.
            Driver.unHookActivity(host);
        }
    }

    public static void bindDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, "349b4728fd8752475b13860d03e16b4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, "349b4728fd8752475b13860d03e16b4a");
        } else {
            Driver.hookDialog(dialog);
        }
    }

    public static void bindViewInput(View view, String tag) {
        if (PatchProxy.isSupport(new Object[]{view, tag}, null, changeQuickRedirect, true, "0db715f89dde2a138c1ab0088895f6cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, tag}, null, changeQuickRedirect, true, "0db715f89dde2a138c1ab0088895f6cd");
        } else {
            // The tag goes to Driver unchanged, together with the view whose input is hooked.
            Driver.hookViewInput(view, tag);
        }
    }

    public static void includedEncryptedData(@NonNull HashMap<String, String> dataMap) {
        if (PatchProxy.isSupport(new Object[]{dataMap}, null, changeQuickRedirect, true, "bb8f2b561d2672ddfaabe5253e451a2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataMap}, null, changeQuickRedirect, true, "bb8f2b561d2672ddfaabe5253e451a2c");
        } else {
            // The map must not be null, and it goes to the one DataKeeper singleton shared by
            // every binding.
            DataKeeper.getSingleInstance().includedEncryptedData(dataMap);
        }
    }

    public static void unbind() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d507ec31208f9a0cee473fd5c44dc032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d507ec31208f9a0cee473fd5c44dc032");
        } else {
            // Unlike unBindActivity, this is the full teardown that resets the collected data, the
            // tools and the entry caches.
            Recycler.recycle();
        }
    }
}
