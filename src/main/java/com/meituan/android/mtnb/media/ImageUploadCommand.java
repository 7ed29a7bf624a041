/*
 * Parses an upload-image request, a list of local image ids, and defines the contract the host app
 * uses to answer it. onExecute reads the inherited message's JSON data into ImageUploadData with
 * Gson and tags the result with the message's callback id. An ImageUploadListener receives the
 * parsed data with an ImageUploadNotifier. It replies with an ImageUploadResponse whose data is an
 * ImageUploadInfoResponse listing ImageUploadInfo entries.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 图片上传Native处理类
 */
public class ImageUploadCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object onExecute(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a240f6c24da46198748b8a218f290219", 4611686018427387904L)) {
            // When a Robust patch is present, it supplies the return value and parsing is skipped.
            return PatchProxy.accessDispatch(args, this, redirect, false, "a240f6c24da46198748b8a218f290219");
        }
        ImageUploadData detail = null;
        result.setStatus(11);
        try {
            // Malformed JSON is swallowed, so detail stays null and null is returned, while status
            // 10 and the callback id are set regardless.
            detail = (new Gson()).fromJson(message.getData(), ImageUploadData.class);
        } catch (Exception e) {
            // do nothing.
        }
        result.setStatus(10);
        result.setHandlerId(message.getCallbackId());
        return detail;
    }

    /**
     * Gson fills localIds from the request key of the same name; a missing key leaves it null
     * rather than an empty list.
     */
    public static class ImageUploadData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 图片路径列表
         */
        private List<String> localIds;

        public List<String> getLocalIds() {
            return localIds;
        }

        public void setLocalIds(List<String> localIds) {
            this.localIds = localIds;
        }
    }

    /**
     * ImageUpload listener
     */
    public interface ImageUploadListener {

        /**
         * @param detail
         */
        void onImageUpload(ImageUploadData detail, ImageUploadNotifier notifier);
    }

    /**
     * 命令执行结果通知接口，
     * 客户端可通过此对象，通知命令执行结果
     */
    public interface ImageUploadNotifier {
        /**
         * 通知命令执行结果
         * @param response
         */
        void notify(ImageUploadResponse response);
    }

    /**
     * image upload response
     */
    public static class ImageUploadResponse {
        /**
         * This is a plain holder that the host app fills before calling notify; nothing in this
         * file reads its status, message or data.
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
        private ImageUploadInfoResponse data;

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

        public ImageUploadInfoResponse getData() {
            return data;
        }

        public void setData(ImageUploadInfoResponse data) {
            this.data = data;
        }
    }

    /**
     * image upload info response class
     */
    public static class ImageUploadInfoResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 图片数据列表
         */
        private List<ImageUploadInfo> photoInfos;

        public List<ImageUploadInfo> getPhotoInfos() {
            return photoInfos;
        }

        public void setPhotoInfos(List<ImageUploadInfo> photoInfos) {
            this.photoInfos = photoInfos;
        }
    }

    /**
     * image data class
     */
    public static class ImageUploadInfo {
        /**
         * Each entry carries a localId, a width and height, and the key that the field comments
         * say is assigned after a successful upload; width and height stay 0 unless set.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 图片路径
         */
        private String localId;

        /**
         * 图片宽度
         */
        private int width;
        /**
         * 图片高度
         */
        private int height;

        /**
         * 上传成功后的图片key
         */
        private String picKey;

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getPicKey() {
            return picKey;
        }

        public void setPicKey(String picKey) {
            this.picKey = picKey;
        }
    }
}
