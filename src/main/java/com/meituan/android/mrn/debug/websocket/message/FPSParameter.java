/*
 * Reports render and JS frame rates for a React context. The frame callback is started in the
 * constructor and keeps running until stop is called. Each getValue reads both rates and then
 * resets the callback, so consecutive readings each cover the time since the previous read.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.debug.FpsDebugFrameCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FPSParameter implements BasicParameter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FpsDebugFrameCallback fpsDebugFrameCallback;

    public FPSParameter(ReactContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c45b897323a93ba499a5f230f9065989", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c45b897323a93ba499a5f230f9065989");
            return;
        }
        fpsDebugFrameCallback = new FpsDebugFrameCallback(context);
        fpsDebugFrameCallback.start();
    }

    @Override
    public String getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cc0bd0d981d4d7a86e1d005c7a3f024", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cc0bd0d981d4d7a86e1d005c7a3f024");
        }
        // Without a callback there is nothing to read, so the value is empty.
        if (fpsDebugFrameCallback == null) return "";
        // Both rates are capped at 60 and then truncated to int, so 58.7 and 61.2 produce the
        // string 58,60.
        double renderFps = fpsDebugFrameCallback.getFPS() <= 60 ? fpsDebugFrameCallback.getFPS() : 60;
        double jsFps = fpsDebugFrameCallback.getJSFPS() <= 60 ? fpsDebugFrameCallback.getJSFPS() : 60;
        // Resetting only after both rates are read starts a fresh measuring window for the next
        // call without losing this one.
        fpsDebugFrameCallback.reset();
        return (int) renderFps + "," + (int) jsFps;
    }

    /**
     * Stops frame sampling. Nothing in this class starts it again.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2daf17157717d1491c8ad0675046c2b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2daf17157717d1491c8ad0675046c2b8");
            return;
        }
        if (fpsDebugFrameCallback != null) {
            fpsDebugFrameCallback.stop();
        }
    }

}
