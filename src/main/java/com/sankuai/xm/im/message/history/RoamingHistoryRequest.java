/*
 * Builds the JSON body of a roaming history request in one of two layouts. Category 4 sessions get
 * flat fields (peer uid, chat id, channel, anchor message id, limit) under one service id. Other
 * sessions get a one-element "bs" array describing the chat under another service id. An optional
 * time range comes from params.extras under "st-et". The params are kept in requestParams, and the
 * second path records the range key in rangeKey; both fields are inherited from HistoryRequest.
 */
package com.sankuai.xm.im.message.history;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.httpurlconnection.PinPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoamingHistoryRequest extends HistoryRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RoamingHistoryRequest(String subCMD, PinPolicy pinPolicy) {
        super(subCMD, pinPolicy);
        Object[] args = {subCMD, pinPolicy};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e52ea3440d491fbe018364e79ff541e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e52ea3440d491fbe018364e79ff541e9");
        }
    }

    @Override
    public void buildPayload(Params params) throws JSONException {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A registered patch replaces the whole method, so requestParams and the body are then
        // left to it.
        if (PatchProxy.isSupport(args, this, redirect, false, "e88ed70340162519fecb5a822e277c1a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e88ed70340162519fecb5a822e277c1a");
            return;
        }
        this.requestParams = params;
        JSONObject request = new JSONObject();
        request.put("u", LoginManager.getInstance().getUid());
        request.put("ai", LoginManager.getInstance().getAppId());
        if (params.sessionId.getCategory() == 4) {
            request.put("svid", 415);
            request.put("pu", params.sessionId.getPeerUid());
            request.put("kf", params.sessionId.getChatId());
            request.put("id", params.messageId);
            request.put("chid", params.sessionId.getChannel());
            request.put("lm", params.limit);
            // optional start/end time range
            if (params.extras != null && params.extras.containsKey("st-et")) {
                String[] rangeKeys = {"st", "et"};
                long[] range = (long[]) params.extras.get("st-et");
                if (range == null || range.length < 2) {
                    setBody(request);
                    return;
                } else {
                    request.put(rangeKeys[0], range[0]);
                    request.put(rangeKeys[1], range[1]);
                }
            }
        } else {
            request.put("svid", 401);
            // Without a usable range this path sends no "bs" at all, so the request holds only u,
            // ai and svid, and rangeKey is left unchanged.
            if (params.extras != null && params.extras.containsKey("st-et")) {
                String[] rangeKeys = {"st", "et"};
                long[] range = (long[]) params.extras.get("st-et");
                if (range == null || range.length < 2) {
                    setBody(request);
                    return;
                }
                this.rangeKey = "st-et";
                JSONArray buckets = new JSONArray();
                JSONObject bucket = new JSONObject();
                bucket.put("b", params.sessionId.getChatId());
                bucket.put("lm", params.limit);
                bucket.put(rangeKeys[0], range[0]);
                bucket.put(rangeKeys[1], range[1]);
                // Group chats (category 2) use the current user's app id and a join time clamped
                // to at least 0, so -5 becomes 0. Every other category is sent as a single chat
                // with the peer's app id and no join time.
                if (params.sessionId.getCategory() == 2) {
                    bucket.put("g", 1);
                    bucket.put("ai", LoginManager.getInstance().getAppId());
                    bucket.put("jts", params.joinTime > 0L ? params.joinTime : 0L);
                    bucket.put("chid", params.sessionId.getChannel());
                } else {
                    bucket.put("g", 0);
                    bucket.put("ai", params.sessionId.getPeerAppId());
                    bucket.put("chid", params.sessionId.getChannel());
                }
                buckets.put(bucket);
                request.put("bs", buckets);
            }
        }
        setBody(request);
    }
}
