/*
 * Delivers a parsed download-image request to the host app and routes the app's answer back to the
 * page through JsBridge. onHanderResult converts the result's data to ImageDownloadData. It then
 * offers that data to the bridge's Activity if the Activity implements ImageDownloadListener, and
 * otherwise to the listener registered on the bridge. Each listener call gets an
 * InternalImageDownloadNotifier bound to the result's handler id, which later writes the app's
 * response back through jsResponseCallback. With no listener, an error reply is sent at once.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Image下载 Response处理器;
 */
public class ImageDownloadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageDownloadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] args = {jsBridge};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7dc7f3b2189925765ca2e4afdc4f8376", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7dc7f3b2189925765ca2e4afdc4f8376");
            return;
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e07075e5aaec87272c6debe1b73d5def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e07075e5aaec87272c6debe1b73d5def");
            return;
        }
        // A null conversion ends handling silently: no listener is called and no reply is sent.
        ImageDownloadCommand.ImageDownloadData detail = getDataInstance(result.getData(), ImageDownloadCommand.ImageDownloadData.class);
        if (detail == null) {
            return;
        }
        Activity activity = jsBridge.getActivity();
        // The Activity takes precedence, and the bridge's listener is consulted only when the
        // Activity does not implement the interface. A null Activity fails instanceof and falls
        // through to the bridge listener.
        if (activity instanceof ImageDownloadCommand.ImageDownloadListener) {
            ((ImageDownloadCommand.ImageDownloadListener) activity).onImageDownload(detail, new InternalImageDownloadNotifier(this.jsBridge, result.getHandlerId()));
        } else {
            ImageDownloadCommand.ImageDownloadListener listener = jsBridge.getImageDownloadListener();
            if (listener != null) {
                listener.onImageDownload(detail, new InternalImageDownloadNotifier(this.jsBridge, result.getHandlerId()));
            } else {
                // 调用对应方法异常，应该给webview一个返回代码，否则web端会一直等;
                JsNativeCommandResult r = new JsNativeCommandResult();
                // The error reply reuses the request's handler id and pairs status 11 with a text
                // message, the same pair the notifier uses when it is given no response.
                r.setHandlerId(result.getHandlerId());
                r.setData("ImageDownload method not implemented.");
                r.setStatus(11);
                this.jsBridge.jsResponseCallback(getDataString(r));
            }
        }
    }

    /**
     * Holds the handler id and only a weak reference to the bridge, so an app that keeps this
     * notifier does not keep the bridge reachable.
     */
    public static class InternalImageDownloadNotifier implements ImageDownloadCommand.ImageDownloadNotifier {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String id;
        private WeakReference<JsBridge> bridge;

        public InternalImageDownloadNotifier(JsBridge bridge, String id) {
            Object[] args = {bridge, id};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d56cdf0fefd35087fa693d05ecb7156c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "d56cdf0fefd35087fa693d05ecb7156c");
                return;
            }
            this.bridge = new WeakReference<>(bridge);
            this.id = id;
        }

        @Override
        public void notify(ImageDownloadCommand.ImageDownloadResponse response) {
            Object[] args = {response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "293362b72805f95a49c77999c155b9a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "293362b72805f95a49c77999c155b9a2");
                return;
            }
            // A null or empty id drops the response entirely. Otherwise a null response is sent as
            // status 11 with an error text, and a non-null one is sent as data with status 10.
            if (!TextUtils.isEmpty(this.id)) {
                JsNativeCommandResult result = new JsNativeCommandResult();
                result.setHandlerId(id);
                if (response != null) {
                    result.setData(response);
                    result.setStatus(10);
                } else {
                    result.setStatus(11);
                    result.setData("Invalid operation.");
                }
                // If the bridge has already been garbage collected, the reply is discarded.
                if (bridge.get() != null) {
                    bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
                }
            }
        }
    }
}
