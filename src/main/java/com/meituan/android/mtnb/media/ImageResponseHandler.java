/*
 * Delivers a choose-image request, parsed as ImageCommand.ImageData, to the host app and relays
 * the app's result back to the page. onHanderResult proceeds only for status 10. It calls onImage
 * on the bridge's Activity if that Activity implements ImageCommand.ViewListener, and otherwise on
 * the bridge's registered ViewListener, passing an InternalImageLisenter bound to the result's
 * handler id. The app later calls onImageResult on that object, which serializes the response and
 * sends it through the bridge. Without any listener, an error reply goes out immediately.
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
 * Image选择 Response处理器;
 */
public class ImageResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     * @param jsBridge jsBridge
     */
    public ImageResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
        Object[] args = {jsBridge};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cac37e8f2f454aeed6e2e5048c4d1430", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cac37e8f2f454aeed6e2e5048c4d1430");
            return;
        }
    }

    /**
     * 请求处理结果响应
     * @param result result
     */
    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e5710ed2250d8c02832dbd7583b5134c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e5710ed2250d8c02832dbd7583b5134c");
            return;
        }
        // Any status other than 10 is dropped with no reply to the page.
        if (result.getStatus() != 10) {
            return;
        }
        ImageCommand.ImageData detail = getDataInstance(result.getData(), ImageCommand.ImageData.class);
        // A null conversion likewise ends handling without a reply.
        if (detail == null) {
            return;
        }
        Activity activity = jsBridge.getActivity();
        // The Activity is tried first. The bridge's listener is a fallback, used only when the
        // Activity is null or does not implement ViewListener.
        if (activity != null && activity instanceof ImageCommand.ViewListener) {
            ((ImageCommand.ViewListener) activity).onImage(detail, new InternalImageLisenter(this.jsBridge, result.getHandlerId()));
        } else {
            ImageCommand.ViewListener listener = jsBridge.getViewListener();
            if (listener != null) {
                listener.onImage(detail, new InternalImageLisenter(this.jsBridge, result.getHandlerId()));
            } else {
                // 调用对应方法异常，应该给webview一个返回代码，否则web端会一直等;
                JsNativeCommandResult r = new JsNativeCommandResult();
                // This error reply, with status 11, an error text and the original handler id, is
                // the only reply this method sends itself; in the listener branches the reply is
                // left to InternalImageLisenter.
                r.setHandlerId(result.getHandlerId());
                r.setStatus(11);
                r.setData("Image method not implemented.");
                this.jsBridge.jsResponseCallback(getDataString(r));
            }
        }
    }

    /**
     * 回调监听
     */
    public static class InternalImageLisenter implements ImageCommand.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is the handler id from the original request; a null or empty id makes onImageResult
         * send nothing.
         */
        private String id;
        /**
         * The bridge is held weakly, so a listener keeping this object does not keep the bridge
         * reachable; once the bridge is collected, results are dropped.
         */
        private WeakReference<JsBridge> bridge;

        /**
         * 构造函数
         * @param bridge bridge
         * @param id id
         */
        public InternalImageLisenter(JsBridge bridge, String id) {
            Object[] args = {bridge, id};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "97a6d535c5f89b2e56a01a36cf76d5a9", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "97a6d535c5f89b2e56a01a36cf76d5a9");
                return;
            }
            this.bridge = new WeakReference<>(bridge);
            this.id = id;
        }

        /**
         * 响应结果
         * @param response respons
         */
        @Override
        public void onImageResult(ImageCommand.ImageResponse response) {
            Object[] args = {response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5e9abaad2952cec8e7c6873e8894c642", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5e9abaad2952cec8e7c6873e8894c642");
                return;
            }
            if (!TextUtils.isEmpty(this.id)) {
                JsNativeCommandResult result = new JsNativeCommandResult();
                result.setHandlerId(id);
                // The response is passed as data with status 10 even when it is null, whereas the
                // download notifier switches to status 11 for a null response.
                result.setData(response);
                result.setStatus(10);
                if (bridge.get() != null) {
                    bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(result));
                }
            }
        }
    }
}
