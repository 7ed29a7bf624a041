package com.dianping.parrot.parrotlib.helper;

import android.util.Log;

import com.dianping.parrot.parrotlib.callback.ActionCallback;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.utils.ImageUploadUtil;

/**
 * Uploads the message content as an image, then reports through the status callback. The upload
 * hands a finished upload's url and size to onError, which re-sends them as a text message;
 * onComplete means that the upload failed.
 */
public class MediaMessageSender implements MessageSender {

    private static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    @Override
    public void send(final Message2 message, final SendStatusCallback callback) {
        Log.e(TAG, TAG + " Send");
        // Width and height are passed to the upload along with the content.
        ImageUploadUtil.uploadImage(message.getMessage(), message.getWidth(), message.getHeight(), new ActionCallback() {
            @Override
            public void onError(String errorInfo) {
                Log.e(getTag(), errorInfo);
                // The same status callback is handed to the text sender, so it reports that send's
                // outcome.
                MessageType.TXT.getSender().send(message.updateMessage(errorInfo), callback);
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.sendError("媒体发送失败");
                }
            }
        });
    }
}
