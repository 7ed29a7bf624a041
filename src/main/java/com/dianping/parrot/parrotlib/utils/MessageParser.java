/*
 * Turns a push JSON payload into an ImMessageData by reading one optional key per field. Nested
 * send-unit objects go through parseImSendUnit, and the tip goes through parseImMessageTip. Only
 * messageId, messageIdStr, userName and messageRead receive defaults when their key is absent;
 * other fields keep whatever ImMessageData starts with. Any exception ends parsing, and the partly
 * filled object is still returned.
 */
package com.dianping.parrot.parrotlib.utils;

import android.util.Log;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.ImSendUnitDo;

import org.json.JSONObject;

public class MessageParser {
    /**
     * 推送消息解析成消息实体类
     *
     * @param msgStr - 消息字符串
     */
    public static ImMessageData parseImMessage(String msgStr) {
        ImMessageData imMessageData = new ImMessageData();
        try {
            // Invalid JSON throws here, before any field is set, so even the defaults below are
            // not applied.
            JSONObject msgObj = new JSONObject(msgStr);

            if (msgObj.has("msgID")) {
                // A value getInt cannot turn into a number throws, and every key after this one is
                // left unset.
                imMessageData.messageId = msgObj.getInt("msgID");
            } else {
                imMessageData.messageId = 0;
            }

            if (msgObj.has("messageIdStr")) {
                imMessageData.messageIdStr = msgObj.getString("messageIdStr");
            } else {
                // Set to empty rather than left unset; PushManager drops chat and refresh pushes
                // whose messageIdStr is empty.
                imMessageData.messageIdStr = "";
            }

            if (msgObj.has("userID")) {
                imMessageData.userId = msgObj.getString("userID");
            }

            if (msgObj.has("userName")) {
                imMessageData.userName = msgObj.getString("userName");
            } else {
                // A fixed placeholder name used when the payload has no userName.
                imMessageData.userName = "\u672a\u767b\u5f55\u7528\u6237";
            }

            if (msgObj.has("shopID")) {
                imMessageData.shopId = msgObj.getString("shopID");
            }

            if (msgObj.has("shopName")) {
                imMessageData.shopName = msgObj.getString("shopName");
            }

            if (msgObj.has("shopBranchName")) {
                imMessageData.branchName = msgObj.getString("shopBranchName");
            }

            if (msgObj.has("userLogo")) {
                imMessageData.userFace = msgObj.getString("userLogo");
            }

            if (msgObj.has("shopLogo")) {
                imMessageData.shopLogo = msgObj.getString("shopLogo");
            }

            if (msgObj.has("messageRead")) {
                imMessageData.messageRead = msgObj.getInt("messageRead");
            } else {
                // An absent key counts as read (1).
                imMessageData.messageRead = 1;
            }

            if (msgObj.has("ShopTel")) {
                imMessageData.telNo = msgObj.getString("ShopTel");
            }

            if (msgObj.has("shopAccountType")) {
                imMessageData.shopAccountType = msgObj.getInt("shopAccountType");
            }

            if (msgObj.has("shopAccountName")) {
                imMessageData.shopAccountName = msgObj.getString("shopAccountName");
            }

            if (msgObj.has("msgStatus")) {
                // Unlike the other keys, a bad msgStatus is caught here and becomes 0, so parsing
                // continues with the later keys.
                try {
                    imMessageData.messageStatus = Integer.parseInt(msgObj.getString("msgStatus"));
                } catch (Exception e) {
                    imMessageData.messageStatus = 0;
                }
            }

            if (msgObj.has("MsgContentType")) {
                imMessageData.messageType = msgObj.getInt("MsgContentType");
            }
            if (msgObj.has("MsgContent")) {
                imMessageData.message = msgObj.getString("MsgContent");
            }
            if (msgObj.has("msgFormatTime")) {
                imMessageData.msgFormatTime = msgObj.getString("msgFormatTime");
            }
            if (msgObj.has("smallPic")) {
                imMessageData.smallImage = msgObj.getString("smallPic");
            }
            if (msgObj.has("largePic")) {
                imMessageData.largeImage = msgObj.getString("largePic");
            }
            if (msgObj.has("userFirst")) {
                imMessageData.userFirst = msgObj.getBoolean("userFirst");
            }
            if (msgObj.has("prefixText")) {
                imMessageData.prefixText = msgObj.getString("prefixText");
            }
            if (msgObj.has("postText")) {
                imMessageData.postText = msgObj.getString("postText");
            }

            if (msgObj.has("preSendUnit")) {
                imMessageData.preSendUnit = parseImSendUnit(msgObj.getJSONObject("preSendUnit"));
            }

            if (msgObj.has("imSendUnit")) {
                imMessageData.imSendUnit = parseImSendUnit(msgObj.getJSONObject("imSendUnit"));
            }

            if (msgObj.has("jsName")) {
                imMessageData.jsName = msgObj.getString("jsName");
            }

            if (msgObj.has("picassoData")) {
                imMessageData.picassoData = msgObj.getString("picassoData");
            }

            if (msgObj.has("jsVcName")) {
                imMessageData.jsVcName = msgObj.getString("jsVcName");
            }
            if (msgObj.has("tipStatus")) {
                // optInt returns 0 for a non-numeric value instead of throwing.
                imMessageData.tipStatus = msgObj.optInt("tipStatus");
            }

            if (msgObj.has("ImMessageTip")) {
                // The tip is read as a string and parsed a second time as its own JSON object; a
                // parse failure here ends parsing of the whole message.
                imMessageData.imMessageTip = parseImMessageTip(new JSONObject(msgObj.getString("ImMessageTip")));
            }

        } catch (Exception e) {
            Log.i("imMessageData", e.toString());
        }
        return imMessageData;
    }

    /**
     * Uses only opt getters, so a mistyped value becomes 0 or empty instead of throwing; the catch
     * returns the same object as the normal path.
     */
    private static ImMessageTipDo parseImMessageTip(JSONObject msgObj) {
        ImMessageTipDo imMessageTipDo = new ImMessageTipDo();
        try {
            if (msgObj.has("tipStatus")) {
                imMessageTipDo.tipStatus = msgObj.optInt("tipStatus");
            }

            if (msgObj.has("tipIconUrl")) {
                imMessageTipDo.tipIconUrl = msgObj.optString("tipIconUrl");
            }

            if (msgObj.has("tipTitle")) {
                imMessageTipDo.tipTitle = msgObj.optString("tipTitle");
            }
        } catch (Exception e) {
            return imMessageTipDo;
        }
        return imMessageTipDo;
    }

    /**
     * 解析IMSendUnit
     */
    public static ImSendUnitDo parseImSendUnit(JSONObject msgObj) {
        ImSendUnitDo imSendUnitDo = new ImSendUnitDo();
        try {
            if (msgObj.has("bizId")) {
                imSendUnitDo.bizId = msgObj.getString("bizId");
            }
            if (msgObj.has("title")) {
                imSendUnitDo.title = msgObj.getString("title");
            }

            if (msgObj.has("imageUrl")) {
                imSendUnitDo.imageUrl = msgObj.getString("imageUrl");
            }

            if (msgObj.has("salePrice")) {
                imSendUnitDo.salePrice = msgObj.getDouble("salePrice");
            }

            if (msgObj.has("marketPrice")) {
                imSendUnitDo.marketPrice = msgObj.getDouble("marketPrice");
            }

            if (msgObj.has("desc")) {
                imSendUnitDo.desc = msgObj.getString("desc");
            }

            if (msgObj.has("imSendUnitType")) {
                imSendUnitDo.imSendUnitType = msgObj.getInt("imSendUnitType");
            }
            if (msgObj.has("shopType")) {
                imSendUnitDo.shopType = msgObj.getInt("shopType");
            }

            if (msgObj.has("unitName")) {
                imSendUnitDo.unitName = msgObj.getString("unitName");
            }

            if (msgObj.has("extraData")) {
                imSendUnitDo.extraData = msgObj.getString("extraData");
            }
        } catch (Exception e) {
            return imSendUnitDo;
        }
        return imSendUnitDo;
    }
}
