/*
 * Handles the native result of an image-upload request coming from JS. A result with status 10 has
 * its data parsed into ImageUploadData and handed to an upload listener. That listener is the
 * bridge's Activity when it implements ImageUploadListener, and otherwise the listener registered
 * on the bridge. The listener also gets an InternalImageUploadNotifier that carries the request's
 * handler id, so it can send the reply later. With no listener at all, a status 11 reply saying
 * the method is not implemented is sent at once.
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

public class ImageUploadResponseHandler extends JsAbstractResponseHandler {
    /**
     * Hook passed to PatchProxy.isSupport at the start of each method; when that reports support,
     * PatchProxy.accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUploadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        // No return follows the dispatch here, so the constructor completes normally whether or
        // not a patch handles it.
        if (PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "c17cb102569055d90020bc53a8596dd0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "c17cb102569055d90020bc53a8596dd0");
        }
    }

    @Override
    public void onHanderResult(JsNativeCommandResult jsNativeCommandResult) {

        if (PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "d1353fb02ee677b02268c2cecc1719d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, "d1353fb02ee677b02268c2cecc1719d0");
            return;
        }

        // Any other status ends handling without a reply to JS.
        if (jsNativeCommandResult.getStatus() != 10) {
            return;
        }

        ImageUploadCommand.ImageUploadData imageUploadData = getDataInstance(jsNativeCommandResult.getData(), ImageUploadCommand.ImageUploadData.class);
        // A null from getDataInstance also ends handling silently, with no reply.
        if (imageUploadData == null) {
            return;
        }

        Activity activity = jsBridge.getActivity();
        // The Activity takes precedence: the bridge's registered listener is consulted only when
        // the Activity does not implement ImageUploadListener.
        if (activity != null && activity instanceof ImageUploadCommand.ImageUploadListener) {
            ((ImageUploadCommand.ImageUploadListener) activity).onImageUpload(imageUploadData, new InternalImageUploadNotifier(jsBridge, jsNativeCommandResult.getHandlerId()));
        } else {
            ImageUploadCommand.ImageUploadListener imageUploadListener = jsBridge.getImageUploadListener();
            if (imageUploadListener != null) {
                imageUploadListener.onImageUpload(imageUploadData, new InternalImageUploadNotifier(jsBridge, jsNativeCommandResult.getHandlerId()));
            } else {
                // No listener, return not implemented.
                JsNativeCommandResult result = new JsNativeCommandResult();
                // The reply reuses the request's handler id so it is tied to the same call as the
                // request.
                result.setHandlerId(jsNativeCommandResult.getHandlerId());
                result.setData("ImageUpload method not implemented.");
                result.setStatus(11);
                jsBridge.jsResponseCallback(getDataString(result));
            }
        }
    }

    /**
     * Notify Js
     */
    public static class InternalImageUploadNotifier implements ImageUploadCommand.ImageUploadNotifier {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so a listener that keeps the notifier does not keep the bridge alive; once
         * the bridge is collected, notify sends nothing.
         */
        private WeakReference<JsBridge> bridge;
        private String id;

        public InternalImageUploadNotifier(JsBridge bridge, String id) {

            if (PatchProxy.isSupport(new Object[]{bridge, id}, this, changeQuickRedirect, false, "eede3844bc6a4ae9bc1313f50f696c13", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{bridge, id}, this, changeQuickRedirect, false, "eede3844bc6a4ae9bc1313f50f696c13");
                return;
            }

            this.bridge = new WeakReference<JsBridge>(bridge);
            this.id = id;
        }

        @Override
        public void notify(ImageUploadCommand.ImageUploadResponse response) {

            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "6bfef3663042b6f0843c95b718de4933", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "6bfef3663042b6f0843c95b718de4933");
                return;
            }

            // With a null or empty id nothing is sent, even when response is non-null.
            if (!TextUtils.isEmpty(id)) {
                // send js message back
                JsNativeCommandResult result = new JsNativeCommandResult();
                result.setHandlerId(id);
                // A null response is reported as status 11 with the text "Invalid operation." in
                // place of data.
                if (response != null) {
                    result.setData(response);
                    result.setStatus(10);
                } else {
                    result.setStatus(11);
                    result.setData("Invalid operation.");
                }
                if (bridge.get() != null) {
                    bridge.get().jsResponseCallback(getDataString(result));
                }
            }
        }
    }
}
