/*
 * Converts image messages in both directions. Outgoing, it marks the sender as MEDIA and copies
 * the local path and size into the SenderMessage. Incoming, it picks the send or receive type from
 * messageStatus. It fills remote URLs and size from strings shaped url;width*height, reading the
 * small image first. One shared instance comes from a lazily loaded holder.
 */
package com.dianping.parrot.kit.mvp.translator;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

public class ImageMessageTranslator extends BaseMessageTranslator<ImageMessage> {

    private static final String TAG = "ImageMessageTranslator";
    private static class ImageMessageTranslatorHolder {
        public static ImageMessageTranslator translate = new ImageMessageTranslator();
    }

    public static ImageMessageTranslator getInstance() {
        return ImageMessageTranslatorHolder.translate;
    }



    @Override
    public void setSenderToSend(ImageMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageType.MEDIA);
    }

    @Override
    public void setContentToSend(ImageMessage message, SenderMessage senderMessage) {
        // 这里我们定义的protocol是message-width-height
        senderMessage
                .message(message.getLocalPath())

                .width((int) message.getWidth())
                .height((int) message.getHeight());

    }

    @Override
    public void setExtraToSend(ImageMessage message, SenderMessage senderMessage) {

    }

    @Override
    public void setTypeToReceive(ImageMessage base, ImMessageData model) {
        // A messageStatus of 1 gives the sent image type; every other value gives the received
        // type.
        if (model.messageStatus == 1) {
            base.messageType(DefaultMessageType.SEND_IMAGE);
        } else {
            base.messageType(DefaultMessageType.RECEIVE_IMAGE);
        }
    }

    @Override
    public void setContentToReceive(ImageMessage base, ImMessageData model) {

        // 优先取小图
        if (!TextUtils.isEmpty(model.smallImage) && model.smallImage.contains(";")) {
            parseUrl(base, model.smallImage, true);
        }
        if (!TextUtils.isEmpty(model.largeImage) && model.largeImage.contains(";")) {
            String url = model.largeImage;
            // With no small URL the large string supplies both URL and size; otherwise only its
            // URL part is taken and its size is ignored.
            if (TextUtils.isEmpty(base.getRemoteSmallURL())) {
                // 如果没有小图，我们使用url的前半截，并复制给base
                parseUrl(base, url, false);
            } else {
                base.remoteLargeURL(url.split(";")[0]);
            }
        }
    }

    /**
     * Example: "a.jpg;300*200" sets the URL to a.jpg, width 300 and height 200. The URL is stored
     * before the size is read, so it survives bad size text. A part without '*' leaves the size
     * unchanged. Input like "a.jpg;" splits into one element, so split[1] throws. Non-numeric size
     * text throws too. Both land in the catch, which sets 120 by 150 dp converted to pixels.
     */
    private void parseUrl(ImageMessage base, String url, boolean isSmall) {
        try {
            String[] split = url.split(";");
            if (isSmall) {
                base.remoteSmallURL(split[0]);
            } else {
                base.remoteLargeURL(split[0]);
            }
            if (split[1].contains("*")) {
                base.width(Integer.parseInt(split[1].split("\\*")[0]));
                base.height(Integer.parseInt(split[1].split("\\*")[1]));
            }
        } catch (Exception e) {
            // 如果url解析失败，尺寸给个占位尺寸
            int width = BellEmotionKit.dip2px(120.0F);
            int height = BellEmotionKit.dip2px(150.0F);
            base.width(width);
            base.height(height);
        }
    }


    @Override
    public void setExtraToReceive(ImageMessage base, ImMessageData model) {

    }

    @Override
    public ImageMessage getMessageInstance() {
        return ImageMessage.build();
    }
}
