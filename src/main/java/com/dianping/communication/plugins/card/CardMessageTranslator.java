/*
 * Converts business-card Picasso messages between the chat library's wire form and the local
 * PicassoMessage model. On sending, a message becomes plain text whose content is its message
 * body. On receiving, the status picks the send or receive type, the picassoData JSON is rebuilt,
 * and the JS is loaded by name. The caller is then blocked until Picasso finishes computing the
 * view input or 4000 ms pass. One shared instance, created lazily by a holder class, owns the lock
 * used for that wait.
 */
package com.dianping.communication.plugins.card;

import com.dianping.communication.plugins.picasso.PicassoMessage;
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

public class CardMessageTranslator extends BaseMessageTranslator<PicassoMessage> {
    private static final String TAG = "CardMessageTranslator";

    @Override
    public void setSenderToSend(PicassoMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageType.TXT);
    }

    @Override
    public void setContentToSend(PicassoMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setTypeToReceive(PicassoMessage message, ImMessageData imMessageData) {
        // Status 1 maps to the send-side type, and every other value maps to the receive side.
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_PICASSO);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_PICASSO);
        }
    }

    @Override
    public void setContentToReceive(PicassoMessage message, ImMessageData imMessageData) {

        message.jsName(imMessageData.jsName);
        PicassoVCInput pairs = new PicassoVCInput();
        String extra = "";
        try {
            JSONObject picassoData = new JSONObject();
            // If extraData is missing or not valid JSON, the exception is printed, extra stays
            // empty, and the view is still computed.
            picassoData.put("extraData", new JSONObject(imMessageData.imSendUnit.extraData));
            JSONObject imBaseInfo = new JSONObject();
            imBaseInfo.put("selfId", imMessageData.shopId);
            imBaseInfo.put("peerId", imMessageData.userId);
            picassoData.put("imBaseInfo", imBaseInfo);
            extra = picassoData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pairs.jsonData = extra;
        pairs.jsContent = PicassoJsHelper.getJsFile(imMessageData.jsVcName);
        if (mContext != null && mContext.get() != null) {
            // The card is two thirds of the screen wide, with integer pixel division before
            // conversion to dp. For example, a 1080 px screen gives 1080 / 3 * 2 = 720 px.
            int widthPx = ScreenUtils.getScreenWidth(mContext.get()) / 3 * 2;
            pairs.width = DensityUtils2.px2dip(mContext.get(), widthPx);
        } else {
            // This 250 dp fallback applies when no context is held, and in that case the compute
            // step below is skipped, so no input is set.
            pairs.width = 250;
        }
        if (mContext != null && mContext.get() != null) {
            // done records that a callback already fired, so a result delivered before this thread
            // reaches wait is not missed.
            final boolean[] done = new boolean[1];
            pairs.compute(mContext.get()).subscribe(new PicassoSubscriber<PicassoVCInput>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On error the waiter is woken without setting an input.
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
                public void onNext(PicassoVCInput pairs) {
                    synchronized (lock) {
                        message.picassoVCInput(pairs);
                        done[0] = true;
                        try {
                            lock.notifyAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Block until the Picasso input has been computed or the timeout elapses
            synchronized (lock) {
                try {
                    if (!done[0]) {
                        // The wait lasts 500 * 8 = 4000 ms. On timeout the method returns without
                        // an input, and a later onNext still sets it on the message.
                        lock.wait(500 * 8);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void setExtraToSend(PicassoMessage message, SenderMessage senderMessage) {

    }

    @Override
    public void setExtraToReceive(PicassoMessage message, ImMessageData imMessageData) {

    }

    @Override
    public PicassoMessage getMessageInstance() {
        return PicassoMessage.build();
    }

    /**
     * Guards done and the wait/notify handoff, and through the holder singleton all receives share
     * this one lock.
     */
    private Object lock;

    public CardMessageTranslator() {
        lock = new Object();
    }

    public static CardMessageTranslator getInstance() {
        return CardMessageTranslatorHolder.translate;
    }

    private static class CardMessageTranslatorHolder {
        private static CardMessageTranslator translate = new CardMessageTranslator();
    }

}
