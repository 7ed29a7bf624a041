/*
 * Handles the page's request to set a left-side button as an image, a back action or text. The
 * JSON message is parsed into LLButtonData and a listener is chosen: the activity if it implements
 * OnLLButtonListener, otherwise the bridge's own. The listener receives the button content plus an
 * LLButtonNotifier holding the handlerId, whose notifier() sends that id back to the script. A
 * CommonResponse with status 0 is returned on both paths; only its message tells a parse failure
 * from success.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.ViewUtils;

/**
 * 处理 icon 或回退按钮.
 *
 */
public class SetLLButtonCommand extends JsAbstractWebviewCodeCommand {

    /**
     * Maximum icon edge in dp, converted to pixels in setBitmap.
     */
    private static final int ICON_WIDTH = 44;
    public static final String TYPE_BASE64 = "base64"; // 图标类型是 base64

    @Override
    public Object onExecute(JsNativeCommandResult result) {
        CommonResponse response = new CommonResponse();

        LLButtonData data = null;
        try {
            data = new Gson().fromJson(message.getData(), LLButtonData.class);
        } catch (Exception e) {
        }
        // Null means the data was empty or could not be parsed as LLButtonData; the message
        // differs from the success case but status stays 0.
        if (data == null) {
            response.status = 0;
            response.message = "the LLButton value is null.";

            return response;
        }

        OnLLButtonListener llButtonListener = null;
        Activity activity = getJsBridge().getActivity();
        if (activity instanceof OnLLButtonListener) {
            llButtonListener = (OnLLButtonListener)activity;
        } else {
            JsBridge bridge = getJsBridge();
            if (bridge != null) {
                llButtonListener = bridge.getLLButtonListener();
                if (llButtonListener == null) {
                    llButtonListener = null;
                }
            }
        }

        // The notifier keeps the command result and bridge so the listener can answer the page
        // later; its type is set in each branch below.
        LLButtonNotifier notifier = new LLButtonNotifier(result, getJsBridge());
        notifier.setHandlerId(data.handlerId); // for clicking

        if (TextUtils.equals(TYPE_BASE64, data.type)) {
            // 图片
            Bitmap bitmap = null;
            try {
                // Only a PNG data-URI prefix is stripped. A null icon or invalid Base64 throws
                // inside the try and leaves bitmap null, and that null is still passed to the
                // listener.
                data.icon = data.icon.replace("data:image/png;base64,", "");
                byte[] decodedString = Base64.decode(data.icon, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } catch (Exception e) {
            }
            if (llButtonListener != null) {
                // Scaling needs a context for the dp-to-pixel conversion, so without an activity
                // the decoded bitmap is passed unscaled.
                llButtonListener.onLLButton(activity != null
                        ? setBitmap(bitmap, activity.getApplicationContext()) : bitmap,
                    notifier.setType(LLButtonNotifier.TYPE_BASE64));
            }
        } else if (TextUtils.equals("H5_Back", data.icon)) {
            // H5回退
            if (llButtonListener != null) {
                llButtonListener.onLLGoBack(notifier.setType(LLButtonNotifier.TYPE_BACK));
            }
        } else {
            // 文字
            if (llButtonListener != null) {
                // Any type other than base64 whose icon is not H5_Back ends up here, so a message
                // with no type becomes a text button.
                llButtonListener.onLLButton(data.text, data.icon, data.disable,
                    notifier.setType(LLButtonNotifier.TYPE_TEXT));
            }
        }
        response.status = 0;
        response.message = "success";
        return response;
    }

    public static class LLButtonNotifier {
        public static final int TYPE_BASE64 = 0;
        public static final int TYPE_BACK = 1;
        public static final int TYPE_TEXT = 2;

        private JsNativeCommandResult result;
        private JsNativeBridge jsNativeBridge;
        private String handlerId;
        /**
         * Stays TYPE_BACK until setType is called; each branch in onExecute chains setType into
         * its listener call.
         */
        private int type = TYPE_BACK;

        public LLButtonNotifier(JsNativeCommandResult result, JsNativeBridge jsNativeBridge) {
            this.result = result;
            this.jsNativeBridge = jsNativeBridge;
        }

        public LLButtonNotifier setType(int type) {
            this.type = type;
            return this;
        }

        public LLButtonNotifier setHandlerId(String handlerId) {
            this.handlerId = handlerId;
            return this;
        }

        public String getHandlerId() {
            return handlerId;
        }

        public int getType() {
            return type;
        }

        /**
         * Only handlerId is serialized, so the page receives {"handlerId":"<id>"} whatever the
         * type; with a null handlerId Gson leaves the field out and sends {}.
         */
        public void notifier() {
            LLButtonResponse llButtonResponse = new LLButtonResponse();
            llButtonResponse.handlerId = getHandlerId();
            String callbackResult =new Gson().toJson(llButtonResponse);
            jsNativeBridge.jsResponseCallback(callbackResult);
        }
    }

    class LLButtonData {
        public String type;
        public String text;
        public String icon;
        public String handlerId;
        public int disable;
    }

    private static class LLButtonResponse {
        public String handlerId;
    }

    /**
     * Scales the bitmap proportionally so neither side exceeds ICON_WIDTH dp in pixels; smaller
     * images are recreated at their own size, and a null bitmap returns null.
     */
    public Bitmap setBitmap(Bitmap bitmap, Context context) {
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float maxSize = ViewUtils.dp2px(context, ICON_WIDTH);
            // 按比例缩放，宽高都不超过 maxSize
            if (w > maxSize) {
                h = h * maxSize / w;
                w = maxSize;
            }
            // Width is capped first, then height: with maxSize 132, 264x66 becomes 132x33, and
            // 100x400 becomes 33x132.
            if (h > maxSize) {
                w = w * maxSize / h;
                h = maxSize;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, true);

            return bitmap;

        }

        return null;

    }

}
