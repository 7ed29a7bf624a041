/*
 * Copies a string sent from script into the system clipboard as plain text, through a bridge
 * module named clipboardManager. The call ends silently if the argument is missing, its content is
 * empty, or the host has no context. The callback is never invoked on any path.
 */
package com.dianping.picasso.commonbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;

/**
 * 剪贴板接口
 */
@PCSBModule(name = "clipboardManager")
@Keep
public class ClipboardManagerModule {

    @Keep
    @PCSBMethod(name = "copyToClipboard")
    public void copyToClipboard(PicassoHost adapter, ClipboardContentArgument arg, BridgeCallback bridgeCallback) {
        // A null argument, or content that is null or empty, returns at once, so the current
        // clipboard is left untouched.
        if (arg == null || TextUtils.isEmpty(arg.content)) {
            return;
        }
        Context context = adapter.getContext();
        if (context == null) return;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is a fixed descriptive string, and only arg.content becomes the clip's text,
        // replacing the previous primary clip.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("content_copied_to_clipboard", arg.content));
    }

    /**
     * 剪贴板接口入参
     */
    @PCSModel
    @Keep
    public static class ClipboardContentArgument {

        /**
         * @property content 需要粘贴到剪贴板的字符串
         */
        public String content;
    }

}
