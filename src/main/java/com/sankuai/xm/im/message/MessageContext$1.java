/*
 * Runs one send of a message. It sets the status to 3, validates the message through
 * MessageContext.checkMessage, stores the status and passes the message to
 * MessageStore.processMessage. When processing succeeds, the message is prepared again, its
 * earlier positive cts is restored as both cts and sts, and it is then saved and sent. A non-zero
 * preparation code, a processing failure or a failed check each end in
 * MessageContext.onSendFailed, the last with code 10019. The four public fields hold the shared
 * state and must be set before run.
 */
package com.sankuai.xm.im.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.im.IMManager.MessageStore;
import com.sankuai.xm.im.message.bean.BaseMessage2;

public class MessageContext$1 implements Runnable {

    public static ChangeQuickRedirect redirect;
    /**
     * No constructor fills these fields; run and the callback dereference message, messageContext
     * and messageStore without null checks.
     */
    public BaseMessage2 message;
    public MessageContext messageContext;
    public MessageStore messageStore;
    /**
     * Read only when the callback forwards it to prepareMessage.
     */
    public boolean isResend;

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7cd7d1af550b281136c1890f5d691469", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7cd7d1af550b281136c1890f5d691469");
        } else {
            // Set before checkMessage, so the status already reads 3 during the check and when
            // updateMessageStatus stores getMsgStatus.
            this.message.setMsgStatus(3);
            if (MessageContext.checkMessage(this.messageContext, this.message)) {
                this.messageStore.updateMessageStatus(this.message, this.message.getMsgStatus());
                this.messageStore.processMessage(this.message, new Callback2<BaseMessage2>() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(BaseMessage2 message) {
                        Object[] objArr = {message};
                        ChangeQuickRedirect changeQuickRedirect = redirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d8ffce69a4cd970b4af1b88c1cc1a6b", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d8ffce69a4cd970b4af1b88c1cc1a6b");
                            return;
                        }
                        // keep the timestamp the message had before preparation
                        long cts = message.getCts();
                        // Zero means success. Any other code goes to onFailure with a null text,
                        // and onFailure reports the field message rather than this parameter.
                        int prepareMsgErrCode = MessageContext.prepareMessage(MessageContext$1.this.messageContext, message, MessageContext$1.this.isResend, false);
                        if (prepareMsgErrCode != 0) {
                            onFailure(prepareMsgErrCode, null);
                            return;
                        }
                        // Example: a cts of 5000 before preparation sets both cts and sts to 5000,
                        // while a cts of 0 keeps whatever prepareMessage assigned.
                        if (cts > 0L) {
                            message.setCts(cts);
                            message.setSts(cts);
                        }
                        // saveMessage is called before sendMessage, and it receives the prepared
                        // message with any restored timestamps.
                        MessageContext.saveMessage(MessageContext$1.this.messageContext, message, MessageContext$1.this.messageStore);
                        MessageContext.sendMessage(MessageContext$1.this.messageContext, message, false, MessageContext$1.this.messageStore);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Object[] objArr = {new Integer(code), message};
                        ChangeQuickRedirect changeQuickRedirect = redirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c61a4c64cc3550a6482eda62a283666c", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c61a4c64cc3550a6482eda62a283666c");
                        } else {
                            // Passes the field message, not the message given to onSuccess.
                            MessageContext.onSendFailed(MessageContext$1.this.messageContext, MessageContext$1.this.message, code, MessageContext$1.this.messageStore);
                        }
                    }
                });
            } else {
                MessageContext.onSendFailed(this.messageContext, this.message, 10019, this.messageStore);
            }
        }
    }
}
