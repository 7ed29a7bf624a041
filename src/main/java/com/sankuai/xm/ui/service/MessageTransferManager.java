package com.sankuai.xm.ui.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.ValueHolder;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.voicemail.VoicemailCallback;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.controller.vcard.VCard;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;
import com.sankuai.xm.ui.chatbridge.ChatBridgeManager;
import com.sankuai.xm.ui.chatbridge.ChatBridgeUtils;
import com.sankuai.xm.ui.chatbridge.callback.MessageClickListener;
import com.sankuai.xm.ui.entity.MessageAction;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionInfoProvider;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.vcard.VCardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide entry point the chat UI uses to send messages, run message actions and load contact
 * cards for the session SessionManager2 holds. Registered listeners can veto outgoing messages and
 * are told of nonzero send results.
 */
public class MessageTransferManager {
    public static ChangeQuickRedirect patchRedirect;
    private static MessageTransferManager instance;
    private MessageClickListener chatCallback;
    private ArrayList<MessageListener> listeners;
    private HashMap<Short, SessionInfoProvider> sessions;

    public void onUInfoResult(VCardInfo vCardInfo) {
        Object[] objArr = {vCardInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for a method, the call goes to accessDispatch and
        // the body is skipped. Every method here follows this shape.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6bfa131e3bd685e6cf569abbc1d0ba7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6bfa131e3bd685e6cf569abbc1d0ba7");
        } else if (vCardInfo == null) {
            ChatLogger.error("MessageFragment, onQueryUInfoRes, info is null");
        } else {
            // Only the handler for the session currently open in SessionManager2 is updated. With
            // no handler, this part is skipped.
            ChatService uiHandler = ChatBridgeManager.getInstance().getUiHandler(SessionManager2.getInstance().getSessionKey());
            if (uiHandler != null) {
                uiHandler.updateEntity(vCardInfo.uid, vCardInfo);
                // The input hint changes only for the peer of the current chat, and only to a
                // non-empty nickname.
                if (vCardInfo.uid == SessionManager2.getInstance().getChatId() && !TextUtils.isEmpty(vCardInfo.nickName)) {
                    uiHandler.setHint(vCardInfo.nickName);
                }
            }
            // Every registered entity listener gets the card, whether or not it belongs to the
            // current session.
            for (EntityListener entityListener : ChatBridgeManager.getInstance().getVCardInfos().values()) {
                entityListener.updateEntity(vCardInfo.uid, vCardInfo);
            }
        }
    }

    public MessageTransferManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The fields are initialised only on this path. When PatchProxy dispatches the
        // constructor, listeners, sessions and chatCallback are not set here.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1e97e3f112a131442d48da1ff70844f", 6917529027641081856L)) {
            this.listeners = new ArrayList<>();
            this.sessions = new HashMap<>();
            // Handles message actions coming from the chat UI. DELETE, CANCEL and COPY are acted
            // on, and every other action is ignored.
            this.chatCallback = new MessageClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(final Context context, MessageAction messageAction, final String msgUuid, final BaseMessage2 baseMessage2) {
                    Object[] objArr = {context, messageAction, msgUuid, baseMessage2};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b834260beb86e26b02a8c50c70a77c8e", 6917529027641081856L)) {
                        switch (messageAction) {
                            case DELETE:
                                IMManager imManager = IMManager.getInstance();
                                // Both outcomes post their UI work through runOnUiThread instead
                                // of touching views inside the callback.
                                imManager.deleteMessage(baseMessage2, new ImCallback<BaseMessage2>() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onSuccess(final BaseMessage2 message) {
                                        Object[] objArr = {message};
                                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cda5daba93a8d91dcbddf42e222a9442", 6917529027641081856L)) {
                                            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect patchRedirect;

                                                @Override
                                                public void run() {
                                                    Object[] objArr = new Object[0];
                                                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8ee269630df06f2034be24aaa3f4a2e", 6917529027641081856L)) {
                                                        ChatService uiHandler = ChatBridgeManager.getInstance().getUiHandler(SessionManager2.getInstance().getSessionKey());
                                                        if (uiHandler != null) {
                                                            // The same showToast(0, ...) call runs on success
                                                            // and on failure. Success passes the uuid of the
                                                            // returned message, while failure passes the uuid
                                                            // the click came with.
                                                            uiHandler.showToast(0, message.getMsgUuid());
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8ee269630df06f2034be24aaa3f4a2e");
                                                }
                                            });
                                            return;
                                        }
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cda5daba93a8d91dcbddf42e222a9442");
                                    }

                                    @Override
                                    public void onFailure(final int code, final String message) {
                                        Object[] objArr = {Integer.valueOf(code), message};
                                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b462851d3f946df97e335dec58647068", 6917529027641081856L)) {
                                            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect patchRedirect;

                                                @Override
                                                public void run() {
                                                    Object[] objArr = new Object[0];
                                                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "766729e70192c323006096982b9b5a44", 6917529027641081856L)) {
                                                        ChatService uiHandler = ChatBridgeManager.getInstance().getUiHandler(SessionManager2.getInstance().getSessionKey());
                                                        if (uiHandler != null) {
                                                            uiHandler.showToast(0, msgUuid);
                                                        }
                                                        // The failure text is shown in addition to the
                                                        // handler's toast, and it is shown even when no
                                                        // handler is found.
                                                        ToastUtils.showToast(context, message);
                                                        return;
                                                    }
                                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "766729e70192c323006096982b9b5a44");
                                                }
                                            });
                                            return;
                                        }
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b462851d3f946df97e335dec58647068");
                                    }
                                });
                                return;
                            case CANCEL:
                                // A nonzero return from cancelMessage is answered here with a
                                // generic toast. The listener callbacks handle the asynchronous
                                // outcome.
                                if (IMManager.getInstance().cancelMessage(baseMessage2, new IMManager.CancelListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onAck(BaseMessage2 message, int code) {
                                    }

                                    @Override
                                    public void onSuccess(final BaseMessage2 message) {
                                        Object[] objArr = {message};
                                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4925307849f604544867b2bf99f55ee", 6917529027641081856L)) {
                                            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect patchRedirect;

                                                @Override
                                                public void run() {
                                                    Object[] objArr = new Object[0];
                                                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be7d271579f9a1a4d4865b1c0861174a", 6917529027641081856L)) {
                                                        // Cancel results are delivered only when the click
                                                        // came from a SessionActivity that has a fragment.
                                                        // Other contexts get no update.
                                                        if (context != null && (context instanceof SessionActivity) && ((SessionActivity) context).getFragment() != null) {
                                                            ((SessionActivity) context).getFragment().onMessageCanceled(message);
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be7d271579f9a1a4d4865b1c0861174a");
                                                }
                                            });
                                            return;
                                        }
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4925307849f604544867b2bf99f55ee");
                                    }

                                    @Override
                                    public void onFailure(final BaseMessage2 message, final int code) {
                                        Object[] objArr = {message, Integer.valueOf(code)};
                                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4976b4c6298a71a72f5e2243d2dbe0b5", 6917529027641081856L)) {
                                            TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect patchRedirect;

                                                @Override
                                                public void run() {
                                                    Object[] objArr = new Object[0];
                                                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a942fd6d0a2b3b8d907651e29fb5bdf", 6917529027641081856L)) {
                                                        if (context != null && (context instanceof SessionActivity) && ((SessionActivity) context).getFragment() != null) {
                                                            ((SessionActivity) context).getFragment().onMessageCancelFailed(message, code);
                                                            // The failure toast is shown only on that same path.
                                                            ToastUtils.showToast(context, "撤回消息失败");
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a942fd6d0a2b3b8d907651e29fb5bdf");
                                                }
                                            });
                                            return;
                                        }
                                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4976b4c6298a71a72f5e2243d2dbe0b5");
                                    }
                                }) != 0) {
                                    TaskScheduler.getInstance().runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public void run() {
                                            Object[] objArr = new Object[0];
                                            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                                            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8b60c4402bb8357716a2041f5172d84", 6917529027641081856L)) {
                                                ToastUtils.showToast(context, "撤回失败");
                                                return;
                                            }
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8b60c4402bb8357716a2041f5172d84");
                                        }
                                    });
                                    return;
                                }
                                return;
                            case COPY:
                                // Only text messages are copied, and other message types are
                                // ignored without notice.
                                if (baseMessage2 instanceof TextMessage) {
                                    UiUtils.copyToClipboard(context, ((TextMessage) baseMessage2).getText());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } else {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b834260beb86e26b02a8c50c70a77c8e");
                    }
                }
            };
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1e97e3f112a131442d48da1ff70844f");
        }
    }

    public static MessageTransferManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a87d3baf1d19882cf65fcaeae2a85e29", 6917529027641081856L)) {
            // The instance is created lazily, once. The second null check inside the class lock
            // keeps two threads from both constructing it.
            if (instance == null) {
                synchronized (MessageTransferManager.class) {
                    if (instance == null) {
                        ChatLogger.debug("IMUIManager.new IMUIManager");
                        instance = new MessageTransferManager();
                    }
                }
            }
            return instance;
        }
        return (MessageTransferManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a87d3baf1d19882cf65fcaeae2a85e29");
    }

    /**
     * Sends without touching addressing, and each call gets its own MessageDispatcher. The
     * returned value is the code from IMManager.
     */
    public int sendMessage(BaseMessage2 baseMessage2, boolean isResend) {
        Object[] objArr = {baseMessage2, Byte.valueOf(isResend ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d4cfe6e4bc1309051ef06c82dd84aee3", 6917529027641081856L)) {
            // Message types 2, 3, 4 and 8 are sent as MediaMessage
            switch (baseMessage2.getMsgType()) {
                case 2:
                case 3:
                case 4:
                case 8:
                    // The cast throws ClassCastException if a message of one of these types is not
                    // a MediaMessage.
                    return IMManager.getInstance().sendMediaMessage((MediaMessage) baseMessage2, isResend, new MessageDispatcher());
                default:
                    return IMManager.getInstance().sendMessage(baseMessage2, isResend, new MessageDispatcher());
            }
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4cfe6e4bc1309051ef06c82dd84aee3")).intValue();
    }

    public int sendMessageToSession(BaseMessage2 baseMessage2, boolean isResend) {
        Object[] objArr = {baseMessage2, Byte.valueOf(isResend ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3e593d63cb696293bea8dd01f7dbba6f", 6917529027641081856L)) {
            ArrayList<MessageListener> listeners = getListeners();
            // Every listener is asked, even after one has refused, because &= does not
            // short-circuit. A single false vetoes the send.
            boolean accepted = true;
            Iterator<MessageListener> it = listeners.iterator();
            while (it.hasNext()) {
                // This runs before the null check below, so the listeners are called even when the
                // message is null.
                accepted &= it.next().onMessageSent(baseMessage2);
            }
            SessionId sessionId = SessionManager2.getInstance().getSessionId();
            // Returns 10100 without sending when a listener vetoes, the message is null, or no
            // session is open.
            if (!accepted || baseMessage2 == null || sessionId == null) {
                return 10100;
            }
            // Addressing comes wholly from the current session and overwrites whatever the caller
            // set.
            baseMessage2.setToUid(sessionId.getChatId());
            baseMessage2.setChatId(sessionId.getChatId());
            baseMessage2.setCategory(sessionId.getCategory());
            baseMessage2.setPubCategory(sessionId.getPubCategory());
            baseMessage2.setChannel(sessionId.getChannel());
            // Categories 3 and 5 are addressed by peer uid with both app ids forced to 0. Category
            // 4 sets the peer uid and both app ids. Any other category sets only the app ids and
            // leaves the peer uid as it was.
            if (baseMessage2.getCategory() != 3 && baseMessage2.getCategory() != 5) {
                if (baseMessage2.getCategory() == 4) {
                    baseMessage2.setPeerAppId(sessionId.getPeerAppId());
                    baseMessage2.setPeerUid(sessionId.getPeerUid());
                    baseMessage2.setToAppId(sessionId.getPeerAppId());
                } else {
                    baseMessage2.setPeerAppId(sessionId.getPeerAppId());
                    baseMessage2.setToAppId(sessionId.getPeerAppId());
                }
            } else {
                baseMessage2.setPeerUid(sessionId.getPeerUid());
                baseMessage2.setPeerAppId((short) 0);
                baseMessage2.setToAppId((short) 0);
            }
            int sendMessage = sendMessage(baseMessage2, isResend);
            // Only a nonzero result is passed to listeners as a status change. A result of 0 is
            // returned without notifying them here.
            if (sendMessage != 0) {
                // This takes a fresh snapshot, so listeners added or removed since the veto loop
                // are the ones notified.
                Iterator<MessageListener> listenerIterator = getListeners().iterator();
                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onMessageStatusChanged(baseMessage2, sendMessage);
                }
            }
            return sendMessage;
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3e593d63cb696293bea8dd01f7dbba6f")).intValue();
    }

    public void addListener(MessageListener messageListener) {
        Object[] objArr = {messageListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4cb42e0c0bdfbd88bcc0caa8a98bb8a8", 6917529027641081856L)) {
            // All access to listeners is guarded by the list itself.
            synchronized (this.listeners) {
                // Duplicates are not filtered, so a listener added twice is notified twice.
                this.listeners.add(messageListener);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4cb42e0c0bdfbd88bcc0caa8a98bb8a8");
    }

    public void removeListener(MessageListener messageListener) {
        Object[] objArr = {messageListener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7f5cff77417a378fde2f3fb0a78f708", 6917529027641081856L)) {
            // Null is ignored. remove drops only the first matching entry, so a listener added
            // twice stays registered once.
            if (messageListener != null) {
                synchronized (this.listeners) {
                    this.listeners.remove(messageListener);
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7f5cff77417a378fde2f3fb0a78f708");
    }

    public ArrayList<MessageListener> getListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "162ba74e822003e094dd280759f9cf9d", 6917529027641081856L)) {
            synchronized (this.listeners) {
                // Returns a copy taken under the lock, so callers can iterate while other threads
                // add or remove listeners.
                ArrayList<MessageListener> arrayList = new ArrayList<>();
                arrayList.addAll(this.listeners);
                return arrayList;
            }
        }
        return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "162ba74e822003e094dd280759f9cf9d");
    }

    public void sendVoicemail(boolean notifyPeer, String id, String extra, VoicemailCallback callback) {
        Object[] objArr = {Byte.valueOf(notifyPeer ? (byte) 1 : (byte) 0), id, extra, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "840954ea2bca96bf7905a53b98d9e2aa", 6917529027641081856L)) {
            if (notifyPeer) {
                // The peer notice is sent before the voicemail itself, with the current session
                // type and no callback, so its outcome is not reported.
                IMManager.getInstance().sendVoicemailEvent(id, 11, SessionManager2.getInstance().getSessionType(), null);
            }
            IMManager.getInstance().sendVoicemail(id, extra, callback);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "840954ea2bca96bf7905a53b98d9e2aa");
    }

    public void queryVCard(long uid, short type, short appId, ImCallback<VCardInfo> imCallback) {
        Object[] objArr = {Long.valueOf(uid), Short.valueOf(type), Short.valueOf(appId), imCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1806463b0df15e467c2ba4acbd28d9e", 6917529027641081856L)) {
            // The type passes through ChatBridgeUtils.convertShort before it reaches VCard.create.
            queryVCardByInfo(VCard.create(uid, ChatBridgeUtils.convertShort(type), appId), imCallback);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1806463b0df15e467c2ba4acbd28d9e");
        }
    }

    /**
     * imCallback may be null, and both outcomes check it before use.
     */
    public void queryVCardByInfo(@NonNull VCard vCard, final ImCallback<VCardInfo> imCallback) {
        Object[] objArr = {vCard, imCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "121d876d16edc4dfbf70d829aaa4f9e4", 6917529027641081856L)) {
            VCardManager.getInstance().loadVCard(vCard, new ImCallback<VCardInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onFailure(int code, String message) {
                    Object[] objArr = {Integer.valueOf(code), message};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b6ed6a91ff374b012a2f720601d7cc5e", 6917529027641081856L)) {
                        if (imCallback != null) {
                            imCallback.onFailure(code, message);
                        }
                        ChatLogger.error("MessageTransferManger=>getVCard=>queryUIInfo=>code:" + code + ", message:" + message);
                        return;
                    }
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b6ed6a91ff374b012a2f720601d7cc5e");
                }

                @Override
                public void onSuccess(VCardInfo vCardInfo) {
                    Object[] objArr = {vCardInfo};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a06940b8ae0638e9486ad7b638e2565", 6917529027641081856L)) {
                        // onUInfoResult runs on every success whether or not a callback was given,
                        // so open chat views refresh as well. A failure reaches only the callback
                        // and the log.
                        if (imCallback != null) {
                            imCallback.onSuccess(vCardInfo);
                        } else {
                            ChatLogger.error("MessageTransferManger=>getVCard=>callback = null, uiinfo:" + (vCardInfo == null ? "" : vCardInfo.nickName));
                        }
                        MessageTransferManager.this.onUInfoResult(vCardInfo);
                        return;
                    }
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a06940b8ae0638e9486ad7b638e2565");
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "121d876d16edc4dfbf70d829aaa4f9e4");
        }
    }

    public void queryVCardByMessage(BaseMessage2 baseMessage2, final ImCallback<VCardInfo> imCallback) {
        Object[] objArr = {baseMessage2, imCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c280255cc2a3fb8d9b0712d72b09c9a3", 6917529027641081856L)) {
            VCardManager.getInstance().loadVCardForMessage(baseMessage2, new ImCallback<VCardInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onFailure(int code, String message) {
                    Object[] objArr = {Integer.valueOf(code), message};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28c8eb6967578dd33f88d7c74b7c53f4", 6917529027641081856L)) {
                        if (imCallback != null) {
                            imCallback.onFailure(code, message);
                        }
                        ChatLogger.error("MessageTransferManger=>getVCardByMessage=>queryUIInfoByMessage=>code:" + code + ", message:" + message);
                        return;
                    }
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28c8eb6967578dd33f88d7c74b7c53f4");
                }

                @Override
                public void onSuccess(VCardInfo vCardInfo) {
                    Object[] objArr = {vCardInfo};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e4966ef9a07205cedc854c207de09a41", 6917529027641081856L)) {
                        // This behaves like queryVCardByInfo, except that a missing callback is
                        // not logged.
                        if (imCallback != null) {
                            imCallback.onSuccess(vCardInfo);
                        }
                        MessageTransferManager.this.onUInfoResult(vCardInfo);
                        return;
                    }
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e4966ef9a07205cedc854c207de09a41");
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c280255cc2a3fb8d9b0712d72b09c9a3");
        }
    }

    /**
     * Returns the unread count of the session SessionManager2 currently holds, turning the
     * asynchronous querySession into a blocking call.
     */
    public int getCurrentUnReadMsgCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "468ac9fd317b1582b1ad02ae0850f990", 6917529027641081856L)) {
            // Starts at 0 so that a timeout reports no unread messages.
            final ValueHolder countHolder = new ValueHolder(0);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            IMManager.getInstance().querySession(SessionManager2.getInstance().getSessionId(), new IMManager.IntegerListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(Object result) {
                    handleResult((SessionEntry) result);
                }

                public void handleResult(SessionEntry sessionEntry) {
                    Object[] objArr = {sessionEntry};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11ff5d5c805ea8b9adba97f950daa04b", 6917529027641081856L)) {
                        // A missing session entry counts as zero unread.
                        if (sessionEntry == null) {
                            countHolder.set(0);
                        } else {
                            countHolder.set(Integer.valueOf(sessionEntry.getUnreadCount()));
                        }
                        countDownLatch.countDown();
                        return;
                    }
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11ff5d5c805ea8b9adba97f950daa04b");
                }
            });
            // Wait at most 500 ms for the unread count of the current session
            try {
                // Blocks the caller for up to 500 ms. The boolean from await is not checked, so on
                // timeout the method returns whatever countHolder holds at that moment, which is 0
                // unless the query has answered.
                countDownLatch.await(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait also yields 0 and is reported to monitoring rather than
                // rethrown.
                countHolder.set(0);
                MonitorStatistics.logException("imkit", "MessageTransferManager::getCurrentUnReadMsgCount", e);
            }
            return ((Integer) countHolder.get()).intValue();
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "468ac9fd317b1582b1ad02ae0850f990")).intValue();
    }

    public void removeSession(short key) {
        Object[] objArr = {Short.valueOf(key)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "286329e5e45ee24362d7547a4f34b5cd", 6917529027641081856L)) {
            // Removing a key that is not present does nothing.
            this.sessions.remove(Short.valueOf(key));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "286329e5e45ee24362d7547a4f34b5cd");
        }
    }

    public SessionInfoProvider getSession(short key) {
        Object[] objArr = {Short.valueOf(key)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2917aedcd22f8155f96d27fa8fa6896b", 6917529027641081856L)) {
            // Returns null when nothing is stored under key.
            return this.sessions.get(Short.valueOf(key));
        }
        return (SessionInfoProvider) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2917aedcd22f8155f96d27fa8fa6896b");
    }

    public long getCurrentUid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "197ba536d8ad050cddcb1ea6546d706c", 6917529027641081856L)) {
            return IMUIManager.getInstance().getCurrentUid();
        }
        return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "197ba536d8ad050cddcb1ea6546d706c")).longValue();
    }

    public void registerActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7a47d81f1d86acdee2fb7b3011c896e", 6917529027641081856L)) {
            IMUIManager.getInstance().registerActivity(activity);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7a47d81f1d86acdee2fb7b3011c896e");
        }
    }

    public void unregisterActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a2a63ee7df2be3654522e4c036b1c65", 6917529027641081856L)) {
            IMUIManager.getInstance().unregisterActivity(activity);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a2a63ee7df2be3654522e4c036b1c65");
        }
    }
}
