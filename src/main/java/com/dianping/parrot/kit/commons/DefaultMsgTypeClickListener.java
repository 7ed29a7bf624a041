/*
 * Handles clicks on chat message items. Each click is first reported as a click event on the "cbg"
 * statistics channel, carrying the account, self, peer, type, message and business ids. It is then
 * handed to the listener registered for the message's type string. Listeners are registered
 * through addMsgTypeItemClickListener, which fills the map that onMessageClick reads, so a type's
 * listener must be added before clicks of that type reach it.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * msgType item click listener
 */

public class DefaultMsgTypeClickListener<MESSAGE extends BaseMessage> implements MessageAdapter.OnMsgClickListener<MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by message type string, with one listener per type, so adding a type again replaces
     * its earlier listener.
     */
    private Map<String, MessageAdapter.OnMsgTypeItemClickListener> msgTypeItemClickListenerMap;

    public DefaultMsgTypeClickListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport reports a redirect, the call is handed to accessDispatch and the
        // rest of the constructor is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50a5d9b91216feb465bde0c6178bc0c6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50a5d9b91216feb465bde0c6178bc0c6");
            return;
        }
        this.msgTypeItemClickListenerMap = new HashMap();
    }

    @Override
    public void onMessageClick(MESSAGE message, String pageInfo) {
        Object[] objArr = {message, pageInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "426bc0e0c74043affe72548d571af63f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "426bc0e0c74043affe72548d571af63f");
            return;
        }
        // Any exception while collecting the ids or writing the event is printed and swallowed, so
        // listener dispatch below still runs.
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("account_id", BellKit.getInstance().getAccountId());
            hashMap.put("shop_id", message.getSelfId());
            hashMap.put("userid", message.getPeerId());
            hashMap.put("messagetype", message.getType());
            hashMap.put("messageid", message.getMessageId());
            hashMap.put("biz_id", message.getBizId());
            // pageInfo from the caller is passed through as the page argument of the click event;
            // the map supplies the event's parameters.
            Statistics.getChannel("cbg").writeModelClick(pageInfo, "b_cbg_8cg8g94p_mc", hashMap, "c_klntexcw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type is read outside the try, and a null type would throw at equals below before any
        // listener runs.
        String type = message.getType();
        // Keys are unique, so at most one listener matches; the loop compares against every entry
        // with equals rather than doing a map lookup.
        for (Map.Entry<String, MessageAdapter.OnMsgTypeItemClickListener> next : this.msgTypeItemClickListenerMap.entrySet()) {
            if (type.equals(next.getKey())) {
                ((MessageAdapter.OnMsgTypeItemClickListener) next.getValue()).onMsgTypeItemClickListener(message);
            }
        }
    }

    @Override
    public void addMsgTypeItemClickListener(MessageAdapter.OnMsgTypeItemClickListener<MESSAGE> onMsgTypeItemClickListener, String... strArr) {
        Object[] objArr = {onMsgTypeItemClickListener, strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03aa374ff0bc1619031187c856e3fb08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03aa374ff0bc1619031187c856e3fb08");
            return;
        }
        // A null or empty type list registers nothing, and the listener is dropped without notice.
        if (strArr != null && strArr.length > 0) {
            for (String msgType : strArr) {
                this.msgTypeItemClickListenerMap.put(msgType, onMsgTypeItemClickListener);
            }
        }
    }
}
