/*
 * Builds the JSON body of an offline history request for one conversation. It holds the user's uid
 * and app id from LoginManager, the anchor message id, and a session block whose shape and service
 * id depend on the session category. The finished object goes to setBody, inherited from
 * HistoryRequest.
 */
package com.sankuai.xm.im.message.history;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.httpurlconnection.PinPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineHistoryRequest extends HistoryRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineHistoryRequest(String subCMD, PinPolicy pinPolicy) {
        super(subCMD, pinPolicy);
        Object[] args = {subCMD, pinPolicy};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a registered patch for this constructor, the patch runs after
        // the superclass constructor has already finished.
        if (PatchProxy.isSupport(args, this, redirect, false, "09a4897de81984c3fc13193fa41b8ab4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09a4897de81984c3fc13193fa41b8ab4");
        }
    }

    /**
     * The session block always gets "chid" set to 0. For categories 1 and 2 it goes under "bs",
     * and the two cases differ only in "g" (0 or 1).
     */
    @Override
    public void buildPayload(Params params) throws JSONException {
        Object[] args = {params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9ac487abca9aab337a5cbb2471e1fedc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9ac487abca9aab337a5cbb2471e1fedc");
            return;
        }
        JSONObject request = new JSONObject();
        request.put("u", LoginManager.getInstance().getUid());
        request.put("ai", LoginManager.getInstance().getAppId());
        request.put("id", params.messageId);
        JSONObject body = new JSONObject();
        body.put("chid", 0);
        // 1: single chat, 2: group chat, 3: public account
        switch (params.sessionId.getCategory()) {
            case 1:
                request.put("svid", 401);
                body.put("b", params.sessionId.getChatId());
                body.put("ai", params.sessionId.getPeerAppId());
                body.put("g", 0);
                body.put("jts", params.joinTime);
                request.put("bs", body);
                break;
            case 2:
                request.put("svid", 401);
                body.put("b", params.sessionId.getChatId());
                body.put("ai", params.sessionId.getPeerAppId());
                body.put("g", 1);
                body.put("jts", params.joinTime);
                request.put("bs", body);
                break;
            // Public-account sessions use a different service id. They put the chat id under "u"
            // in a block keyed "ps", with no peer app id or join time.
            case 3:
                request.put("svid", 410);
                body.put("u", params.sessionId.getChatId());
                request.put("ps", body);
                break;
        }
        // For any other category no case matches, so the body carries only u, ai and id, with no
        // svid and no session block.
        setBody(request);
    }
}
