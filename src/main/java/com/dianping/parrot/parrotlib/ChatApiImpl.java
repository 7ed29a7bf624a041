/*
 * Implements the MessageApi operations as thin wrappers over remote calls: each method fills one
 * request model from com.dianping.apimodel, builds a MapiRequest and hands it to the mapi service
 * that the ParrotManager singleton exposes. An anonymous listener or callback then routes the
 * reply to the caller's callback, with the decoded model on success and the SimpleMsg content on
 * failure. Two of the methods only delegate to objects passed in and send nothing themselves.
 * Every method first asks PatchProxy whether a patch claims the call, and runs its own body only
 * when none does. No instance state is kept, so calls can come in any order; the only shared state
 * is the ParrotManager singleton.
 */
package com.dianping.parrot.parrotlib;

import com.dianping.apimodel.BusinessCardApi;
import com.dianping.apimodel.ChatGroupTypeApi;
import com.dianping.apimodel.ImUserChatConfigApi;
import com.dianping.apimodel.ImUserChatListApi;
import com.dianping.apimodel.MerchantGrayGetApi;
import com.dianping.apimodel.MessageReadUpdateApi;
import com.dianping.apimodel.OrderDepositPermissionApi;
import com.dianping.apimodel.QuickEditUserInfoApi;
import com.dianping.apimodel.QuickReplyDeleteApi;
import com.dianping.apimodel.QuickReplyGroupApi;
import com.dianping.apimodel.QuickReplyInsertApi;
import com.dianping.apimodel.QuickReplyListApi;
import com.dianping.apimodel.QuickReplyUpdateApi;
import com.dianping.apimodel.RobotAutoReplyStatusQueryApi;
import com.dianping.apimodel.RobotAutoReplyStatusUpdateApi;
import com.dianping.apimodel.SendGroupUnitsApi;
import com.dianping.apimodel.ShopChatBriefApi;
import com.dianping.apimodel.ShopChatGroupListApi;
import com.dianping.apimodel.UpdateChatStatusApi;
import com.dianping.apimodel.UserInfoFileListApi;
import com.dianping.apimodel.UserInfoGetApi;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.dataservice.mapi.MapiResponseListener;
import com.dianping.model.SimpleMsg;
import com.dianping.models.BusinessCardDO;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.IMSettingResult;
import com.dianping.models.ImCommonResponseDO;
import com.dianping.models.ImNativeOperateResponse;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImShopMessage;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ImUserChatItem;
import com.dianping.models.ImUserInfoDO;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.models.RobotAutoReplayStatuVO;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.models.UserInfoFiledDO;
import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.dianping.parrot.parrotlib.interfaces.PullRequester;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds no fields beyond the patch hook, so one instance can serve any number of concurrent
 * requests. Each reply is delivered through the listener object created for that single call.
 */
public class ChatApiImpl implements MessageApi {

    // Robust hot-fix hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Delegates the send to the message itself, so this class builds no request here. The message
     * object owns the transport and reports progress through the given SendStatusCallback.
     */
    @Override
    public void sendMessage(Message2 message, SendStatusCallback callback) {
        // Checks whether a patch handles this call, passing the arguments boxed in an Object[].
        // When it does, accessDispatch runs the patch and the else branch is skipped, so the
        // message is not sent twice.
        if (PatchProxy.isSupport(new Object[]{message, callback}, this, patchRedirect, false, "f9c9e1f5b4a6432e347378777ce1a0dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, callback}, this, patchRedirect, false, "f9c9e1f5b4a6432e347378777ce1a0dd");
        }
        else {
            // A null message would throw NullPointerException here, because nothing above checks
            // it.
            message.sendMessage(callback);
        }
    }

    /**
     * Like sendMessage, this only forwards: the PullRequester decides what to pull and calls back
     * through the PullCallback.
     */
    @Override
    public void sendPullWithListener(PullRequester pullRequester, PullCallback callback) {
        // The patch and the original body exclude each other through if/else, not through an early
        // return. The effect is the same, because nothing follows the else.
        if (PatchProxy.isSupport(new Object[]{pullRequester, callback}, this, patchRedirect, false, "0582c32139c590dc8483d27c66c8d160", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pullRequester, callback}, this, patchRedirect, false, "0582c32139c590dc8483d27c66c8d160");
        }
        else {
            pullRequester.sendPull(callback);
        }
    }

    /**
     * Fetches a page of user chat items whose window is set by size and startId. The whole
     * ImUserChatItem array goes to callback.onReceive unchanged, and no filtering or sorting
     * happens here.
     */
    @Override
    public void sendWithIdsAndCallback(int size, int startId, final ReceiveCallback callback) {
        // The int arguments are autoboxed to Integer inside the Object[] handed to PatchProxy, so
        // a patch receives them as objects in declared order: size, then startId, then callback.
        if (PatchProxy.isSupport(new Object[]{size, startId, callback}, this, patchRedirect, false, "ac8341ff501e521ffe6f7424978f494c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size, startId, callback}, this, patchRedirect, false, "ac8341ff501e521ffe6f7424978f494c");
            // The early return keeps the original request from being sent as well once a patch has
            // handled the call.
            return;
        }

        // A fresh model is built for each call, so paging values never carry over between calls.
        ImUserChatListApi chatListApi = new ImUserChatListApi();
        // size and startId are copied unchecked, so zero, negative or very large values reach the
        // request exactly as passed in.
        chatListApi.size = size;
        chatListApi.startId = startId;
        // The DISABLED option goes on the cachePolicy field here; other methods in this class put
        // the same constant on requestType or method instead.
        chatListApi.cachePolicy = MapiRequestOptions.DISABLED;

        // exec takes the built request and a listener whose onSuccess receives a typed array. That
        // is why the callback here gets ImUserChatItem[] rather than a single object.
        ParrotManager.getInstance().getMapiService().exec(chatListApi.buildRequest(), new MapiResponseListener<ImUserChatItem>() {

            // Each anonymous listener has its own hook, so its callback methods can be patched
            // apart from the outer method that created it.
            public static ChangeQuickRedirect patchRedirect;

            // On success the array is passed through as is; a null or empty array is forwarded
            // without a check.
            @Override
            public void onSuccess(MapiRequest<ImUserChatItem> imUserChatItemMapiRequest, ImUserChatItem[] imUserChatItems) {
                if (PatchProxy.isSupport(new Object[]{imUserChatItemMapiRequest, imUserChatItems}, this, patchRedirect, false, "4615e869ffe3ad88ea0eff10c126cd32", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{imUserChatItemMapiRequest, imUserChatItems}, this, patchRedirect, false, "4615e869ffe3ad88ea0eff10c126cd32");
                } else {
                    // A null callback is allowed: the request still goes out, and the result is
                    // then dropped without notice.
                    if (callback != null) {
                        callback.onReceive(imUserChatItems);
                    }
                }
            }

            // On failure only the content text of the SimpleMsg reaches the caller; the request
            // object and any other message fields are dropped.
            @Override
            public void onFailed(MapiRequest<ImUserChatItem> imUserChatItemMapiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{imUserChatItemMapiRequest, simpleMsg}, this, patchRedirect, false, "cf2e396064be0aa62156c9956261be7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{imUserChatItemMapiRequest, simpleMsg}, this, patchRedirect, false, "cf2e396064be0aa62156c9956261be7a");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Loads the user chat configuration with no parameters set. The reply reaches onReceive as a
     * single ImUserChatConfig, not as an array.
     */
    @Override
    public void sendWithCallback(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "8e1057681bac56b2f5368fdda99567dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "8e1057681bac56b2f5368fdda99567dd");
            return;
        }

        // Apart from the cache option, this model gets no parameters from the caller, so every
        // call builds the same request.
        ImUserChatConfigApi configApi = new ImUserChatConfigApi();
        configApi.cachePolicy = MapiRequestOptions.DISABLED;

        // A MapiResponseCallback delivers the reply as a plain Object. The inner class narrows it
        // to the expected model type before it calls the caller.
        ParrotManager.getInstance().getMapiService().exec(configApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            // Converts the untyped reply and forwards it, so the patchable logic lives in
            // onResult. A reply of another non-null type would throw ClassCastException here; a
            // null reply passes the cast and goes on to onReceive as null.
            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (ImUserChatConfig) apiResponse);
            }

            // Not an override but a helper called only from onRequestFinish. It gives a patch a
            // typed entry point for the success case.
            public void onResult(MapiRequest<ImUserChatConfig> apiRequest, ImUserChatConfig imUserChatConfig) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imUserChatConfig}, this, patchRedirect, false, "69d5cf770b83adf1693e6c0aacb81a27", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imUserChatConfig}, this, patchRedirect, false, "69d5cf770b83adf1693e6c0aacb81a27");
                } else {
                    if (callback != null) {
                        callback.onReceive(imUserChatConfig);
                    }
                }
            }

            // The failure path mirrors sendWithIdsAndCallback: only simpleMsg.content goes to
            // onReceiveError.
            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "613f28069c5e40caf7a3e8121cbdc661", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "613f28069c5e40caf7a3e8121cbdc661");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });
    }

    /**
     * Despite its name, this method fetches the shop chat brief and delivers an ImShopMessage; it
     * cancels nothing. sendWithTextsAndType also calls it with the result callback registered on
     * ParrotManager, which makes it the refresh step after a chat status change.
     */
    @Override
    public void cancelWithCallback(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "176dabdd56c76b32658a8b8b60bfa416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "176dabdd56c76b32658a8b8b60bfa416");
            return;
        }

        // No shop or user identifiers are set, so the brief is requested for whatever context the
        // request layer supplies.
        ShopChatBriefApi briefApi = new ShopChatBriefApi();
        briefApi.cachePolicy = MapiRequestOptions.DISABLED;

        // Each call sends a new request. Calling it twice in quick order leads to two deliveries
        // to the same callback, in the order the replies arrive.
        ParrotManager.getInstance().getMapiService().exec(briefApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The reply must be an ImShopMessage or null, or the cast throws before any
                // callback runs.
                onResult(apiRequest, (ImShopMessage) apiResponse);
            }

            public void onResult(MapiRequest<ImShopMessage> apiRequest, ImShopMessage imShopMessage) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imShopMessage}, this, patchRedirect, false, "6f1e6f94a36409510df236c616333878", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imShopMessage}, this, patchRedirect, false, "6f1e6f94a36409510df236c616333878");
                } else {
                    if (callback != null) {
                        callback.onReceive(imShopMessage);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "8c8450724f5a74798e22af002da35e57", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "8c8450724f5a74798e22af002da35e57");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });
    }

    /**
     * Requests group-send units for a shop and user pair. Unlike the other methods it reports
     * through a GroupSendCallback, whose success and failure hooks differ from ReceiveCallback.
     */
    @Override
    public void sendWithTextsAndQueryCallback(String shopId, String groupId, final GroupSendCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, groupId, callback}, this, patchRedirect, false, "9aa521fb33b562680290a873681ed63a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, groupId, callback}, this, patchRedirect, false, "9aa521fb33b562680290a873681ed63a");
            return;
        }

        // shopId and groupId are the only inputs; the groupId parameter fills the model's userId
        // field.
        SendGroupUnitsApi groupUnitsApi = new SendGroupUnitsApi();
        groupUnitsApi.cachePolicy = MapiRequestOptions.DISABLED;
        groupUnitsApi.shopId = shopId;
        groupUnitsApi.userId = groupId;
        // The request is built before exec so it can be typed as MapiRequest of ImSendGroupDo,
        // which matches the listener's type parameter.
        MapiRequest<ImSendGroupDo> request = groupUnitsApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseListener<ImSendGroupDo>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(MapiRequest<ImSendGroupDo> apiRequest, ImSendGroupDo[] apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "8af6cc72ce2dec97dc6213171fafef40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "8af6cc72ce2dec97dc6213171fafef40");
                } else {
                    if (callback != null) {
                        // The ImSendGroupDo array is passed to onSuccess unchanged, including when
                        // it is empty.
                        callback.onSuccess(apiResponse);
                    }
                }
            }

            @Override
            public void onFailed(MapiRequest<ImSendGroupDo> apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "2812bc2c43dba900aa8a1acd6bc9a405", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "2812bc2c43dba900aa8a1acd6bc9a405");
                } else {
                    if (callback != null) {
                        // onFailure takes no arguments, so the server message in simpleMsg is
                        // discarded and the caller learns only that the request failed.
                        callback.onFailure();
                    }
                }
            }
        });

    }

    /**
     * Updates a chat's status for the shop and user, where type becomes the chat type. The method
     * has no callback of its own: the reply only triggers a refresh of the shop brief.
     */
    @Override
    public void sendWithTextsAndType(String shopId, String groupId, int type) {
        if (PatchProxy.isSupport(new Object[]{shopId, groupId, type}, this, patchRedirect, false, "ceb64bb2104e84f5b3d1c9f703c3442f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, groupId, type}, this, patchRedirect, false, "ceb64bb2104e84f5b3d1c9f703c3442f");
            return;
        }

        UpdateChatStatusApi chatStatusApi = new UpdateChatStatusApi();
        // Here the DISABLED option is stored in requestType, not in cachePolicy.
        chatStatusApi.requestType = MapiRequestOptions.DISABLED;
        chatStatusApi.shopId = shopId;
        // As in sendWithTextsAndQueryCallback, the parameter named groupId is sent as the userId
        // field.
        chatStatusApi.userId = groupId;
        // type is copied as given; this class never validates or maps it.
        chatStatusApi.chatType = type;

        // Whatever the outcome, reload the shop messages for the registered result callback
        ParrotManager.getInstance().getMapiService().exec(chatStatusApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The reply is cast to SimpleMsg only to fit onResult's signature; onResult does
                // not read its contents.
                onResult(apiRequest, (SimpleMsg) apiResponse);
            }

            // Success and failure take the same path, so a status update that fails still triggers
            // the brief reload.
            public void onResult(MapiRequest<SimpleMsg> apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "bb959c4f777f59484876981be9ee4442", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "bb959c4f777f59484876981be9ee4442");
                } else {
                    // The callback is read from ParrotManager at reply time, not when the request
                    // was sent. A callback registered or replaced in between is the one that gets
                    // the refreshed brief.
                    ReceiveCallback previousReceivedCallback = ParrotManager.getInstance().getResultCallback();
                    if (previousReceivedCallback != null) {
                        // This second request is sent only after the status update has answered,
                        // so the brief reflects the server state once the update has been handled.
                        // With no registered callback, nothing more happens.
                        ChatApiImpl.this.cancelWithCallback(previousReceivedCallback);
                    }
                }
            }

            // On failure, simpleMsg is ignored and the same refresh runs as on success.
            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "d1f7827883adfeba218cc9ac4b1e9e38", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "d1f7827883adfeba218cc9ac4b1e9e38");
                } else {
                    // This repeats the lookup in onResult, so a failed update still gets a fresh
                    // brief when a result callback is registered.
                    ReceiveCallback previousReceivedCallback = ParrotManager.getInstance().getResultCallback();
                    if (previousReceivedCallback != null) {
                        ChatApiImpl.this.cancelWithCallback(previousReceivedCallback);
                    }
                }
            }
        });
    }

    /**
     * Fetches the business card for one shop and delivers a single BusinessCardDO.
     */
    @Override
    public void sendWithText(String shopId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, callback}, this, patchRedirect, false, "1d950ba145b07b36e0cc64b4632209a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, callback}, this, patchRedirect, false, "1d950ba145b07b36e0cc64b4632209a5");
            return;
        }

        // Only shopId and the cache option are set; a null shopId is put on the request unchecked.
        BusinessCardApi cardApi = new BusinessCardApi();
        cardApi.shopId = shopId;
        cardApi.cachePolicy = MapiRequestOptions.DISABLED;

        MapiRequest<BusinessCardDO> request = cardApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The cast requires a BusinessCardDO or null; any other reply type throws before
                // the caller is reached.
                onResult(apiRequest, (BusinessCardDO) apiResponse);
            }

            public void onResult(MapiRequest<BusinessCardDO> apiRequest, BusinessCardDO businessCardDO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, businessCardDO}, this, patchRedirect, false, "dff43961555aa90eca412aa117736723", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, businessCardDO}, this, patchRedirect, false, "dff43961555aa90eca412aa117736723");
                } else {
                    if (callback != null) {
                        callback.onReceive(businessCardDO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "88b383e10089a437db90d453a3ad7d07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "88b383e10089a437db90d453a3ad7d07");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Loads the quick-reply list, where flag chooses which request option is used. The reply is
     * one QuickReplyListDo object, not an array.
     */
    @Override
    public void setFlagWithCallback(boolean flag, final ReceiveCallback callback) {
        // A boolean has no object form in the dispatch array here, so it is boxed by hand as a
        // Byte: true becomes Byte 1 and false becomes Byte 0, and a patch must read it the same
        // way.
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, "a0620beebc797070a18b674d37728eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), callback}, this, patchRedirect, false, "a0620beebc797070a18b674d37728eb1");
            return;
        }

        QuickReplyListApi replyListApi = new QuickReplyListApi();

        // flag true stores DISABLED in requestType, and false stores NORMAL. For example,
        // setFlagWithCallback(false, cb) is the only path in this class that builds a request with
        // NORMAL.
        if (flag)
            replyListApi.requestType = MapiRequestOptions.DISABLED;
        else
            replyListApi.requestType = MapiRequestOptions.NORMAL;

        // The list request takes no other parameters, so the flag is the only thing that differs
        // between calls.
        MapiRequest<QuickReplyListDo> request = replyListApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // A null reply passes the cast and reaches onReceive as null, since this path has
                // no null check.
                onResult(apiRequest, (QuickReplyListDo) apiResponse);
            }

            public void onResult(MapiRequest<QuickReplyListDo> apiRequest, QuickReplyListDo quickReplyListDo) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, quickReplyListDo}, this, patchRedirect, false, "b703a330c12b7a7371bc52115bc53d45", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, quickReplyListDo}, this, patchRedirect, false, "b703a330c12b7a7371bc52115bc53d45");
                } else {
                    if (callback != null) {
                        callback.onReceive(quickReplyListDo);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "f24efcdfc10918b735673c20a19ada48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "f24efcdfc10918b735673c20a19ada48");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });
    }

    /**
     * Updates the quick reply identified by id, setting its name to text, and delivers the
     * operation result.
     */
    @Override
    public void sendWithIdAndText(int id, String text, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{id, text, callback}, this, patchRedirect, false, "2cd1d87e44837891949e8f579d2599e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, text, callback}, this, patchRedirect, false, "2cd1d87e44837891949e8f579d2599e6");
            return;
        }

        QuickReplyUpdateApi replyUpdateApi = new QuickReplyUpdateApi();
        // The DISABLED option is again placed on requestType for this update model.
        replyUpdateApi.requestType = MapiRequestOptions.DISABLED;
        // id and text go to quickReplyId and quickReplyName as given. For example, (7, "Thanks")
        // sends quickReplyId 7 with quickReplyName "Thanks".
        replyUpdateApi.quickReplyId = id;
        replyUpdateApi.quickReplyName = text;

        // The update, delete and insert quick-reply calls all produce a QuickReplyOperateResultDo,
        // so the caller handles one result type for all three.
        MapiRequest<QuickReplyOperateResultDo> request = replyUpdateApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (QuickReplyOperateResultDo) apiResponse);
            }

            // The callback gets the operation result object as the server returned it; this class
            // does not read any success flag from it.
            public void onResult(MapiRequest<QuickReplyOperateResultDo> apiRequest, QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "ab3fac4a6f0d92d67ee86672e9001518", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "ab3fac4a6f0d92d67ee86672e9001518");
                } else {
                    if (callback != null) {
                        callback.onReceive(quickReplyOperateResultDo);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "56665eac2ed2b1f745563ea33b795566", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "56665eac2ed2b1f745563ea33b795566");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Deletes the quick reply identified by id and delivers the QuickReplyOperateResultDo from the
     * server.
     */
    @Override
    public void sendWithIdAndCallback(int id, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{id, callback}, this, patchRedirect, false, "5b7d6071d54e9dc06b7158c2224cc5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, callback}, this, patchRedirect, false, "5b7d6071d54e9dc06b7158c2224cc5b3");
            return;
        }

        QuickReplyDeleteApi replyDeleteApi = new QuickReplyDeleteApi();
        replyDeleteApi.requestType = MapiRequestOptions.DISABLED;
        // Only the id is sent, so the delete is keyed on quickReplyId alone.
        replyDeleteApi.quickReplyId = id;

        MapiRequest<QuickReplyOperateResultDo> request = replyDeleteApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The delete result shares its model type with update and insert, so the same cast
                // and forward pattern applies.
                onResult(apiRequest, (QuickReplyOperateResultDo) apiResponse);
            }

            public void onResult(MapiRequest<QuickReplyOperateResultDo> apiRequest, QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "9a80acdff32d649424574aa490fe5a2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "9a80acdff32d649424574aa490fe5a2f");
                } else {
                    if (callback != null) {
                        callback.onReceive(quickReplyOperateResultDo);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "3c59c3a9adba7c337c849645daa1eba6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "3c59c3a9adba7c337c849645daa1eba6");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Despite its name, this method inserts a new quick reply named text, and the caller receives
     * the QuickReplyOperateResultDo.
     */
    @Override
    public void cancelWithText(String text, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{text, callback}, this, patchRedirect, false, "3a24afeb8f3b189622df50a32dba24bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, callback}, this, patchRedirect, false, "3a24afeb8f3b189622df50a32dba24bb");
            return;
        }

        // Only quickReplyName is set on this model: no cache option or requestType is assigned, so
        // those fields keep the model's own defaults.
        QuickReplyInsertApi replyInsertApi = new QuickReplyInsertApi();
        // A null or empty text is passed through without a check.
        replyInsertApi.quickReplyName = text;

        MapiRequest<QuickReplyOperateResultDo> request = replyInsertApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The cast to QuickReplyOperateResultDo must hold, or the exception comes before
                // the caller's callback runs.
                onResult(apiRequest, (QuickReplyOperateResultDo) apiResponse);
            }

            public void onResult(MapiRequest<QuickReplyOperateResultDo> apiRequest, QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "e022e1dab2d96e3defc4e0072dd21086", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, quickReplyOperateResultDo}, this, patchRedirect, false, "e022e1dab2d96e3defc4e0072dd21086");
                } else {
                    if (callback != null) {
                        callback.onReceive(quickReplyOperateResultDo);
                    }

                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "9bb182e741987b98c972c8fe1763383c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "9bb182e741987b98c972c8fe1763383c");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }

                }
            }
        });

    }

    /**
     * Queries order-deposit permission for a shop and delivers a single ImOrderPermissionDO.
     */
    @Override
    public void refreshWithText(String shopId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, callback}, this, patchRedirect, false, "67da5dc3a208eb1f3bb280ce2e33ffbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, callback}, this, patchRedirect, false, "67da5dc3a208eb1f3bb280ce2e33ffbd");
            return;
        }

        OrderDepositPermissionApi permissionApi = new OrderDepositPermissionApi();
        permissionApi.cachePolicy = MapiRequestOptions.DISABLED;
        // shopId is the only query parameter; permissions are looked up per shop.
        permissionApi.shopId = shopId;

        MapiRequest<ImOrderPermissionDO> request = permissionApi.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The reply must be an ImOrderPermissionDO or null before onResult can forward it.
                onResult(apiRequest, (ImOrderPermissionDO) apiResponse);
            }

            public void onResult(MapiRequest<ImOrderPermissionDO> apiRequest, ImOrderPermissionDO imOrderPermissionDO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imOrderPermissionDO}, this, patchRedirect, false, "53f1edd99954e4ee9f3506d2ac2aa8e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imOrderPermissionDO}, this, patchRedirect, false, "53f1edd99954e4ee9f3506d2ac2aa8e6");
                } else {
                    if (callback != null) {
                        callback.onReceive(imOrderPermissionDO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "a862978ceab1b40d203bb8b188e12548", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "a862978ceab1b40d203bb8b188e12548");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }

                }
            }
        });


    }

    /**
     * Marks messages as read for a shop and user, with the three strings mapped onto the model by
     * position. The caller receives the IMSettingResult.
     */
    @Override
    public void sendWithThreeTextsAndCallback(String shopId, String messageId, String lastMessageId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, messageId, lastMessageId, callback}, this, patchRedirect, false, "587abc09734fa3cabdaec1c5f45e2ea3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, messageId, lastMessageId, callback}, this, patchRedirect, false, "587abc09734fa3cabdaec1c5f45e2ea3");
            return;
        }

        MessageReadUpdateApi updateApi = new MessageReadUpdateApi();
        updateApi.cachePolicy = MapiRequestOptions.DISABLED;
        // The mapping does not follow the parameter names. For example, ("s1", "u9", "m42") sends
        // shopId "s1", userId "u9" and messageIds "m42": lastMessageId goes to messageIds, and
        // messageId goes to userId.
        updateApi.messageIds = lastMessageId;
        updateApi.shopId = shopId;
        updateApi.userId = messageId;

        // The request is typed to IMSettingResult, which matches the cast in onRequestFinish.
        MapiRequest<IMSettingResult> request = updateApi.buildRequest();

        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (IMSettingResult) apiResponse);
            }

            // The setting result is forwarded as is, so the caller must read any status it
            // carries.
            public void onResult(MapiRequest<IMSettingResult> apiRequest, IMSettingResult imSettingResult) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imSettingResult}, this, patchRedirect, false, "82491545e40d98a794081e1ea882ca25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imSettingResult}, this, patchRedirect, false, "82491545e40d98a794081e1ea882ca25");
                } else {
                    if (callback != null) {
                        callback.onReceive(imSettingResult);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "fd695692ea1128724c6bbcbf5bc9a0ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "fd695692ea1128724c6bbcbf5bc9a0ac");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Loads the chat group types and delivers the ChatGroupTypeDTO array to onReceive.
     */
    @Override
    public void refreshWithCallback(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "9df0bf17acc17607d99997c572ec32bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "9df0bf17acc17607d99997c572ec32bb");
            return;
        }

        ChatGroupTypeApi chatGroupTypeApi = new ChatGroupTypeApi();
        // The DISABLED option goes on requestType for this model, not on cachePolicy.
        chatGroupTypeApi.requestType = MapiRequestOptions.DISABLED;

        MapiRequest<ChatGroupTypeDTO> request = chatGroupTypeApi.buildRequest();
        // This is a listener, so the reply arrives as an array, not as one object to cast.
        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseListener<ChatGroupTypeDTO>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(MapiRequest<ChatGroupTypeDTO> apiRequest, ChatGroupTypeDTO[] chatGroupTypeDTOS) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, chatGroupTypeDTOS}, this, patchRedirect, false, "696e7c187ea0649bb141ae02184735ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, chatGroupTypeDTOS}, this, patchRedirect, false, "696e7c187ea0649bb141ae02184735ba");
                } else {
                    if (callback != null) {
                        // The array reaches the callback unchecked; a null or empty array is
                        // forwarded unchanged.
                        callback.onReceive(chatGroupTypeDTOS);
                    }
                }
            }

            @Override
            public void onFailed(MapiRequest<ChatGroupTypeDTO> apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "26c844fd265e2f114cd00c85a07a43f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "26c844fd265e2f114cd00c85a07a43f9");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Loads one slice of the shop chat groups of the given groupType, with limit and offset copied
     * to the request, and delivers ShopChatGroupItemDo[].
     */
    @Override
    public void sendWithGroupTypeAndCallback(int groupType, int limit, int offset, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{groupType, limit, offset, callback}, this, patchRedirect, false, "b243291a821ab82b6b8b48e991c81ee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{groupType, limit, offset, callback}, this, patchRedirect, false, "b243291a821ab82b6b8b48e991c81ee9");
            return;
        }

        ShopChatGroupListApi groupListApi = new ShopChatGroupListApi();
        // limit and offset are passed through with no range check, so zero or negative values
        // reach the server exactly as given.
        groupListApi.limit = limit;
        groupListApi.offset = offset;
        groupListApi.chatGroupType = groupType;
        groupListApi.cachePolicy = MapiRequestOptions.DISABLED;

        // The request is typed to ShopChatGroupItemDo, which matches the listener's type parameter
        // on the next call.
        MapiRequest<ShopChatGroupItemDo> request = groupListApi.buildRequest();

        ParrotManager.getInstance().getMapiService().exec(request, new MapiResponseListener<ShopChatGroupItemDo>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(MapiRequest<ShopChatGroupItemDo> apiRequest, ShopChatGroupItemDo[] apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "5300902d7e0959874b41a9b4f4e9bb90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "5300902d7e0959874b41a9b4f4e9bb90");
                } else {
                    if (callback != null) {
                        // The whole page array goes to onReceive; joining pages together is up to
                        // the caller.
                        callback.onReceive(apiResponse);
                    }
                }
            }

            @Override
            public void onFailed(MapiRequest<ShopChatGroupItemDo> apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "8ce200ff4034aa8daf897623f91f4e76", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "8ce200ff4034aa8daf897623f91f4e76");
                } else {
                    if (callback != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }
        });

    }

    /**
     * Despite its name, this method loads the quick-reply groups and delivers a QuickReplyGroupDO
     * array; it clears nothing.
     */
    @Override
    public void clearWithCallback(final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "eb3cdbd82b62b34c26d6ca70af6807e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "eb3cdbd82b62b34c26d6ca70af6807e7");
            return;
        }

        QuickReplyGroupApi groupApi = new QuickReplyGroupApi();
        // No parameters besides the DISABLED requestType are set, so each call sends the same
        // request.
        groupApi.requestType = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(groupApi.buildRequest(), new MapiResponseListener<QuickReplyGroupDO>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(MapiRequest<QuickReplyGroupDO> apiRequest, QuickReplyGroupDO[] apiResponse) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "7f713182720e664764a926464ac13d46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, apiResponse}, this, patchRedirect, false, "7f713182720e664764a926464ac13d46");
                } else {
                    if (callback != null) {
                        // The group array is forwarded unchecked, including when it is null or
                        // empty.
                        callback.onReceive(apiResponse);
                    }
                }
            }

            // Unlike every other callback in this class, this failure handler has no PatchProxy
            // check, so a patch on this listener can replace only onSuccess.
            @Override
            public void onFailed(MapiRequest<QuickReplyGroupDO> apiRequest, SimpleMsg simpleMsg) {
                if (callback != null) {
                    callback.onReceiveError(simpleMsg.content);
                }
            }
        });

    }

    /**
     * Loads the user info fields for a shop and user; the query parameter fills userId. Results
     * arrive as a UserInfoFiledDO array.
     */
    @Override
    public void sendWithTextsAndCallback(String shopId, String query, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, query, callback}, this, patchRedirect, false, "b2a93d914479276f1cb69abbbcf6449a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, query, callback}, this, patchRedirect, false, "b2a93d914479276f1cb69abbbcf6449a");
            return;
        }

        UserInfoFileListApi fileListApi = new UserInfoFileListApi();
        fileListApi.shopId = shopId;
        fileListApi.userId = query;
        // The DISABLED option is stored in the model's method field here.
        fileListApi.method = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(fileListApi.buildRequest(), new MapiResponseListener<UserInfoFiledDO>() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(MapiRequest<UserInfoFiledDO> apiRequest, UserInfoFiledDO[] userInfoFiledDOS) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, userInfoFiledDOS}, this, patchRedirect, false, "e862bfad747e09f0b179c0d08a21b09e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, userInfoFiledDOS}, this, patchRedirect, false, "e862bfad747e09f0b179c0d08a21b09e");
                } else {
                    // Both the callback and the array must be non-null. When the server returns a
                    // null array, neither onReceive nor onReceiveError runs, so the caller gets no
                    // signal at all.
                    if (callback != null && userInfoFiledDOS != null) {
                        callback.onReceive(userInfoFiledDOS);
                    }
                }
            }

            @Override
            public void onFailed(MapiRequest<UserInfoFiledDO> apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "9bdc6fb853b04e464040c518033a813d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "9bdc6fb853b04e464040c518033a813d");
                } else {
                    // A null simpleMsg is also dropped without a callback, which avoids reading
                    // content from a missing message.
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }

    /**
     * Edits one user info item for a shop and user, where type says which item and content gives
     * the new text. The caller receives an ImCommonResponseDO.
     */
    @Override
    public void sendWithTextsTypeExtraAndCallback(String shopId, String userId, int type, String content, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, type, content, callback}, this, patchRedirect, false, "30a730e02bcea742924b686afdf54494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, type, content, callback}, this, patchRedirect, false, "30a730e02bcea742924b686afdf54494");
            return;
        }

        QuickEditUserInfoApi editUserInfoApi = new QuickEditUserInfoApi();
        // As in the user info list call, DISABLED goes on the method field.
        editUserInfoApi.method = MapiRequestOptions.DISABLED;
        editUserInfoApi.shopId = shopId;
        editUserInfoApi.userId = userId;
        editUserInfoApi.type = type;
        // content is sent as the text field; neither type nor content is checked here.
        editUserInfoApi.text = content;

        ParrotManager.getInstance().getMapiService().exec(editUserInfoApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (ImCommonResponseDO) apiResponse);
            }

            public void onResult(MapiRequest<ImCommonResponseDO> apiRequest, ImCommonResponseDO imCommonResponseDO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imCommonResponseDO}, this, patchRedirect, false, "a8c6ffb39bd3ab26cf6a806e63b3c79a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imCommonResponseDO}, this, patchRedirect, false, "a8c6ffb39bd3ab26cf6a806e63b3c79a");
                } else {
                    // A null response is dropped along with a null callback, so the caller hears
                    // nothing in that case.
                    if (callback != null && imCommonResponseDO != null) {
                        callback.onReceive(imCommonResponseDO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "848f4aaa208d7a2078fc777c29da765f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "848f4aaa208d7a2078fc777c29da765f");
                } else {
                    // The failure path needs a non-null simpleMsg before it reads content;
                    // otherwise the failure is dropped without notice.
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }

    /**
     * Despite its name, this method fetches one user's info for a shop and delivers an
     * ImUserInfoDO; it cancels nothing.
     */
    @Override
    public void cancelWithTextsAndCallback(String shopId, String userId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, callback}, this, patchRedirect, false, "e24b98d02ba251224b0f73a1c60849cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, callback}, this, patchRedirect, false, "e24b98d02ba251224b0f73a1c60849cf");
            return;
        }

        UserInfoGetApi infoGetApi = new UserInfoGetApi();
        infoGetApi.shopId = shopId;
        infoGetApi.userId = userId;
        // The cache option is written to method, matching the other user info calls above.
        infoGetApi.method = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(infoGetApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (ImUserInfoDO) apiResponse);
            }

            public void onResult(MapiRequest<ImUserInfoDO> apiRequest, ImUserInfoDO imUserInfoDO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imUserInfoDO}, this, patchRedirect, false, "833eed7468770b217a253dc086fb4c18", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imUserInfoDO}, this, patchRedirect, false, "833eed7468770b217a253dc086fb4c18");
                } else {
                    // The callback runs only when both it and the decoded ImUserInfoDO are
                    // non-null.
                    if (callback != null && imUserInfoDO != null) {
                        callback.onReceive(imUserInfoDO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "87bae5b29549287a43111558bb222eec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "87bae5b29549287a43111558bb222eec");
                } else {
                    // A failure with a null simpleMsg leaves the caller without any notification.
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }

    /**
     * Queries the robot auto-reply status for a shop and user and delivers a
     * RobotAutoReplayStatuVO.
     */
    @Override
    public void refreshWithTextsAndCallback(String shopId, String userId, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, callback}, this, patchRedirect, false, "1b7ff7afd87b2603dc8e0190438ccd7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, callback}, this, patchRedirect, false, "1b7ff7afd87b2603dc8e0190438ccd7f");
            return;
        }

        RobotAutoReplyStatusQueryApi queryApi = new RobotAutoReplyStatusQueryApi();
        // shopId is sent as merchantId and userId as imClientId; the robot calls use these field
        // names instead of shopId and userId.
        queryApi.merchantId = shopId;
        queryApi.imClientId = userId;
        queryApi.cachePolicy = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(queryApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The reply must be a RobotAutoReplayStatuVO or null, or the cast throws before
                // the null checks in onResult.
                onResult(apiRequest, (RobotAutoReplayStatuVO) apiResponse);
            }

            public void onResult(MapiRequest<RobotAutoReplayStatuVO> apiRequest, RobotAutoReplayStatuVO robotAutoReplayStatuVO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, robotAutoReplayStatuVO}, this, patchRedirect, false, "d0e6db74433b6fff46b7d94e06dacea7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, robotAutoReplayStatuVO}, this, patchRedirect, false, "d0e6db74433b6fff46b7d94e06dacea7");
                } else {
                    // A null status object is not forwarded, so the caller cannot tell an empty
                    // reply from a request still in flight.
                    if (callback != null && robotAutoReplayStatuVO != null) {
                        callback.onReceive(robotAutoReplayStatuVO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "60c3fef104f2b1f257e302c6fcb00f6e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "60c3fef104f2b1f257e302c6fcb00f6e");
                } else {
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }

    /**
     * Sets the robot auto-reply status for a shop and user to status, and delivers the
     * ImNativeOperateResponse.
     */
    @Override
    public void sendWithTextsTypeAndCallback(String shopId, String userId, int status, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shopId, userId, status, callback}, this, patchRedirect, false, "b7e229a7510f55fb5c5bb1e87411c928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopId, userId, status, callback}, this, patchRedirect, false, "b7e229a7510f55fb5c5bb1e87411c928");
            return;
        }

        RobotAutoReplyStatusUpdateApi updateApi = new RobotAutoReplyStatusUpdateApi();
        updateApi.merchantId = shopId;
        // The ids map as in refreshWithTextsAndCallback: shopId becomes merchantId and userId
        // becomes imClientId.
        updateApi.imClientId = userId;
        // status is sent as given; this method does not restrict it to any set of values.
        updateApi.status = status;
        updateApi.cachePolicy = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(updateApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                onResult(apiRequest, (ImNativeOperateResponse) apiResponse);
            }

            public void onResult(MapiRequest<ImNativeOperateResponse> apiRequest, ImNativeOperateResponse imNativeOperateResponse) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imNativeOperateResponse}, this, patchRedirect, false, "8effa1d6017ab40f1046f07bac9a37a4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imNativeOperateResponse}, this, patchRedirect, false, "8effa1d6017ab40f1046f07bac9a37a4");
                } else {
                    // Both the callback and the response must be non-null before onReceive runs.
                    if (callback != null && imNativeOperateResponse != null) {
                        callback.onReceive(imNativeOperateResponse);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "67c6e3f4ab9ad40fa38e22faa08c9a04", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "67c6e3f4ab9ad40fa38e22faa08c9a04");
                } else {
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }

    /**
     * Queries a merchant setting through MerchantGrayGetApi, with the arguments mapped onto fields
     * whose names differ from the parameters. The caller receives an ImCommonResponseDO.
     */
    @Override
    public void sendWithIdAndTexts(int id, String text, String name, final ReceiveCallback callback) {
        if (PatchProxy.isSupport(new Object[]{id, text, name, callback}, this, patchRedirect, false, "0711dbacce4cc7cfa870101ea5b8a036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, text, name, callback}, this, patchRedirect, false, "0711dbacce4cc7cfa870101ea5b8a036");
            return;
        }

        MerchantGrayGetApi grayGetApi = new MerchantGrayGetApi();
        grayGetApi.shopId = text;
        grayGetApi.type = name;
        // For example, (2, "s1", "t") sends clientType 2, shopId "s1" and type "t": text becomes
        // shopId, name becomes type, and id becomes clientType.
        grayGetApi.clientType = id;
        // DISABLED is placed on the model's method field, as in the user info calls.
        grayGetApi.method = MapiRequestOptions.DISABLED;

        ParrotManager.getInstance().getMapiService().exec(grayGetApi.buildRequest(), new MapiResponseCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRequestFinish(MapiRequest apiRequest, Object apiResponse) {
                // The same ImCommonResponseDO type as the user info edit call is expected here,
                // and the cast fails for any other non-null reply.
                onResult(apiRequest, (ImCommonResponseDO) apiResponse);
            }

            public void onResult(MapiRequest<ImCommonResponseDO> apiRequest, ImCommonResponseDO imCommonResponseDO) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, imCommonResponseDO}, this, patchRedirect, false, "d987f64141cf97d5e129df9446f77cb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, imCommonResponseDO}, this, patchRedirect, false, "d987f64141cf97d5e129df9446f77cb3");
                } else {
                    // A null response is dropped, so onReceive only ever gets a non-null
                    // ImCommonResponseDO.
                    if (callback != null && imCommonResponseDO != null) {
                        callback.onReceive(imCommonResponseDO);
                    }
                }
            }

            @Override
            public void onRequestFailed(MapiRequest apiRequest, SimpleMsg simpleMsg) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "d49817f0ecdd95b320fde139fe4306d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, simpleMsg}, this, patchRedirect, false, "d49817f0ecdd95b320fde139fe4306d7");
                } else {
                    // As in the other checked failure paths, a null simpleMsg leads to no callback
                    // at all.
                    if (callback != null && simpleMsg != null) {
                        callback.onReceiveError(simpleMsg.content);
                    }
                }
            }

        });
    }
}
