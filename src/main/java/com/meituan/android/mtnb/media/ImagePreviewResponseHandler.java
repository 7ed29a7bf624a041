/*
 * Hands a preview request to the host app and then answers the page itself, since
 * ImagePreviewListener takes no notifier. onHanderResult ignores null results and any status other
 * than 10, and converts the data to ImagePreviewData. It prefers the bridge's Activity as the
 * listener over the bridge's registered listener. It then sends one reply through
 * jsResponseCallback.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Image预览Response处理器;
 */
public class ImagePreviewResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImagePreviewResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] args = {jsBridge};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7b03ef12dc264123f700b666ea6203b2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b03ef12dc264123f700b666ea6203b2");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "24554ccc1bb7c201d317f5c97299637e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "24554ccc1bb7c201d317f5c97299637e");
            return;
        }
        if (result == null || result.getStatus() != 10) {
            return;
        }
        ImagePreviewCommand.ImagePreviewData detail = getDataInstance(result.getData(), ImagePreviewCommand.ImagePreviewData.class);
        JsNativeCommandResult r = new JsNativeCommandResult();
        r.setHandlerId(result.getHandlerId());
        // Unlike the download and choose handlers, a failed conversion here is reported back as
        // status 11 with a message, instead of being dropped.
        if (detail == null) {
            r.setStatus(11);
            r.setData("Image data is null");
            this.jsBridge.jsResponseCallback(getDataString(r));
            return;
        }
        // The reply is built only after onImagePreview returns, so status 10 and OK report that
        // the listener was called, not what it did.
        Activity activity = jsBridge.getActivity();
        if (activity != null && activity instanceof ImagePreviewCommand.ImagePreviewListener) {
            ((ImagePreviewCommand.ImagePreviewListener) activity).onImagePreview(detail);
            r.setStatus(10);
            r.setData("OK");
        } else {
            ImagePreviewCommand.ImagePreviewListener listener = jsBridge.getImagePreviewListener();
            if (listener != null) {
                listener.onImagePreview(detail);
                r.setStatus(10);
                r.setData("OK");
            } else {
                // 调用对应方法异常，应该给webview一个返回代码，否则web端会一直等;
                r.setStatus(11);
                r.setData("Image method not implemented.");
            }
        }
        // This is the single send point for both listener branches and for the not-implemented
        // case.
        this.jsBridge.jsResponseCallback(getDataString(r));
    }
}
