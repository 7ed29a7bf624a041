/*
 * Converts server message data into PicassoMessage objects and PicassoMessages into outgoing
 * SenderMessages. On receive, the style is chosen from the "type" parameter of the JS
 * view-controller name. The content step then adds IM identity to the Picasso JSON, picks a render
 * width and blocks until the Picasso input is computed or the wait times out. On send, the body
 * goes out as text.
 */
package com.dianping.communication.plugins.picasso;

import com.dianping.communication.utils.DensityUtils2;
import com.dianping.communication.utils.ScreenUtils;
import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassocontroller.vc.PicassoVCInput;

import org.json.JSONObject;

public class PicassoMessageTranslator extends BaseMessageTranslator<PicassoMessage> {
    private static final String TAG = "PicassoMessageTranslator";
    /**
     * Monitor for the wait and notify handshake in setContentToReceive, shared by all calls on
     * this instance.
     */
    private Object lock;

    public PicassoMessageTranslator() {
        lock = new Object();
    }

    /**
     * The holder class is initialised once, thread-safely, by the JVM on first use; the public
     * constructor can still create other instances with their own lock.
     */
    public static PicassoMessageTranslator getInstance() {
        return PicassoMessageTranslatorHolder.translate;
    }

    @Override
    public PicassoMessage getMessageInstance() {
        return PicassoMessage.build();
    }

    @Override
    public void setTypeToReceive(PicassoMessage message, ImMessageData data) {
        // "0" selects the bubble style, "1" the empty style and any other value the empty-avatar
        // style; messageStatus 1 picks the SEND_ variants, e.g. status 1 with "1" gives
        // SEND_PICASSOEMPTY. type must not be null or equals throws.
        String type = PicassoJsHelper.getParameter(data.jsVcName, "type");
        if (data.messageStatus == 1)
            message.messageType(type.equals("0") ? MessageTypeGenerate.SEND_PICASSO : type.equals("1") ? MessageTypeGenerate.SEND_PICASSOEMPTY : MessageTypeGenerate.SEND_PICASSOEMPTYAVATAR);
        else
            message.messageType(type.equals("0") ? MessageTypeGenerate.RECEIVE_PICASSO : type.equals("1") ? MessageTypeGenerate.RECEIVE_PICASSOEMPTY : MessageTypeGenerate.RECEIVE_PICASSOEMPTYAVATAR);
    }

    @Override
    public void setSenderToSend(PicassoMessage message, SenderMessage senderMessage) {
        // Picasso messages travel as plain text carrying the message body unchanged.
        senderMessage.sender(MessageType.TXT);
    }

    @Override
    public void setContentToSend(PicassoMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setContentToReceive(final PicassoMessage message, ImMessageData data) {
        message.jsName(data.jsName);
        message.picassoVcJsName(data.jsVcName);
        PicassoVCInput input = new PicassoVCInput();
        // Kept as the fallback: if parsing or editing the JSON fails, the raw string is used
        // without imBaseInfo.
        String picassoData = data.picassoData;
        try {
            JSONObject object = new JSONObject(data.picassoData);
            JSONObject itemData = new JSONObject();
            itemData.put("selfId", data.shopId);
            itemData.put("peerId", data.userId);
            itemData.put("isSend", data.messageStatus == 1 ? true : false);
            object.put("imBaseInfo", itemData);

            picassoData = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        input.jsonData = picassoData;
        input.name = data.jsVcName;
        input.jsContent = PicassoJsHelper.getJsFile(data.jsVcName);
        if (mContext == null || mContext.get() == null) {
            input.width = 250;
        } else {
            // Two thirds of the screen, divided as integers first, then converted to dip; a 1080
            // px screen gives 1080/3*2 = 720 px. Without a context the width is 250.
            input.width = DensityUtils2.px2dip(mContext.get(), ScreenUtils.getScreenWidth(mContext.get()) / 3 * 2);
        }
        if (mContext != null && mContext.get() != null) {
            // One-element array so the anonymous subscriber can set the flag; it is only touched
            // under lock.
            final boolean[] done = new boolean[1];
            input.compute(mContext.get()).subscribe(new PicassoSubscriber<PicassoVCInput>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On error no input is set on the message, but the waiting thread is still
                    // released.
                    synchronized (lock) {
                        done[0] = true;
                        try {
                            lock.notifyAll();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNext(PicassoVCInput picassoVCInput) {
                    synchronized (lock) {
                        // If this arrives after the wait timed out, the input is still set on the
                        // message, but the caller has already returned.
                        message.picassoVCInput(picassoVCInput);
                        done[0] = true;
                        try {
                            lock.notifyAll();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            // wait up to 4 seconds for the Picasso input to be prepared
            synchronized (lock) {
                try {
                    // Checking done first avoids waiting the full timeout when a callback finished
                    // before this block took the lock.
                    if (!done[0]) {
                        // wait releases the lock so the callbacks can enter; on timeout the method
                        // returns whether or not input was computed.
                        lock.wait(4000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setExtraToReceive(PicassoMessage message, ImMessageData data) {

    }

    @Override
    public void setExtraToSend(final PicassoMessage message, SenderMessage senderMessage) {

    }

    private static class PicassoMessageTranslatorHolder {
        public static PicassoMessageTranslator translate = new PicassoMessageTranslator();
    }

}
