/*
 * Parses a download-image request from a page into ImageDownloadData and defines the types the
 * host app uses to answer it. onExecute reads the inherited message's JSON data with Gson, tags
 * the result with the message's callback id and returns the parsed object.
 * ImageDownloadResponseHandler later hands that data to an ImageDownloadListener together with an
 * ImageDownloadNotifier. The listener replies by calling notify with an ImageDownloadResponse that
 * wraps ImageDownloadResponseData.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片下载Native处理类
 */
public class ImageDownloadCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson fills these fields by name from the request JSON; a missing key leaves type at 0 and
     * imageUrl null.
     */
    public static class ImageDownloadData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int type;
        /**
         * 图片地址
         */
        private String imageUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * ImageDownload listener
     */
    public interface ImageDownloadListener {

        /**
         * @param detail
         */
        void onImageDownload(ImageDownloadData detail, ImageDownloadNotifier notifier);
    }

    /**
     * 具体处理内容
     * @param result
     * @return
     */
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is present, its return value replaces the parsed data and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "a07fcb80c6be684a15c7b70ec663f9d0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "a07fcb80c6be684a15c7b70ec663f9d0");
        }
        ImageDownloadData detail = null;
        result.setStatus(11);
        try {
            // If Gson throws on malformed JSON, the exception is swallowed and detail stays null,
            // so callers must accept a null return.
            detail = (new Gson()).fromJson(message.getData(), ImageDownloadData.class);
        } catch (Exception e) {
            // do nothing.
        }
        result.setStatus(10);
        // The callback id becomes the handler id, which ImageDownloadResponseHandler passes on to
        // the notifier and to its error reply.
        result.setHandlerId(message.getCallbackId());
        return detail;
    }

    /**
     * 命令执行结果通知接口，
     * 客户端可通过此对象，通知命令执行结果
     */
    public interface ImageDownloadNotifier {
        /**
         * 通知命令执行结果
         * @param response
         */
        void notify(ImageDownloadResponse response);
    }

    /**
     * image download response
     */
    public static class ImageDownloadResponse {
        /**
         * Filled by the host app and passed to notify, where it becomes the reply's data; its
         * status and message are separate from the status the notifier sets on the wrapping
         * result.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * status
         */
        private int status;

        /**
         * message
         */
        private String message;

        /**
         * response data
         */
        private ImageDownloadResponseData data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ImageDownloadResponseData getData() {
            return data;
        }

        public void setData(ImageDownloadResponseData data) {
            this.data = data;
        }
    }

    /**
     * image download response data class
     */
    public static final class ImageDownloadResponseData {
        /**
         * 图片 data
         */
        public String imageData;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
