/*
 * Reacts to the send lifecycle of one outgoing chat message by updating the message's status, id
 * and display time and pushing the change to a view. Each callback sets the status on the shared
 * message and then calls the view only when needDisplay confirms that the view still exists and
 * shows the same chat as the message. The view is held weakly, so it can vanish between callbacks.
 * A send normally starts with sending, which stamps the time and adds or refreshes the row, and
 * ends with exactly one of complete, error, illegality, timeout or no-access.
 */
package com.dianping.parrot.kit.mvp;

import android.text.TextUtils;

import com.dianping.models.ImMessageTipDo;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message send status callback impl .
 * This send process implement callback interface .The send process will notify the view.
 */
public class SendCallBackImpl implements SendStatusCallback {

    /**
     * Every PatchProxy.isSupport guard below consults this field; when a guard returns true, the
     * call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //temporarily is reSend message
    private boolean isReSend;
    //temporarily message
    private BaseMessage message;
    //Weak reference of view ,avoid memory leak
    private WeakReference<IView> view;
    //Whether the message is already shown in the view before sending
    private boolean isShowBefore;

    public SendCallBackImpl(BaseMessage message, IView view, boolean isReSend, boolean isShowBefore) {
        if (PatchProxy.isSupport(new Object[]{message, view, new Byte(isReSend ? (byte) 1 : (byte) 0), new Byte(isShowBefore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d303245e6e4ea2489dc017f280100805", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message, view, new Byte(isReSend ? (byte) 1 : (byte) 0), new Byte(isShowBefore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d303245e6e4ea2489dc017f280100805");
            return;
        }
        // Only a weak reference is stored, so each callback must cope with view.get() returning
        // null; needDisplay folds that check into its result.
        this.view = new WeakReference<>(view);
        this.message = message;
        this.isReSend = isReSend;
        this.isShowBefore = isShowBefore;
    }

    @Override
    public void sending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91a3d25105dc2a6f1cd6b48b1e50a9d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91a3d25105dc2a6f1cd6b48b1e50a9d8");
            return;
        }

        // The time is stamped before the view is notified, so the first add or update already
        // shows the correct timestamp.
        dealTime();
        message.sendStatus(BaseMessage.SendStatus.SEND_GOING);
        // A resend, or a message the view already shows, is refreshed in place; only a fresh,
        // unshown message is appended, so addMessage runs once per new send.
        if (isReSend || isShowBefore) {
            if (needDisplay()) {
                view.get().updateMessageCommon(message);
            }
        } else {
            if (needDisplay()) {
                view.get().addMessage(message);
            }
        }
    }

    @Override
    public void sendComplete(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "1256c03b34579fc05c25b307521c31cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "1256c03b34579fc05c25b307521c31cc");
            return;
        }

        doComplete(messageId);
    }

    public void doComplete(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "2494cf529a3c8d64ceb803f2cc262ea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "2494cf529a3c8d64ceb803f2cc262ea5");
            return;
        }
        // The status and sender flag are set before the duplicate check, so they hold on the
        // message object even when its row is then deleted.
        message.sendStatus(BaseMessage.SendStatus.SEND_SUCCEED);
        message.isSender(true);
        //if  messageid  existed , delete soon after
        if (needDisplay() && view.get().hasMessageId(messageId)) {
            view.get().deleteMessage(message);
            return;
        }
        message.messageId(messageId);
        // On a resend, reSendMessage lets the view move or replace the row; a first send only
        // refreshes the existing row.
        if (isReSend) {
            if (needDisplay()) {
                view.get().reSendMessage(message);
            }
        } else {
            if (needDisplay()) {
                view.get().updateMessageCommon(message);
            }
        }
        //Notify Update message list
        IView currentView = view.get();
        if (currentView != null) {
            currentView.sendCompleted(message);
        }
    }

    @Override
    public void sendError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "0c6cb02dd14d82ec4ed90860222dd5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "0c6cb02dd14d82ec4ed90860222dd5a0");
            return;
        }
        // Only the failed status is set; the error text is not stored or shown here.
        message.sendStatus(BaseMessage.SendStatus.SEND_FAILED);
        if (needDisplay()) {
            view.get().updateMessageCommon(message);
        }

    }

    @Override
    public void sendIllegality(ImMessageTipDo tipDo, String messageId) {
        if (PatchProxy.isSupport(new Object[]{tipDo, messageId}, this, changeQuickRedirect, false, "4f046aca47a0a035c7247df8143abcdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tipDo, messageId}, this, changeQuickRedirect, false, "4f046aca47a0a035c7247df8143abcdf");
            return;
        }
        //violations
        if (tipDo.tipStatus == 1) {
            message.sendStatus(BaseMessage.SendStatus.SEND_ILLEGAL);
            message.illicitUrl(tipDo.tipIconUrl);
        } else if (tipDo.tipStatus == 2) {
            message.sendStatus(BaseMessage.SendStatus.SEND_SENSITIVE);
        } else if (tipDo.tipStatus == 5) {//Blacklist of temporary mute directly displayed in the view
            message.sendStatus(BaseMessage.SendStatus.SEND_BLACKBLOCK);
            // For status 5 only the row is refreshed; the message gets no server id and the view's
            // sendIllegality is not called.
            message.setMessageTip(tipDo.tipTitle).sendStatus(BaseMessage.SendStatus.SEND_BLACKBLOCK);
            // Status 5 skips the duplicate check and the id assignment.
            if (needDisplay()) {
                view.get().updateMessageCommon(message);
            }
            return;
        }
        //if  messageid  existed , delete soon after
        if (needDisplay() && view.get().hasMessageId(messageId)) {
            view.get().deleteMessage(message);
            return;
        }
        message.messageId(messageId);

        // After its row is updated, the view also gets the tip object, so it can show the notice
        // that goes with the status.
        if (isReSend) {
            if (needDisplay()) {
                view.get().reSendMessage(message);
                view.get().sendIllegality(message, tipDo);
            }
        } else {
            if (needDisplay()) {
                view.get().updateMessageFromPush(message);
                view.get().sendIllegality(message, tipDo);
            }

        }
    }

    @Override
    public void sendTimeout(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "1a9a513c0420d2aea33b3a2a93f8651c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "1a9a513c0420d2aea33b3a2a93f8651c");
            return;
        }
        // When the chat is not displayed, the view is still told hasAccess(true) rather than shown
        // the timeout tip.
        if (needDisplay()) {
            view.get().showTimeout(tip, true);
        } else {
            IView currentView = view.get();
            if (currentView != null) {
                currentView.hasAccess(true);
            }
        }
    }

    @Override
    public void blackBlock(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "4aa74620cddf185be0bf2aa6357eeb65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "4aa74620cddf185be0bf2aa6357eeb65");
            return;
        }
        if (needDisplay()) {
            view.get().showBlackDialog(text);
        }
    }

    @Override
    public void noAccess(String text, int status) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(status)}, this, changeQuickRedirect, false, "6c3e7ee48188eb58b9b60d2c4b40cc9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(status)}, this, changeQuickRedirect, false, "6c3e7ee48188eb58b9b60d2c4b40cc9d");
            return;
        }
        // Only status 5 has an effect: the message fails and a dialog is shown. All other statuses
        // are ignored.
        if (status == 5) {
            message.sendStatus(BaseMessage.SendStatus.SEND_FAILED);
            if (needDisplay()) {
                view.get().updateMessageCommon(message);
                view.get().showDoubleDialog(text, status);
            }
        }
    }

    /**
     * Determine whether messages needs to be displayed
     *
     * @return is needed or not
     */
    private boolean needDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17b6cbef5ff10054983e48f2b559863b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17b6cbef5ff10054983e48f2b559863b");
        }
        // The message matches the shown chat only when the presenter's user id equals the
        // message's peer id and its shop id equals the message's self id. Any exception, for
        // example from a null presenter or id, counts as no match.
        try {
            //Because the message sending from different chat window,but go through messages handler,so you have to determine the shown message belongs to the referring and shopId curr chat object
            //Otherwise date may appear errors when quickly switch between chat windows
            return view.get() != null && view.get().getPresenter().getUserId().equals(message.getPeerId())
                    && view.get().getPresenter().getShopId().equals(message.getSelfId());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the message time; the time is shown when the last message was not sent by self
     * or is at least three minutes older
     */
    private void dealTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92c9ee78004f4d77909ab5f26fad2dda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92c9ee78004f4d77909ab5f26fad2dda");
            return;
        }
        // Only HH:mm:ss is kept, so the comparison below ignores the date.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String defaultTime = sdf.format(date);
        message.selfDateTime(defaultTime);
        try {
            //Get the last of the current list items can see messages
            BaseMessage lastMessage = view.get().getLastMessage();
            // The self-recorded time is preferred, and the server time is used as a fallback.
            String mDefaultTime = lastMessage.getSelfDateTime() != null ? lastMessage.getSelfDateTime() : lastMessage.getDateTime();

            //If the last time is empty and the last message was sent by self, show the time
            if (TextUtils.isEmpty(mDefaultTime) && lastMessage.isSender()) {
                message.dateTime(defaultTime);
                return;
            }

            if (!lastMessage.isSender()) {
                message.dateTime(defaultTime);
            } else {
                //Comparing the time difference;
                if (sdf.parse(defaultTime).getTime() - sdf.parse(mDefaultTime).getTime() >= 3 * 60 * 1000) {
                    message.dateTime(defaultTime);
                }
            }
        } catch (Exception e) {
            // Showing the time is the fallback whenever the last message or its time cannot be
            // read.
            message.dateTime(defaultTime);
        }
    }
}
