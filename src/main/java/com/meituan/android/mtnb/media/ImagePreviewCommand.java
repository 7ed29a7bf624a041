/*
 * Parses a preview-image request into ImagePreviewData, which holds the current image and a list
 * of urls, for ImagePreviewResponseHandler to pass to an ImagePreviewListener. onExecute reads the
 * inherited message's JSON data with Gson and tags the result with the message's callback id.
 */
package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 图片预览Native处理类
 */
public class ImagePreviewCommand extends JsAbstractNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片预览listener
     */
    public interface ImagePreviewListener {

        /**
         * @param detail
         */
        void onImagePreview(ImagePreviewData detail);
    }

    @Override
    public Object onExecute(JsNativeCommandResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d6800ea70b183ddbbdcc69685f688af7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "d6800ea70b183ddbbdcc69685f688af7");
        }
        ImagePreviewData detail = null;
        try {
            // Malformed JSON is swallowed and the method returns null, but status 10 and the
            // callback id are still set below.
            detail = (new Gson()).fromJson(message.getData(), ImagePreviewData.class);
        } catch (Exception e) {
        }
        result.setStatus(10);
        result.setHandlerId(message.getCallbackId());
        return detail;
    }

    /**
     * Gson fills this from the request keys current and urls; missing keys leave the fields null.
     */
    public static class ImagePreviewData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 图片路径
         */
        private String current;
        private List<String> urls;

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
