/*
 * Answers a getFingerprint call with a response of status 0 and message ok, whose data holds a
 * fingerprint string. The string comes from the bridge's activity when it implements
 * OnGetFingerprintListener, and otherwise from the listener the JsBridge supplies. With neither,
 * data stays null. FingerprintResponse and FingerprintData are the shapes returned to the caller.
 */
package com.meituan.android.mtnb.fingerprint;

import android.app.Activity;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetFingerprintCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f94b32f680c26a0457ada904c5c73744", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f94b32f680c26a0457ada904c5c73744");
        }
        Activity activity = getJsBridge().getActivity();
        FingerprintResponse response = new FingerprintResponse();
        response.status = 0;
        response.message = "ok";
        FingerprintData data = new FingerprintData();
        // The activity is asked first; the bridge's own listener is consulted only when the
        // activity is absent or does not implement the listener.
        if (activity!=null && activity instanceof OnGetFingerprintListener) {
            data.fingerprint = ((OnGetFingerprintListener)activity).onGetFingerprint();
            response.data = data;
        }else {
            JsBridge jsBridge = getJsBridge();
            if (jsBridge!=null) {
                OnGetFingerprintListener listener =jsBridge.getFinterprintListener();
                if (listener!=null) {
                    data.fingerprint = listener.onGetFingerprint();
                    response.data = data;
                }
            }

        }
        // Status 10 is set whichever branch ran, so a response without data is marked the same
        // way.
        message.setStatus(10);

        return response;

    }

    class FingerprintResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public FingerprintData data;
    }


    class FingerprintData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String fingerprint;
    }
}
