package com.meituan.android.mtnb.media;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

/**
 * chooseImage: parses the page's options; the screen (a ViewListener) lets the user choose and
 * reports the chosen images through the Listener it is given.
 */
public class ImageCommand extends JsAbstractNativeCommand {

    /**
     * The screen that lets the user choose images.
     */
    public interface ViewListener {
        void onImage(ImageData detail, Listener listener);
    }

    /**
     * Takes the chosen images back to the page.
     */
    public interface Listener {
        void onImageResult(ImageResponse response);
    }

    /** Status 10 with the options, or with null when the message does not parse. */
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        ImageData detail = null;
        try {
            detail = new Gson().fromJson(message.getData(), ImageData.class);
        } catch (Exception e) {
            // Unparsable options leave detail null, which the response handler ignores.
        }
        result.setStatus(10);
        result.setHandlerId(message.getCallbackId());
        return detail;
    }

    /**
     * The page's options: how many images and from where ("album", "camera").
     */
    public static class ImageData {
        public int count;
        public List<String> sourceType;
    }

    /**
     * The chosen images, as ids the page can use.
     */
    public static class ImageResponse {
        public List<String> localIds;
    }
}
