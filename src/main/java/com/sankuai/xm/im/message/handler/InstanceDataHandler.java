/*
 * Fills in instance details on a Conversation from its encoded data, changing the object in place.
 * Nothing happens for a null conversation, for null data, or for any type other than 113.
 * Otherwise the data is Base64-decoded as one unbroken string. The resulting JSON gives insId and
 * insType, and the parsed object is stored as well.
 */
package com.sankuai.xm.im.message.handler;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.Conversation;
import com.sankuai.xm.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class InstanceDataHandler extends MessageHandler {

    public static ChangeQuickRedirect patchRedirect;

    public InstanceDataHandler(MessageContext messageContext) {
        super(messageContext);
        Object[] objArr = {messageContext};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a6806068203c12fef73a36b68ea9bc14", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a6806068203c12fef73a36b68ea9bc14");
        }
    }

    /**
     * Returns nothing; callers read the results back through the conversation's getters after this
     * returns.
     */
    public void parseInsData(Conversation conversation) {
        Object[] objArr = {conversation};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d89b62215f7c669869c9d5b74c3bfc51", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d89b62215f7c669869c9d5b74c3bfc51");
            return;
        }
        try {
            if (conversation != null) {
                // only type 113 carries Base64-encoded JSON instance data
                if (conversation.getData() != null && conversation.getType() == 113) {
                    // Malformed Base64 throws IllegalArgumentException,
                    // which is not caught here.
                    byte[] decode = Base64.decode(conversation.getData(), Base64.NO_WRAP);
                    // Bytes become text through the platform default charset.
                    String json = new String(decode);
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 for a missing or non-numeric key, so {"insType":2} sets
                    // insId 0 and insType 2.
                    conversation.setInsId(jsonObject.optInt("insId"));
                    conversation.setInsType(jsonObject.optInt("insType"));
                    conversation.setDataJson(jsonObject);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON throws in the JSONObject constructor before any setter runs, so the
            // conversation keeps its old fields and only the message is logged.
            Logger2.e("DataHandler", e.getMessage());
        }
    }
}
