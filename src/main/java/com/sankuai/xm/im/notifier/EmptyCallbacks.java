/*
 * Builds ImCallback instances that ignore their outcome and only write a fixed info line through
 * Logger2. emptyCallback returns a callback typed to the T of its argument, and emptyVoidCallback
 * returns one for Void results. Each call creates a new anonymous instance, and both kinds log the
 * same two texts, so the log alone cannot tell which kind fired. Each method first checks
 * PatchProxy and returns the redirected result when one is supplied.
 */
package com.sankuai.xm.im.notifier;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.log.Logger2;

public class EmptyCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Apart from being passed to PatchProxy, the argument is not used. It lets the compiler infer
     * T, so emptyCallback("x") yields an ImCallback<String>.
     */
    public static <T> ImCallback<T> emptyCallback(@NonNull T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Because this is a static method, the receiver handed to PatchProxy is null and the
        // static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "80e7d48dbc959837864160d2b9ea7d14", 6917529027641081856L)) {
            return (ImCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "80e7d48dbc959837864160d2b9ea7d14");
        }
        return new ImCallback<T>() { // from class: com.sankuai.xm.im.notifier.EmptyCallbacks.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(T result) {
                Object[] objArr2 = {result};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a0724ba272cf3f22aec04bb664bd3060", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a0724ba272cf3f22aec04bb664bd3060");
                } else {
                    // The result value is discarded, and only the fixed text is logged.
                    Logger2.info("getEmptyCallbackInstance onSuccess");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Object[] objArr2 = {new Integer(code), message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f656502c18c9fb99bf5b3ff36b25e2ac", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f656502c18c9fb99bf5b3ff36b25e2ac");
                } else {
                    // Neither the failure code nor the message appears in the log line, only the
                    // fixed text.
                    Logger2.info("getEmptyCallbackInstance onFailure");
                }
            }
        };
    }

    /**
     * Returns a fresh instance on every call rather than a shared one, for callers that need an
     * ImCallback<Void> but have nothing to do with its outcome.
     */
    public static ImCallback<Void> emptyVoidCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "18c81cb6e5f1beaf992ecbd7c8f2f6ef", 6917529027641081856L)) {
            return (ImCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "18c81cb6e5f1beaf992ecbd7c8f2f6ef");
        }
        return new ImCallback<Void>() { // from class: com.sankuai.xm.im.notifier.EmptyCallbacks.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Void value) {
                Object[] objArr2 = {value};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5d37863c6f614cd37a2dedcdec828698", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5d37863c6f614cd37a2dedcdec828698");
                } else {
                    // The Void value is discarded. This logs the same text as the typed callback's
                    // success path.
                    Logger2.info("getEmptyCallbackInstance onSuccess");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Object[] objArr2 = {new Integer(code), message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "70f651921e960aa11048dd6474d3410f", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "70f651921e960aa11048dd6474d3410f");
                } else {
                    // The code and message are ignored here too, so the same fixed text is logged
                    // for every failure.
                    Logger2.info("getEmptyCallbackInstance onFailure");
                }
            }
        };
    }
}
