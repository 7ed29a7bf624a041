/*
 * Runs one chat screen between a shop and a user: it sends outgoing messages, loads history pages
 * and polling results, and passes push events on to the view. onCreate stores the conversation
 * identities, and every send and pull reads them, so onCreate must run first. onCreate also starts
 * the ParrotMessageQueue, which delivers incoming pulled and pushed messages to the view. Push
 * events reach this presenter only between onStart and onStop, because those methods add it to and
 * remove it from MessageDispatcher. Preview sends run on a single background thread, and onDestroy
 * shuts that thread down and stops the queue. The other requests (plus-panel functions, quick
 * replies, business card, robot status, contact edits) each make one MessageApi call and route its
 * callback into IView methods.
 */
package com.dianping.parrot.kit.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.models.BusinessCardDO;
import com.dianping.models.ImAccess;
import com.dianping.models.ImCommonResponseDO;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImMessageList;
import com.dianping.models.ImNativeOperateResponse;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImUserInfoDO;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.models.RobotAutoReplayStatuVO;
import com.dianping.models.UserInfoFiledDO;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.FunctionManager;
import com.dianping.parrot.kit.commons.function.EmptyFunction;
import com.dianping.parrot.kit.commons.function.ImageFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImMessageDataWrapper;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.parrot.parrotlib.ChatApiImpl;
import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.entity.PullMessage;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.impl.MessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the view through IChatPresenter, takes pushes from MessageDispatcher as a
 * MessageCallback, and acts as the PullCallback that pullMessage passes to sendPullWithListener.
 */
public class ChatPresenter implements IChatPresenter, MessageCallback, PullCallback<ImMessageList> {

    /**
     * Static, so all instances share it, and the anonymous callbacks below resolve this same field
     * in their own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only as the log tag in the functions-request failure path.
     */
    private String TAG = ChatPresenter.class.getSimpleName();

    // chatFunction type
    private int PHONE_NUMBER = 1;
    /**
     * These match the literal cases of doEdit: 1 checks the stored phone, 2 checks the stored
     * WeChat value, and 3 edits with no check.
     */
    private int WECHAT = 2;
    private int COMMENTS = 3;

    /**
     * The identity fields below are assigned only in onCreate and stay null before it; outgoing
     * messages and pull requests read them.
     */
    private String userId;
    private String shopId;
    private String shopName;
    private String shopLogo;
    private String userName;
    private String userLogo;
    private String source;
    /**
     * Passed to every pull request and to updateChatStatus.
     */
    private int chattype;

    private IView view;
    /**
     * Every network request in this class goes through this API instance.
     */
    private MessageApi data;
    /**
     * Cache for getBusinessCard, filled by its first successful request; later calls answer from
     * it with no request.
     */
    private BusinessCardDO businessCardDO;
    /**
     * Has a single thread, so preview sends run one at a time in the order they were queued.
     */
    private ExecutorService exec;
    /**
     * Holds incoming pulled and pushed messages and delivers them to the view through
     * ExecutorDelivery.
     */
    private ParrotMessageQueue messageQueue;
    /**
     * Optional listener told when a polling pull brought messages; it stays null until
     * setPollMessage is called.
     */
    private IPollMessage iPollMessage;
    /**
     * Builds the API, the executor and the queue, but the queue is not started here; onCreate
     * starts it.
     */
    public ChatPresenter(IView view) {
        // This guard appears in most methods: when PatchProxy.isSupport reports a redirect for the
        // method, accessDispatch handles the call and the original body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9418e340b5ecea9b0be4c43fa7d77950", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9418e340b5ecea9b0be4c43fa7d77950");
            return;
        }
        this.view = view;
        this.data = new ChatApiImpl();
        this.exec = Executors.newSingleThreadExecutor();
        messageQueue = new ParrotMessageQueue(new ExecutorDelivery(view));
    }

    public int getChattype() {
        return chattype;
    }

    /**
     * The getters return what onCreate stored, or null if it has not run.
     */
    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getShopId() {
        return this.shopId;
    }

    @Override
    public String getShopName() {
        return this.shopName;
    }

    @Override
    public String getShopLogo() {
        return this.shopLogo;
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public String getUserLogo() {
        return this.userLogo;
    }

    /**
     * Must run before sending or pulling, since both stamp or query with these fields.
     */
    @Override
    public void onCreate(String shopId, String userId, String shopName, String shopLogo, String userName, String userLogo, int chattype, String source) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, shopName, shopLogo, userName, userLogo, chattype, source}, this, changeQuickRedirect, false, "0a38f20b6735a3b18699d74b177a6cb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, shopName, shopLogo, userName, userLogo, chattype, source}, this, changeQuickRedirect, false, "0a38f20b6735a3b18699d74b177a6cb2");
            return;
        }
        this.userId = userId;
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopLogo = shopLogo;
        this.userName = userName;
        this.userLogo = userLogo;
        this.chattype = chattype;
        this.source = source;

        // Starts only after the fields are set, so deliveries happen for a fully initialised
        // conversation.
        messageQueue.start();
    }

    @Override
    public void sendMessages(Vector<BaseMessage> baseMessages) {
        if (PatchProxy.isSupport(new Object[]{baseMessages}, this, changeQuickRedirect, false, "7d1f66e4c502644ec444834ac885ef89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseMessages}, this, changeQuickRedirect, false, "7d1f66e4c502644ec444834ac885ef89");
            return;
        }
        // Each message goes through the preview path, so all of them appear in the view at once
        // and are then sent one by one on the executor in list order.
        for (BaseMessage message : baseMessages) {
            sendMessagePreview(message);
        }
    }

    /**
     * Unlike sendMessagePreview, this neither adds the message to the view nor uses the executor:
     * the send request is issued on the caller's thread with shouldCache false.
     */
    @Override
    public void sendMessage(final BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3b4814a2feb7d6289c9b9bf2ea651698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3b4814a2feb7d6289c9b9bf2ea651698");
            return;
        }
        // Stamps the conversation identities onto the message and marks it unread before it is
        // translated.
        message
                .peerId(userId)
                .selfId(shopId)
                .selfAvatar(shopLogo)
                .selfName(shopName)
                .setRead(false)
                .source(source);
        sendMessage(message, false, false);
    }

    /**
     * Does not stamp the message again, because it already carries its fields from the first send;
     * isReSend true tells SendCallBackImpl that this is a retry.
     */
    @Override
    public void reSendMessage(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a6bc992d7260e89b83cbc93e4df4a8f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a6bc992d7260e89b83cbc93e4df4a8f0");
            return;
        }
        sendMessage(message, true, false);
    }

    @Override
    public void sendMessagePreview(final BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a7cdaca73a1cbfd4d272d7ff44484d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a7cdaca73a1cbfd4d272d7ff44484d26");
            return;
        }
        // Stamped before view.addMessage so the displayed message already carries the sender
        // fields.
        message
                .peerId(userId)
                .selfId(shopId)
                .selfAvatar(shopLogo)
                .selfName(shopName)
                .setRead(false)
                .source(source);
        // The message is shown before the network round trip; SendCallBackImpl later reports the
        // outcome for this same object.
        view.addMessage(message);
        // execute on a shut-down executor throws RejectedExecutionException, so once onDestroy has
        // run the message stays in the view and no send is attempted.
        if (!exec.isShutdown()){
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a903c7fede08a2914443aaa2673d01b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a903c7fede08a2914443aaa2673d01b");
                        return;
                    }
                    // shouldCache is true only on this path, that is, for messages that were
                    // previewed in the view first.
                    sendMessage(message, false, true);
                }
            });
        }
    }

    /**
     * Converts the message with its own translator and sends it; the original message, the view
     * and both flags go to SendCallBackImpl so it can report the result for that message.
     */
    public void sendMessage(final BaseMessage message, boolean isReSend, boolean shouldCache) {
        if (PatchProxy.isSupport(new Object[]{message, Byte.valueOf(isReSend ? (byte) 1 : (byte) 0), Byte.valueOf(shouldCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fbcddacb6e6797ac710677a5d21c56b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, Byte.valueOf(isReSend ? (byte) 1 : (byte) 0), Byte.valueOf(shouldCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fbcddacb6e6797ac710677a5d21c56b8");
            return;
        }
        MessageTranslator translator = message.getTranslate();
        // A message with no translator cannot be converted, so it is dropped without any callback
        // or view update.
        if (translator == null)
            return;
        // The cast requires translateToSend to return a SenderMessage; any other type throws
        // ClassCastException here.
        SenderMessage sendMessage = (SenderMessage) translator.translateToSend(message);
        data.sendMessage(sendMessage, new SendCallBackImpl(message, view, isReSend, shouldCache));
    }

    /**
     * Requests one page of up to 10 messages around an anchor id; the result comes back to this
     * presenter's onReceive or onReceiveError.
     */
    @Override
    public void pullMessage(int status, boolean isShowEnd, boolean shouldSkipIMMessageIds, PullCallback.PullType pullType) {
        if (PatchProxy.isSupport(new Object[]{status, Byte.valueOf(isShowEnd ? (byte) 1 : (byte) 0), Byte.valueOf(shouldSkipIMMessageIds ? (byte) 1 : (byte) 0), pullType}, this, changeQuickRedirect, false, "b519bf12b01070254dab91fd6b51c242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, Byte.valueOf(isShowEnd ? (byte) 1 : (byte) 0), Byte.valueOf(shouldSkipIMMessageIds ? (byte) 1 : (byte) 0), pullType}, this, changeQuickRedirect, false, "b519bf12b01070254dab91fd6b51c242");
            return;
        }
        // Defaults to "0" so the request still goes out if the view throws while reading ids.
        String lastMessageIds = "0";
        try {
            // Anchor choice: with shouldSkipIMMessageIds it is "0"; with isShowEnd it is the
            // view's last id (the newest side); otherwise it is the first id (the older side). For
            // example, (false, true) anchors on the last message.
            lastMessageIds = shouldSkipIMMessageIds ? "0" : isShowEnd ? view.getLastMessageId() : view.getFirstMessageId();
        } catch (Exception e) {
        }
        // BellKit.appId must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        PullMessage pullMessage =
                PullMessage.build()
                        .appId(Integer.parseInt(BellKit.appId))
                        .lastMessageId(lastMessageIds)
                        .maxNum(10)
                        .shopId(shopId)
                        .status(status)
                        .userId(userId)
                        .isShowEnd(isShowEnd)
                        .setPullType(pullType)
                        .chattype(chattype)
                        .source(source);
        data.sendPullWithListener(pullMessage, this);
    }

    /**
     * Status 1, newest end, ids not skipped, and type POLLING; that type makes onReceive
     * acknowledge the messages and notify iPollMessage.
     */
    @Override
    public void pullNewMessage() {
        // 最新页从尾部拉取
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c38a1f8e02d885d5b7eab7354321ece0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c38a1f8e02d885d5b7eab7354321ece0");
            return;
        }
        pullMessage(1, true, false, PullType.POLLING);
    }

    @Override
    public void updateChatStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c98f9deb5da41751923b40ac9cb4bb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c98f9deb5da41751923b40ac9cb4bb0");
            return;
        }
        // Sends no callback, so the outcome is not reported here.
        data.sendWithTextsAndType(shopId, userId, chattype);
    }

    /**
     * Builds the plus-panel function list by matching BellKit's local functions against the groups
     * the server returns, then shows, fills or hides the plus button.
     */
    @Override
    public void doGetOnlineChatFunctions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3535f709f6b43968832404bf7b32e6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3535f709f6b43968832404bf7b32e6f");
            return;
        }
        data.sendWithTextsAndQueryCallback(shopId, userId, new GroupSendCallback() {

            @Override
            public void onSuccess(ImSendGroupDo[] imSendGroupDos) {
                if (PatchProxy.isSupport(new Object[]{imSendGroupDos}, this, changeQuickRedirect, false, "8763a92d1432dc33c68567c3b3c1b0e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{imSendGroupDos}, this, changeQuickRedirect, false, "8763a92d1432dc33c68567c3b3c1b0e6");
                    return;
                }
                // Set below when a matched function of type 17 or 36 asks for a pop.
                boolean mShowVoucherPop = false;
                boolean mShowShopPop = false;
                final List<IFunction> functions = new ArrayList<>();
                if (imSendGroupDos != null && imSendGroupDos.length > 0) {
                    List<IFunction> allFunctions = BellKit.getInstance().getFunctions();
                    if (allFunctions != null && allFunctions.size() > 0) {
                        // Outer loop over local functions and inner loop over server groups; a
                        // Cloneable function can match several groups, while any other function
                        // stops at its first match.
                        for (int i = 0; i < allFunctions.size(); i++) {
                            IFunction localFunction = allFunctions.get(i);
                            for (int index = 0; index < imSendGroupDos.length; index++) {
                                // Each group gets a fresh object from generate(), so every match
                                // adds a distinct entry; a null from generate() leaves
                                // localFunction null, and the remaining groups for that function
                                // are then skipped.
                                if (localFunction instanceof Cloneable) {
                                    localFunction = localFunction.generate();
                                }
                                if (localFunction == null) {
                                    continue;
                                }
                                // Reset before matching, so a non-Cloneable function that matches
                                // no group ends up hidden.
                                localFunction.setShow(false);
                                ImSendGroupDo imSendGroup = imSendGroupDos[index];
                                // Two kinds of match. A Picasso match is an always-show function
                                // backed by a server JS view. A local match needs equal type codes
                                // and a registered translator. The negated call makes the two
                                // kinds mutually exclusive.
                                boolean isPicassoFunction = isPicassoFunction(localFunction, imSendGroup);
                                boolean isLocalFunction = imSendGroup.imSendUnitType == localFunction.getType()
                                        && BellKit.getInstance().getTranslate(imSendGroup.imSendUnitType) != null && !isPicassoFunction(localFunction, imSendGroup);

                                // On a match the server's type, icon, description and JS view name
                                // override the local values, and the order is the group's index,
                                // so the panel follows the server's array order.
                                if (isPicassoFunction || isLocalFunction) {
                                    localFunction.setType(imSendGroup.imSendUnitType);
                                    localFunction.setRemoterIcon(imSendGroup.icon);
                                    localFunction.setName(imSendGroup.desc);
                                    localFunction.setJsVcName(imSendGroup.jsVcName);
                                    localFunction.setInfo(getShopId(), getUserId());
                                    localFunction.setShow(true);
                                    localFunction.setOrder(index);
                                    functions.add(localFunction);
                                    // A non-Cloneable function is a single shared object, so it is
                                    // added at most once.
                                    if (!(localFunction instanceof Cloneable)) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Nothing matched, so the plus button is hidden instead of opening an
                        // empty panel.
                        if (functions.size() == 0) {
                            view.hidePlus();
                        } else {
                            mShowVoucherPop = false;
                            mShowShopPop = false;

                            // Checks every matched function for a requested pop of type 17 or 36.
                            for (IFunction function : functions) {
                                if (function.getType() == 17 && function.isShowPop()) {
                                    mShowVoucherPop = true;
                                }
                                if (function.getType() == 36 && function.isShowPop()) {
                                    mShowShopPop = true;
                                }
                            }
                            // When both kinds request a pop, only showPopView(36) is called.
                            if (mShowShopPop) {
                                view.showPopView(36);
                            } else if (mShowVoucherPop) {
                                view.showPopView(17);
                            }
                            FunctionManager.getInstance().loadFunctionItem(functions);
                        }

                    }
                    // Runs whenever the server returned at least one group, including when BellKit
                    // had no functions or nothing matched.
                    view.releasePlusBtn();
                }
                // no function available: hide the plus button
                if (functions.size() == 0) {
                    view.hidePlus();
                }
            }

            @Override
            public void onFailure() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2c1f20d66df99bdf9c6f6e05879717c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2c1f20d66df99bdf9c6f6e05879717c");
                    return;
                }
                Log.e(TAG, "doGetOnlineChatFunctions  error");
                // 假如拉去失败 就把底部加号和 相册都显示出来
                List<IFunction> iFunctions = new ArrayList<>();
                iFunctions.add(new ImageFunction());
                FunctionManager.getInstance().loadFunctionItem(iFunctions);
                view.releasePlusBtn();
            }
        });
    }

    /**
     * True only when all four conditions hold, checked in order, so PicassoJsHelper.getJsFile is
     * consulted only after the cheaper checks pass.
     */
    private boolean isPicassoFunction(IFunction localFunction, ImSendGroupDo imSendGroup) {
        if (PatchProxy.isSupport(new Object[]{localFunction, imSendGroup}, this, changeQuickRedirect, false, "d9179596a987443a8466cd8014c4673d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{localFunction, imSendGroup}, this, changeQuickRedirect, false, "d9179596a987443a8466cd8014c4673d");
        }
        return localFunction.isAlwaysShow()
                && !TextUtils.isEmpty(imSendGroup.jsVcName)
                && BellKit.getInstance().getFunction(imSendGroup.imSendUnitType) instanceof EmptyFunction
                && !TextUtils.isEmpty(PicassoJsHelper.getJsFile(imSendGroup.jsVcName));
    }

    /**
     * Answers from businessCardDO when it is set; otherwise it requests the card for shopId,
     * caches a successful result, and forwards either outcome to callBack.
     */
    @Override
    public void getBusinessCard(final ReceiveCallback<BusinessCardDO> callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, "93ab74f2f5ef91c8b39fe7127e6492cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, "93ab74f2f5ef91c8b39fe7127e6492cf");
            return;
        }
        if (businessCardDO != null) {
            callBack.onReceive(businessCardDO);
        } else {
            data.sendWithText(shopId, new ReceiveCallback<BusinessCardDO>() {

                @Override
                public void onReceive(BusinessCardDO result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "65fb3c07f8c4b65bd55aefe223a500c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "65fb3c07f8c4b65bd55aefe223a500c4");
                        return;
                    }
                    // Cached before forwarding; errors are not cached, so a failed request is
                    // retried on the next call.
                    businessCardDO = result;
                    if (callBack != null) {
                        callBack.onReceive(result);
                    }
                }

                @Override
                public void onReceiveError(String error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "8cf74979aedc13f02910729d780cd7bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "8cf74979aedc13f02910729d780cd7bd");
                        return;
                    }
                    if (callBack != null) {
                        callBack.onReceiveError(error);
                    }
                }
            });
        }
    }

    /**
     * 请求快捷面板数据
     */
    @Override
    public void queryQuickReply(boolean getGroup) {
        // getGroup is passed unchanged to setFlagWithCallback; a result fills the quick-reply
        // panel, and an error leaves the panel as it was.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(getGroup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "90916e5185e93fccef90c3ae246edc62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(getGroup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "90916e5185e93fccef90c3ae246edc62");
            return;
        }
        data.setFlagWithCallback(getGroup, new ReceiveCallback<QuickReplyListDo>() {

            @Override
            public void onReceive(QuickReplyListDo quickReplyListDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "754bcfd057cf28945ed69f17414c7c0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "754bcfd057cf28945ed69f17414c7c0a");
                    return;
                }
                view.fillQuickLayout(quickReplyListDo);
            }

            @Override
            public void onReceiveError(String error) {

            }
        });
    }

    /**
     * Inserts a quick reply, then reloads the quick reply list.
     *
     * @param reply 快速回复的文字
     */
    @Override
    public void insertQuickReplay(String reply) {
        if (PatchProxy.isSupport(new Object[]{reply}, this, changeQuickRedirect, false, "2c3e5acc8b626967c3dfba96617bc408", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reply}, this, changeQuickRedirect, false, "2c3e5acc8b626967c3dfba96617bc408");
            return;
        }
        // On success the whole list is reloaded with queryQuickReply(true) rather than patched
        // locally; on error nothing is reloaded.
        data.cancelWithText(reply, new ReceiveCallback<QuickReplyOperateResultDo>() {

            @Override
            public void onReceive(QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "7be2fe2338461c212c9bd602cb5ac45f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, changeQuickRedirect, false, "7be2fe2338461c212c9bd602cb5ac45f");
                    return;
                }
                queryQuickReply(true);
            }

            @Override
            public void onReceiveError(String error) {

            }
        });
    }

    @Override
    public void getDespositPermission(ReceiveCallback<ImOrderPermissionDO> callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, "6ac7ca5d9e5a35bef5bd6b3a2086b27d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, "6ac7ca5d9e5a35bef5bd6b3a2086b27d");
            return;
        }
        // The caller's callback is passed straight through; this presenter does not handle the
        // result.
        data.refreshWithText(shopId, callBack);
    }

    @Override
    public void queryQuickReplyGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48d407cc78bd306e9280867065589cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48d407cc78bd306e9280867065589cfc");
            return;
        }
        // The group array goes to the view as received, null included; errors are dropped.
        data.clearWithCallback(new ReceiveCallback<QuickReplyGroupDO[]>() {
            @Override
            public void onReceive(QuickReplyGroupDO[] quickReplyGroupDOs) {
                if (PatchProxy.isSupport(new Object[]{quickReplyGroupDOs}, this, changeQuickRedirect, false, "3d5a49983ac14fb83fab298ab1a01f04", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyGroupDOs}, this, changeQuickRedirect, false, "3d5a49983ac14fb83fab298ab1a01f04");
                    return;
                }
                view.fillQuickGroupLayout(quickReplyGroupDOs);
            }

            @Override
            public void onReceiveError(String error) {

            }
        });
    }

    @Override
    public void getFiledList(String shopId, String userId) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId}, this, changeQuickRedirect, false, "e92a331bd9c6215ee3f8587d504ca0ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId}, this, changeQuickRedirect, false, "e92a331bd9c6215ee3f8587d504ca0ab");
            return;
        }
        // Uses the given ids, not the stored ones; a null array is ignored, so the popup menu
        // keeps its fields.
        data.sendWithTextsAndCallback(shopId, userId, new ReceiveCallback<UserInfoFiledDO[]>() {
            @Override
            public void onReceive(UserInfoFiledDO[] uifdos) {
                if (PatchProxy.isSupport(new Object[]{uifdos}, this, changeQuickRedirect, false, "5cd9d9eeccb0d3054de013ef21ee23c0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{uifdos}, this, changeQuickRedirect, false, "5cd9d9eeccb0d3054de013ef21ee23c0");
                    return;
                }
                if (uifdos != null) {
                    view.setPopupMenuFields(uifdos);
                }
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }


    @Override
    public void doEdit(final String shopid, final String userid, final int type, final String text) {
        if (PatchProxy.isSupport(new Object[]{shopid, userid, type, text}, this, changeQuickRedirect, false, "49927398737aa8ad90131aa86eacb1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopid, userid, type, text}, this, changeQuickRedirect, false, "49927398737aa8ad90131aa86eacb1b6");
            return;
        }
        // For types 1 and 2 the user's current info is fetched first: if the relevant field (phone
        // for 1, WeChat for 2) is empty it is written at once with quickEdit, otherwise the view
        // is asked via notifyIfNeedReplace. Type 3 writes directly, and any other type makes no
        // request.
        switch (type) {
            case 1:
                data.cancelWithTextsAndCallback(shopid, userid, new ReceiveCallback<ImUserInfoDO>() {
                    @Override
                    public void onReceive(ImUserInfoDO iuido) {
                        if (PatchProxy.isSupport(new Object[]{iuido}, this, changeQuickRedirect, false, "26c84270af549d1f6fc49787bb4db402", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{iuido}, this, changeQuickRedirect, false, "26c84270af549d1f6fc49787bb4db402");
                            return;
                        }
                        // A null iuido counts as no phone, so the edit goes ahead without asking.
                        if (iuido == null || iuido.phone == null || iuido.phone.length() == 0) {
                            quickEdit(shopid, userid, type, text);
                        } else {
                            view.notifyIfNeedReplace(shopid, userid, type, text);
                        }
                    }

                    @Override
                    public void onReceiveError(String error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "f473aa4ef17da760c9a8d32665861ca5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "f473aa4ef17da760c9a8d32665861ca5");
                            return;
                        }
                        view.notifyOnEditFailed(error);
                    }
                });
                break;
            case 2:
                data.cancelWithTextsAndCallback(shopid, userid, new ReceiveCallback<ImUserInfoDO>() {
                    @Override
                    public void onReceive(ImUserInfoDO iuido) {
                        if (PatchProxy.isSupport(new Object[]{iuido}, this, changeQuickRedirect, false, "0b3a414d19d81a19ce058f2458e0fa38", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{iuido}, this, changeQuickRedirect, false, "0b3a414d19d81a19ce058f2458e0fa38");
                            return;
                        }
                        if (iuido == null || iuido.weChat == null || iuido.weChat.length() == 0) {
                            quickEdit(shopid, userid, type, text);
                        } else {
                            view.notifyIfNeedReplace(shopid, userid, type, text);
                        }
                    }

                    @Override
                    public void onReceiveError(String error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "c0997504ddeb65e29e345770afc8aea5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "c0997504ddeb65e29e345770afc8aea5");
                            return;
                        }
                        view.notifyOnEditFailed(error);
                    }
                });
                break;
            case 3:
                quickEdit(shopid, userid, type, text);
                break;
        }
        // Runs right after the requests are issued, before any callback above has fired, and for
        // every type including unmatched ones.
        view.endEdit();
    }

    @Override
    public void getGrayStatus(int bizType, String bizId, String custId) {
        if (PatchProxy.isSupport(new Object[]{bizType, bizId, custId}, this, changeQuickRedirect, false, "f9b140efd4ec949e290e3d92d2291b9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizType, bizId, custId}, this, changeQuickRedirect, false, "f9b140efd4ec949e290e3d92d2291b9a");
            return;
        }
        // A result whose data evaluates true enables the gray policy; a null result or a false
        // value disables it, and an error leaves the policy unchanged.
        data.sendWithIdAndTexts(bizType, bizId, custId, new ReceiveCallback<ImCommonResponseDO>() {
            @Override
            public void onReceive(ImCommonResponseDO result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ab4abfae5442def0670bae1682e593df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ab4abfae5442def0670bae1682e593df");
                    return;
                }
                if (result != null && Boolean.valueOf(result.data)) {
                    view.setGrayPolicy(true);
                } else {
                    view.setGrayPolicy(false);
                }
            }

            @Override
            public void onReceiveError(String error) {

            }
        });
    }

    @Override
    public void queryRobotStatus(String shopid, String userid) {
        if (PatchProxy.isSupport(new Object[]{shopid, userid}, this, changeQuickRedirect, false, "69bb4c664a794474133fcc06237f7d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopid, userid}, this, changeQuickRedirect, false, "69bb4c664a794474133fcc06237f7d21");
            return;
        }
        // A null status is ignored; an error string is shown with showBlackDialog.
        data.refreshWithTextsAndCallback(shopid, userid, new ReceiveCallback<RobotAutoReplayStatuVO>() {
            @Override
            public void onReceive(RobotAutoReplayStatuVO vo) {
                if (PatchProxy.isSupport(new Object[]{vo}, this, changeQuickRedirect, false, "02d03125898df6993a40eccda1e31de0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{vo}, this, changeQuickRedirect, false, "02d03125898df6993a40eccda1e31de0");
                    return;
                }
                if (vo != null) {
                    view.showRobot(vo);
                }
            }

            @Override
            public void onReceiveError(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "affa6975739df58e5a9f79873b9b8012", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "affa6975739df58e5a9f79873b9b8012");
                    return;
                }
                view.showBlackDialog(error);
            }
        });
    }

    @Override
    public void updateRobotStatus(String shopId, String userId, final int status) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, status}, this, changeQuickRedirect, false, "f3558d7763c63424727e07e8f049a811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, status}, this, changeQuickRedirect, false, "f3558d7763c63424727e07e8f049a811");
            return;
        }
        // status is final because the callback hands it to updateRobot with false, which separates
        // this reply path from the push path in onStateSync that passes true.
        data.sendWithTextsTypeAndCallback(shopId, userId, status, new ReceiveCallback<ImNativeOperateResponse>() {

            @Override
            public void onReceive(ImNativeOperateResponse operateResponse) {
                if (PatchProxy.isSupport(new Object[]{operateResponse}, this, changeQuickRedirect, false, "42a5352343d685362146f4d10744f599", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{operateResponse}, this, changeQuickRedirect, false, "42a5352343d685362146f4d10744f599");
                    return;
                }
                if (operateResponse != null) {
                    view.updateRobot(operateResponse, status, false);
                }
            }

            @Override
            public void onReceiveError(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "0c963eb9709bf3ca30ce86ae87f74be6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "0c963eb9709bf3ca30ce86ae87f74be6");
                    return;
                }
                view.showBlackDialog(error);
            }
        });
    }

    @Override
    public void quickEdit(String shopid, String userid, final int type, String text) {
        if (PatchProxy.isSupport(new Object[]{shopid, userid, type, text}, this, changeQuickRedirect, false, "33f41e2e331b390da12f3f32a6de7a9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopid, userid, type, text}, this, changeQuickRedirect, false, "33f41e2e331b390da12f3f32a6de7a9c");
            return;
        }
        // A null response is ignored; errors reach the view through notifyOnEditFailed, the same
        // method doEdit uses.
        data.sendWithTextsTypeExtraAndCallback(shopid, userid, type, text, new ReceiveCallback<ImCommonResponseDO>() {
            @Override
            public void onReceive(ImCommonResponseDO icrdo) {
                if (PatchProxy.isSupport(new Object[]{icrdo}, this, changeQuickRedirect, false, "7135f820271789e441e3d0dc6c9a1cc7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{icrdo}, this, changeQuickRedirect, false, "7135f820271789e441e3d0dc6c9a1cc7");
                    return;
                }
                if (icrdo != null) {
                    view.notifyOnEditSucceed(icrdo);
                }
            }

            @Override
            public void onReceiveError(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "ca9f5475e729625c2ebe85f8762d3d48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "ca9f5475e729625c2ebe85f8762d3d48");
                    return;
                }
                view.notifyOnEditFailed(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06ddb9a86d388dec21ae8e0f67b7410f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06ddb9a86d388dec21ae8e0f67b7410f");
            return;
        }
        // shutdownNow discards queued preview sends and interrupts a running one, so messages
        // already shown but not yet sent are not sent.
        if (exec != null) {
            exec.shutdownNow();
        }
        // The dispatcher listener is not removed here; onStop does that.
        if (messageQueue != null) {
            messageQueue.stop();
        }
    }

    /**
     * Handles pull results: it ends the loading state, sets the next polling interval, queues the
     * messages, and applies the access and avatar data from the same result.
     */
    @Override
    public void onReceive(ImMessageList result, boolean isShowEnd, PullType pullType) {
        if (PatchProxy.isSupport(new Object[]{result, Byte.valueOf(isShowEnd ? (byte) 1 : (byte) 0), pullType}, this, changeQuickRedirect, false, "78585fe7e1f31cc9d590e9f2866a86a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, Byte.valueOf(isShowEnd ? (byte) 1 : (byte) 0), pullType}, this, changeQuickRedirect, false, "78585fe7e1f31cc9d590e9f2866a86a6");
            return;
        }
        view.onComplete();
        // A positive rangeTime from the server sets the interval; for example, 0 or a null result
        // falls back to PollingService.pollingTime.
        if (result != null && result.rangeTime > 0)
            view.resetPollingTime(result.rangeTime);
        else
            view.resetPollingTime(PollingService.pollingTime);

        if (result != null && result.messageList != null && result.messageList.length > 0) {
            List<ImMessageDataWrapper> messageList = ImMessageDataWrapper.toImMessageDataWrapperList(result.messageList, ImMessageDataWrapper.Type.NEW);
            // The wrapped batch and isShowEnd are handed to the queue, which delivers them to the
            // view through ExecutorDelivery.
            messageQueue.addAll(messageList, isShowEnd);
            // Only polling pulls acknowledge the batch with the joined message ids and notify
            // iPollMessage; history pages do neither.
            if (pullType == PullType.POLLING) {
                String imMessageListMsgId = ImMessageDataWrapper.getImMessageDataListsId(result.messageList);
                if (!TextUtils.isEmpty(imMessageListMsgId)) {
                    data.sendWithThreeTextsAndCallback(shopId, userId, imMessageListMsgId, null);
                    if (iPollMessage != null){
                        iPollMessage.hasPollMessage();
                    }
                }
            }
        }
        if (result != null) {
            ImAccess imAccess = result.imAccess;
            // displayType 1 shows the timeout tip, 0 clears access and removes the hint, and any
            // other value leaves the view unchanged.
            if (imAccess != null && imAccess.displayType == 1) {
                view.showTimeout(imAccess.accessTip, false);
            } else if (imAccess != null && imAccess.displayType == 0) {
                view.hasAccess(false);
                view.removeHintShow();
            }
        }
        //set avatar url
        if (result != null && result.messageList != null) {
            // Uses the first message with status 0 and a non-null jump URL; the break keeps later
            // messages from overriding it.
            for (ImMessageData imMessageData : result.messageList) {
                if (imMessageData != null && imMessageData.messageStatus == 0 && imMessageData.avatarJumpUrl != null) {
                    view.setAvatarJumpUrl(imMessageData.avatarJumpUrl);
                    break;
                }
            }
        }
    }

    @Override
    public void onReceiveError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "6edfe41c5263eb5be8da9c9fd37abf64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "6edfe41c5263eb5be8da9c9fd37abf64");
            return;
        }
        // Even on error the loading state ends and the interval resets to the default, so polling
        // continues.
        view.onComplete();
        view.resetPollingTime(PollingService.pollingTime);
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "303d9d880be893f445c5a79dbacf1e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "303d9d880be893f445c5a79dbacf1e40");
            return;
        }
        //remove current message callback
        MessageDispatcher.getInstance().removeListener(this);
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ade0767154bcafea4697dce8cecdafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ade0767154bcafea4697dce8cecdafe");
            return;
        }
        // set current message callback
        MessageDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onReceive(ImMessageData pushMessage) {
        if (PatchProxy.isSupport(new Object[]{pushMessage}, this, changeQuickRedirect, false, "e8b2989d185279dc9c6d6bbf68aade10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pushMessage}, this, changeQuickRedirect, false, "e8b2989d185279dc9c6d6bbf68aade10");
            return;
        }
        // Pushes for other conversations are ignored; the comparison calls equals on the pushed
        // ids, so they must be non-null.
        if (pushMessage.userId.equals(userId) && pushMessage.shopId.equals(shopId)) {
            MessageStatusPresenter.getInstance().getUnReadMessageNum();
            // Read before adding, so the queue learns whether the list was at its end before the
            // new message arrived.
            boolean isLastPosition = view.isLastPosition();
            messageQueue.add(new ImMessageDataWrapper(ImMessageDataWrapper.Type.NEW, pushMessage), isLastPosition);
            // Messages with status 1 are not acknowledged; any other status triggers an
            // acknowledgement of the single id, which is turned into a String by concatenation.
            if (pushMessage.messageStatus != 1) {
                data.sendWithThreeTextsAndCallback(shopId, userId, "" + pushMessage.messageIdStr, null);
            }
        }
    }

    @Override
    public void onRefresh(ImMessageData pushMessage) {
        if (PatchProxy.isSupport(new Object[]{pushMessage}, this, changeQuickRedirect, false, "7b2fc77689f2e770732091bfd6f6e11d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pushMessage}, this, changeQuickRedirect, false, "7b2fc77689f2e770732091bfd6f6e11d");
            return;
        }
        // A refresh for this chat is queued as type REFRESH with no position flag and no
        // acknowledgement.
        if (pushMessage.userId.equals(userId) && pushMessage.shopId.equals(shopId)) {
            // 刷新消息
            messageQueue.add(new ImMessageDataWrapper(ImMessageDataWrapper.Type.REFRESH, pushMessage));
        }
    }

    @Override
    public void onRead(String msgIds) {
        if (PatchProxy.isSupport(new Object[]{msgIds}, this, changeQuickRedirect, false, "6f49e8b508c1be996287fc4bee8c972b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msgIds}, this, changeQuickRedirect, false, "6f49e8b508c1be996287fc4bee8c972b");
            return;
        }
        // Expects a JSON object with a "msgIds" array; for example, {"msgIds":["a","b"]} leads to
        // updateReadStatusByIds(["a","b"]). A missing key or bad JSON is caught and printed, and
        // an empty array makes no view call.
        try {
            JSONObject jsonObject = new JSONObject(msgIds);
            JSONArray jSONArray = jsonObject.getJSONArray("msgIds");
            if (jSONArray != null && jSONArray.length() > 0) {
                String[] datas = new String[jSONArray.length()];
                for (int i = 0; i < jSONArray.length(); i++) {
                    datas[i] = jSONArray.getString(i);
                }
                view.updateReadStatusByIds(datas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStateSync(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "449fd4d25df8070226abfffa04fdcf2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "449fd4d25df8070226abfffa04fdcf2c");
            return;
        }
        // Inside this method the parameter data hides the MessageApi field. The payload's "data"
        // member is itself a JSON string, so it is parsed a second time. For example,
        // {"scene":"robotReplyStatus","data":"{\"robotStatus\":1}"} calls updateRobot(null, 1,
        // true). Other scenes are ignored, and any parse or type error is caught.
        try {
            JsonParser parser = new JsonParser();
            JsonObject dataObject = parser.parse(data).getAsJsonObject();
            String scene = dataObject.get("scene").getAsString();
            if ("robotReplyStatus".equals(scene)) {
                String dataStr = dataObject.get("data").getAsJsonPrimitive().getAsString();
                JsonObject data1 = parser.parse(dataStr).getAsJsonObject();
                int robotStatus = data1.get("robotStatus").getAsInt();
                view.updateRobot(null, robotStatus, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onReceive after a polling pull delivered messages and their ids were
     * acknowledged.
     */
    public interface IPollMessage {
        void hasPollMessage();
    }

    /**
     * Passing null stops the notifications, since onReceive checks for null before calling.
     */
    public void setPollMessage(IPollMessage iPollMessage) {
        this.iPollMessage = iPollMessage;
    }

}
