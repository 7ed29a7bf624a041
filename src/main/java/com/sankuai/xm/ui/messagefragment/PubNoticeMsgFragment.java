/*
 * Builds the chat-list item view for public notice messages. createPubNoticeView keeps a recycled
 * ChatPubNoticeMsgView only while the size its provider resolves still matches the view. Otherwise
 * newNoticeView builds a view with the provider registered for the current session type, or a
 * default PubNoticeProvider. Each bind sets a new PubNoticeHolder as the view's tag.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.adapter.MessageAdapter2.PubNoticeHolder;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.PubNoticeProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class PubNoticeMsgFragment extends MessageFragment {
    public static ChangeQuickRedirect patchRedirect21;
    /**
     * Returned by getDisplayMode, stored in the holder's position field and used with the session
     * type as the provider lookup key.
     */
    public static int viewType = 14;

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View createPubNoticeView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect21, false, "9f7eab83f3491a0bd3503db75b5f27aa", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect21, false, "9f7eab83f3491a0bd3503db75b5f27aa");
        }
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        ChatPubNoticeMsgView pubNoticeView;
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        if (view instanceof ChatPubNoticeMsgView) {
            pubNoticeView = (ChatPubNoticeMsgView) view;
            // The recycled view is kept only if its provider resolves a non-null size whose width
            // equals the view's msgStyle and whose height equals its bubbleWidth; any mismatch or
            // null result builds a new view.
            ItemSize itemSize = pubNoticeView.getMessageProvider().resolveItem(message, uid);
            if (itemSize == null || itemSize.getWidth() != pubNoticeView.msgStyle || itemSize.getHeight() != pubNoticeView.bubbleWidth) {
                pubNoticeView = newNoticeView(chatMessage, uid);
            }
        } else {
            pubNoticeView= newNoticeView(chatMessage, uid);
        }
        pubNoticeView.bindMessage(position, chatMessage);
        updateStampVisibility(pubNoticeView, message, position, adapter);
        // Runs after updateStampVisibility, so the stamp ends up visible whatever that call
        // decided.
        pubNoticeView.setStampVisibility(View.VISIBLE);
        PubNoticeHolder pubNoticeHolder = new PubNoticeHolder();
        pubNoticeHolder.pubNoticeView = pubNoticeView;
        pubNoticeHolder.message = message;
        pubNoticeHolder.position = viewType;
        pubNoticeView.setTag(pubNoticeHolder);
        return pubNoticeView;
    }

    @NonNull
    private ChatPubNoticeMsgView newNoticeView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect21, false, "2592b0b1f2f82ceaaf18f270c2a0e16a", 6917529027641081856L)) {
            return (ChatPubNoticeMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect21, false, "2592b0b1f2f82ceaaf18f270c2a0e16a");
        }
        // With no current session id the type falls back to 0; a provider registered for that type
        // and viewType wins, otherwise a new PubNoticeProvider is used.
        short sessionType = SessionManager2.getInstance().getSessionId() == null ? 0 :
                SessionManager2.getInstance().getSessionId().getType();
        return ChatUiManager.getInstance().getProvider(sessionType, viewType) != null ?
                new ChatPubNoticeMsgView(getActivity(), chatMessage, uid, ChatUiManager.getInstance().getProvider(sessionType, viewType)) :
                new ChatPubNoticeMsgView(getActivity(), chatMessage, uid, new PubNoticeProvider());
    }
}
