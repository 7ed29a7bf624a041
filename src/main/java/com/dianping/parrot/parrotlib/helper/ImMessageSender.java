/*
 * Sends a chat message to the mapi service as a SendMessageApi request and turns the server's
 * reply into calls on a SendStatusCallback. send copies the message fields into the request,
 * stores it in pendingRequest and runs it. The anonymous response callback clears pendingRequest
 * on either outcome. It then parses the JSON in the reply's data to report access blocks or tip
 * states, and ends with sendComplete using the message id from the reply's content.
 */
package com.dianping.parrot.parrotlib.helper;

import android.text.TextUtils;

import com.dianping.apimodel.SendMessageApi;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImAccess;
import com.dianping.models.ImMessageTipDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;

import org.json.JSONObject;

public class ImMessageSender implements MessageSender {

    /**
     * Set to the request just built, and reset to null when either response callback runs.
     */
    public MapiRequest pendingRequest;

    @Override
    public void send(Message2 message, final SendStatusCallback callback) {
        SendMessageApi api = new SendMessageApi();
        api.shopId = message.getToId();
        api.userId = message.getFromId();
        // getType must be a decimal integer string such as "1"; otherwise parseInt throws before
        // any request is built.
        api.type = Integer.parseInt(message.getType());
        api.message = message.getMessage();
        api.extraData = message.getExtraData();
        api.cx = ParrotManager.getInstance().getConfigValue();
        api.source = message.getSource();

        // A null message body is sent as an empty string instead of null.
        if (api.message == null) {
            api.message = "";
        }
        api.appType = message.getAppId();
        pendingRequest = api.buildRequest();
        ParrotManager.getInstance().getMapiService().exec(pendingRequest, new MapiResponseCallback() {
            @Override
            public void onRequestFailed(MapiRequest request, SimpleMsg error) {
                pendingRequest = null;
                if (callback != null) {
                    // The error detail in SimpleMsg is not passed on; on this path the callback
                    // always gets an empty string.
                    callback.sendError("");
                }
            }

            @Override
            public void onRequestFinish(MapiRequest request, Object response) {
                handleResponse((MapiRequest<SimpleMsg>) request, (SimpleMsg) response);
            }

            public void handleResponse(MapiRequest<SimpleMsg> request, SimpleMsg response) {
                pendingRequest = null;
                String receiveMessageId = response.getContent();
                String imStatus = response.getData();
                // JSON parsing runs only when the reply has data and there is a callback to
                // notify; otherwise control goes straight to the sendComplete check.
                if (!TextUtils.isEmpty(imStatus) && callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(imStatus);
                        if (jsonObject.has("imAccess")) {
                            JSONObject access = new JSONObject(jsonObject.optString("imAccess"));
                            ImAccess imAccess = new ImAccess();
                            imAccess.accessTip = access.getString("accessTip");
                            imAccess.hasAccess = access.getBoolean("hasAccess");
                            imAccess.displayType = access.getInt("displayType");

                            // displayType 0 means no block. Values 1 and 2 report through
                            // sendTimeout and blackBlock, then carry on to the tip check and
                            // sendComplete. Any other value, for example 3, goes to noAccess and
                            // ends the handling.
                            if (imAccess.displayType != 0) {
                                if (imAccess.displayType == 1) {
                                    callback.sendTimeout(imAccess.accessTip);
                                } else if (imAccess.displayType == 2) {
                                    callback.blackBlock(imAccess.accessTip);
                                } else {
                                    callback.noAccess(imAccess.accessTip, imAccess.displayType);
                                    return;
                                }
                            }
                        }

                        // If imMessageTip is absent, optString yields an empty string and the
                        // JSONObject constructor throws, so the catch below lets control reach the
                        // sendComplete check.
                        JSONObject imTip = new JSONObject(jsonObject.optString("imMessageTip"));
                        ImMessageTipDo tipInfo = new ImMessageTipDo();
                        tipInfo.tipIconUrl = imTip.optString("tipIconUrl");
                        tipInfo.tipStatus = imTip.optInt("tipStatus");
                        tipInfo.tipTitle = imTip.optString("tipTitle");
                        // A non-zero tipStatus reports the message as illegal, together with its
                        // server id, and skips sendComplete.
                        if (tipInfo.tipStatus != 0) {
                            callback.sendIllegality(tipInfo, receiveMessageId);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // sendComplete needs a non-empty message id in the reply content; without one, the
                // callback hears nothing on this path.
                if (!TextUtils.isEmpty(receiveMessageId) && callback != null) {
                    callback.sendComplete(receiveMessageId);
                }
            }
        });
    }
}
