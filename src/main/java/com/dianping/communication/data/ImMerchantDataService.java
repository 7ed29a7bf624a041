/*
 * Sends merchant-side IM requests through the MAPI service held by ParrotManager and reports each
 * outcome to a DataResultCallback. The constructor fixes one endpoint URL per operation; every
 * public method picks its URL, adds its arguments and passes the request to executeRequest. There
 * an anonymous ProgressCallback routes a finished request through handleFinish to deliverResult
 * and a failed one through handleFailed to deliverError. The URL fields are set only in the
 * constructor, so requests share no changing state and may be issued in any order.
 */
package com.dianping.communication.data;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.ResultProvider;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each call appends its query parameters to a stored URL, builds the request with MapiRequestOptions.DISABLED and
 * hands it to executeRequest. The callback may be null, in which case the request is still sent
 * but its outcome is dropped.
 */
public class ImMerchantDataService implements ImMerchantDataApi {

    /**
     * Passed to every PatchProxy guard in this class's own methods. The anonymous ProgressCallback
     * in executeRequest declares a field with the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Endpoint URLs, assigned only in the constructor and never reassigned; the request methods
     * read them to build each request URL.
     */
    private String replyRateSummaryUrl;
    private String agreementQueryUrl;
    private String agreementSignUrl;
    private String autoReplySettingUrl;
    private String addBlacklistUrl;
    private String removeBlacklistUrl;
    private String chatGroupTypeUrl;
    private String shopChatHintUrl;
    private String surveyShowUrl;
    private String onlineStatusQueryUrl;
    private String onlineStatusChangeUrl;
    private String showTransferUrl;
    private String inputRecommendUrl;

    /**
     * knowledgeTypeUrl serves updateKnowledgeType and knowledgeEditUrl serves editKnowledge, the
     * one public request method not declared by ImMerchantDataApi.
     */
    private String knowledgeTypeUrl;
    private String knowledgeEditUrl;

    public ImMerchantDataService() {
        // Same guard heads every method here: when PatchProxy.isSupport accepts the call,
        // PatchProxy.accessDispatch receives the arguments and the body below is skipped. In the
        // constructor that return happens before any URL field is assigned, so all of them stay
        // null.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "597096b4fec145417b451388b659171b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "597096b4fec145417b451388b659171b");
            return;
        }

        // Every URL is the value of ParrotManager.getInstance().getBaseUrl() plus a fixed path. The
        // value is read once here, so a later change to it does not reach an existing instance.
        replyRateSummaryUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/replyrate/summary.bin";
        agreementQueryUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/imagreementsignquery.bin";
        agreementSignUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/imagreementsigninsert.bin";
        autoReplySettingUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/mapi/autoreply/settingpopup.bin";
        addBlacklistUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shopaddblacklist.bin";
        removeBlacklistUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shopremoveblacklist.bin";
        chatGroupTypeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchatgrouptype.bin";
        shopChatHintUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchathint.bin";
        surveyShowUrl = ParrotManager.getInstance().getBaseUrl() + "/merchant/im/survey/show.bin";
        onlineStatusQueryUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/onlinestatus/load.bin";
        onlineStatusChangeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/onlinestatus/change.bin";
        showTransferUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/chatgroupassign/showtransfer.bin";
        inputRecommendUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/merchant/queryinputrecommend.bin";

        knowledgeTypeUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/knowledge/queryupdateknowledgetype.bin";
        knowledgeEditUrl = ParrotManager.getInstance().getBaseUrl() + "/dzim/consult/reply/knowledge/editknowledgenative.bin";
    }

    /**
     * Sends the stored URL as is, with no query string; the callback receives whatever
     * deliverResult or deliverError produces.
     */
    @Override
    public void queryReplyRateSummary(DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "b673e546d63882698829ea67a67ab7cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "b673e546d63882698829ea67a67ab7cd");
            return;
        }

        MapiRequest request = MapiRequests.create(replyRateSummaryUrl, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    /**
     * Only the typed answer is encoded; intentId and imMerchantId are appended as given, so the
     * caller must pass values that are already safe inside a query string.
     */
    @Override
    public void updateKnowledgeType(String inputanswer, String intentId, String imMerchantId, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{inputanswer, intentId, imMerchantId, callback}, this, quickRedirect, false, "2577542b2a5f9b5f1a0f6f4117ed71bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputanswer, intentId, imMerchantId, callback}, this, quickRedirect, false, "2577542b2a5f9b5f1a0f6f4117ed71bb");
            return;
        }

        // Arguments are concatenated into the query, and Java turns a null into the text "null",
        // e.g. "?inputanswer=null&intentid=12". Every URL built in this class follows this rule;
        // typed text (inputanswer, answer, inputmessage) is percent-encoded first, a null staying
        // "null".
        String url = knowledgeTypeUrl + "?inputanswer=" + Uri.encode(inputanswer) + "&intentid=" + intentId + "&immerchantid=" + imMerchantId;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    /**
     * Not part of ImMerchantDataApi, so callers need an ImMerchantDataService reference to reach
     * it. Five parameters plus the callback go into one URL.
     */
    public void editKnowledge(String intentId, String intentName, String inputMessage, String answer, String imMerchantId, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{intentId, intentName, inputMessage, answer, imMerchantId, callback}, this, quickRedirect, false, "599892be88ffe7207b472f05b32df871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentId, intentName, inputMessage, answer, imMerchantId, callback}, this, quickRedirect, false, "599892be88ffe7207b472f05b32df871");
            return;
        }
        // intentName is sent as intenttype and inputMessage as intentname. Only answer is passed
        // through Uri.encode: answer "a b" becomes "a%20b", while inputMessage "a b" is appended
        // with its space unchanged.
        String url = knowledgeEditUrl + "?intentid=" + intentId + "&intenttype=" + intentName + "&answer=" + Uri.encode(answer)
                + "&immerchantid=" + imMerchantId + "&intentname=" + inputMessage;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    /**
     * No parameters: the stored query URL is sent as is. signAgreement sends to a separate URL
     * under the same path.
     */
    @Override
    public void queryAgreementSign(DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "173aa0c7b683d9f0a251accaeec8a755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "173aa0c7b683d9f0a251accaeec8a755");
            return;
        }

        MapiRequest request = MapiRequests.create(agreementQueryUrl, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void signAgreement(int agreementCode, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{
                new Integer(agreementCode), callback
        }, this, quickRedirect, false, "b988fda59cdddddc869a8095f69b767b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(agreementCode), callback}, this, quickRedirect, false, "b988fda59cdddddc869a8095f69b767b");
            return;
        }
        // agreementCode 5 gives "...imagreementsigninsert.bin?agreementcode=5". The int is
        // appended in decimal, so a negative code keeps its minus sign and no "null" text can
        // occur.
        String url = agreementSignUrl + "?agreementcode=" + agreementCode;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void queryAutoReplySetting(DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "2f34b4963ccdbf7c7bac11b6b06f1960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "2f34b4963ccdbf7c7bac11b6b06f1960");
            return;
        }

        MapiRequest request = MapiRequests.create(autoReplySettingUrl, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void addShopBlacklist(String toId, String fromId, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "769ce0f8345e480ab3652dd0effb01ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "769ce0f8345e480ab3652dd0effb01ae");
            return;
        }

        // toId is sent as shopid and fromId as userid; removeShopBlacklist and queryShowTransfer
        // build the same query against their own URLs.
        String url = addBlacklistUrl + "?shopid=" + toId + "&userid=" + fromId;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void removeShopBlacklist(String toId, String fromId, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "12ab7aa446111d07f1981377bc692c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "12ab7aa446111d07f1981377bc692c4f");
            return;
        }
        // Mirrors addShopBlacklist, differing only in the base URL.
        String url = removeBlacklistUrl + "?shopid=" + toId + "&userid=" + fromId;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void queryShopChatHint(String fromUid, String toUid, String source, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{fromUid, toUid, source, callback}, this, quickRedirect, false, "58d7529aaa6baa3025bd95afee2aca3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fromUid, toUid, source, callback}, this, quickRedirect, false, "58d7529aaa6baa3025bd95afee2aca3b");
            return;
        }

        // Fixed value sent on every hint query, not taken from the caller.
        String clienttype = "100901";
        // TextUtils.isEmpty is true for both null and "", so a missing source yields "&source=" at
        // the end instead of "&source=null"; the ids get no such treatment.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        String url = shopChatHintUrl + "?fromuid=" + fromUid + "&touid=" + toUid + "&clienttype=" + clienttype
                + "&source=" + source;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    /**
     * The interface names these shopId and fromUid; only position counts, so the first argument is
     * always sent as shopid and the second as userid.
     */
    @Override
    public void queryShowTransfer(String toId, String fromId, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "9b045d7a3b1fcc618bf28f928e9952f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toId, fromId, callback}, this, quickRedirect, false, "9b045d7a3b1fcc618bf28f928e9952f9");
            return;
        }
        String url = showTransferUrl + "?shopid=" + toId + "&userid=" + fromId;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void queryShopSurvey(DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "cd3f21f229b26d9bc31b1ad9baa82d38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "cd3f21f229b26d9bc31b1ad9baa82d38");
            return;
        }

        MapiRequest request = MapiRequests.create(surveyShowUrl, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    /**
     * Paired with changeOnlineStatus: this one sends no parameters to the load URL, while
     * changeOnlineStatus sends the status number to the change URL under the same path.
     */
    @Override
    public void queryOnlineStatus(DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "77c6e63a1f4729547030c44a4b5f929e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "77c6e63a1f4729547030c44a4b5f929e");
            return;
        }

        MapiRequest request = MapiRequests.create(onlineStatusQueryUrl, MapiRequestOptions.DISABLED);
        executeRequest(callback, request);
    }

    @Override
    public void changeOnlineStatus(int status, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), callback}, this, quickRedirect, false, "1e4d286427b5e2910345b86ead15be35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), callback}, this, quickRedirect, false, "1e4d286427b5e2910345b86ead15be35");
            return;
        }

        // status 1 gives "?status=1"; any int is sent without a range check.
        String url = onlineStatusChangeUrl + "?status=" + status;
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);

        executeRequest(callback, request);
    }

    @Override
    public void queryInputRecommend(String toUid, String fromUid, String inputMessage, DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{toUid, fromUid, inputMessage, callback}, this, quickRedirect, false, "32a183e7d9c9bc08381094be5d9656c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toUid, fromUid, inputMessage, callback}, this, quickRedirect, false, "32a183e7d9c9bc08381094be5d9656c4");
            return;
        }

        // The caller passes toUid first, but the query lists fromuid first. inputMessage is
        // percent-encoded, e.g. "hi there" becomes "hi%20there"; the ids are appended as given.
        String url = inputRecommendUrl + "?fromuid=" + fromUid + "&touid=" + toUid + "&inputmessage=" + Uri.encode(inputMessage);
        MapiRequest request = MapiRequests.create(url, MapiRequestOptions.DISABLED);

        executeRequest(callback, request);
    }

    /**
     * Hands the request to the MAPI service with an anonymous ProgressCallback that captures
     * callback. Start and progress events do nothing, so the caller hears back only on finish or
     * failure; how often and on which thread those fire is up to the MAPI service.
     */
    private void executeRequest(final DataResultCallback callback, MapiRequest request) {
        if (PatchProxy.isSupport(new Object[]{callback, request}, this, quickRedirect, false, "2d93e2f829f6f1af5b4e73fea216ec8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, request}, this, quickRedirect, false, "2d93e2f829f6f1af5b4e73fea216ec8f");
            return;
        }

        // getMapiService() is looked up on every request rather than stored, so whichever service
        // ParrotManager returns at that moment carries it.
        ParrotManager.getInstance().getMapiService().exec(request, new ProgressCallback() {

            // Read by handleFinish and handleFailed, whose guards therefore consult this field and
            // not the outer class's quickRedirect.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onRequestStart(DataRequest request) {
            }

            @Override
            public void onRequestProgress(DataRequest request, int progress, int total) {
            }

            @Override
            public void onRequestFailed(DataRequest request, ResultProvider response) {
                // The casts assume a MapiRequest and a MapiResponse. Any other type throws
                // ClassCastException here, before the callback is reached.
                handleFailed((MapiRequest) request, (MapiResponse) response);
            }

            @Override
            public void onRequestFinish(DataRequest request, ResultProvider response) {
                handleFinish((MapiRequest) request, (MapiResponse) response);
            }

            // Passes only the response and the captured callback on to deliverResult; request is
            // read just by the guard.
            public void handleFinish(MapiRequest request, MapiResponse mapiObjectResponse) {
                if (PatchProxy.isSupport(new Object[]{request, mapiObjectResponse}, this, quickRedirect, false, "315cc35be5fe2960e2d5f09db7e4f4c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, mapiObjectResponse}, this, quickRedirect, false, "315cc35be5fe2960e2d5f09db7e4f4c9");
                    return;
                }
                deliverResult(mapiObjectResponse, callback);
            }

            // Same shape as handleFinish, forwarding the response and callback to deliverError.
            public void handleFailed(MapiRequest request, MapiResponse response) {
                if (PatchProxy.isSupport(new Object[]{request, response}, this, quickRedirect, false, "4a097b443ec86ab4995a10cedc6c24d2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{request, response}, this, quickRedirect, false, "4a097b443ec86ab4995a10cedc6c24d2");
                    return;
                }
                deliverError(response, callback);
            }
        });
    }

    private void deliverError(MapiResponse mapiObjectResponse, final DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mapiObjectResponse, callback}, this, quickRedirect, false, "a9f30da37f9500fcb48e5ecd1237074c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiObjectResponse, callback}, this, quickRedirect, false, "a9f30da37f9500fcb48e5ecd1237074c");
            return;
        }

        // With a null callback the response is not read at all and the error is dropped.
        if (callback != null) {
            // Kept as the default when the response or its getError() result is null, or when
            // anything else in the lookup throws. A null content field is not replaced, so
            // error(null) can be delivered.
            String errorMsg = "未知错误";
            try {
                errorMsg = mapiObjectResponse.getError().content;
            } catch (Exception e) {
                // 取不到错误信息时使用默认提示
            }

            callback.error(errorMsg);
        }
    }

    private void deliverResult(MapiResponse mapiObjectResponse, final DataResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mapiObjectResponse, callback}, this, quickRedirect, false, "aed319678e29aebd95566911a4b7e1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiObjectResponse, callback}, this, quickRedirect, false, "aed319678e29aebd95566911a4b7e1f9");
            return;
        }

        // The callback overload is chosen from the runtime type of getRawResult().
        Object data = mapiObjectResponse.getRawResult();
        // A single DPObject goes to result(DPObject) and an array to result(DPObject[]). A null
        // raw result fails both instanceof tests and, like any other type, ends in error with the
        // fixed message.
        if (data instanceof DPObject) {
            if (callback != null) {
                callback.result((DPObject) data);
            }
        } else if (data instanceof DPObject[]) {
            if (callback != null) {
                callback.result((DPObject[]) data);
            }
        } else {
            if (callback != null) {
                callback.error("数据错误");
            }
        }
    }
}
