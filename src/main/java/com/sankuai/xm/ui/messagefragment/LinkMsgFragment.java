/*
 * Builds the chat-list item view for link messages, in either a single-link layout or a regular
 * link layout. createLinkMsgView picks the layout. createSingleLinkView and createLinkView keep a
 * recycled view only while its provider-resolved size still matches; otherwise they build a new
 * one through newSingleLinkView or newLinkView. Those builders use a provider registered for the
 * session type and fall back to a default one. Every bind sets a fresh SingleLinkHolder as the
 * view's tag, and the regular link path also loads sender details asynchronously, using that tag
 * to tell whether the view has been reused meanwhile.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.adapter.MessageAdapter2.SingleLinkHolder;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.SingleLinkMessageProvider;
import com.sankuai.xm.ui.session.provider.SingleLinkProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class LinkMsgFragment extends MessageFragment {
    public static ChangeQuickRedirect patchRedirect22;
    /**
     * Returned by getDisplayMode, written into every holder's position field, and used with the
     * session type as the provider lookup key in newSingleLinkView and newLinkView.
     */
    public static int viewType = 6;

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch redirect is registered for this method, the call is forwarded and the body
        // below is skipped; every method in these fragments opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect22, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect22, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public View createLinkMsgView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "b9e7145705a5efd2a0aa1accd90aece1", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "b9e7145705a5efd2a0aa1accd90aece1");
        }
        // The single-link layout is chosen only when the session manager reports isFinished and
        // the sender id equals the chat id; every other combination, including any unfinished
        // session, gets the regular link view.
        if (SessionManager2.getInstance().isFinished() && message.getFromUid() == message.getChatId()) {
            return createSingleLinkView(adapter, view, position, message);
        } else {
            return createLinkView(adapter, view, position, message);
        }
    }

    public ChatSingleLinkMsgView createSingleLinkView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "e94ceda8f07cd782186fab3897b0b2a3", 6917529027641081856L)) {
            return (ChatSingleLinkMsgView) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "e94ceda8f07cd782186fab3897b0b2a3");
        }
        // The converted ChatMessage is what the view binds, while the raw message is still used
        // for provider size resolution and stored in the holder.
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        ChatSingleLinkMsgView singleLinkView;
        if (view instanceof  ChatSingleLinkMsgView) {
            singleLinkView = (ChatSingleLinkMsgView) view;
            // The recycled view is kept only if its own provider resolves a non-null size whose
            // width equals the view's msgStyle and whose height equals its bubbleWidth; a null
            // result or either mismatch builds a new view instead.
            ItemSize itemSize = singleLinkView.getMessageProvider().resolveItem(message, uid);
            if (itemSize == null || itemSize.getWidth() != singleLinkView.msgStyle || itemSize.getHeight() != singleLinkView.bubbleWidth) {
                singleLinkView = newSingleLinkView(chatMessage, uid);
            }
        } else {
            singleLinkView = newSingleLinkView(chatMessage, uid);
        }
        singleLinkView.bindMessage(position, chatMessage);
        // The flag passed here is true only when the current user sent the message.
        bindItemView(singleLinkView, message.getFromUid() == uid);
        updateStampVisibility(singleLinkView, message, position, adapter);
        // Runs after updateStampVisibility, so the stamp ends up visible whatever that call
        // decided.
        singleLinkView.setStampVisibility(View.VISIBLE);
        // A new holder is made on every bind; here expanded is true and linkView is null, the
        // reverse of what createLinkView sets, so a reader of the tag can tell which layout the
        // view carries.
        SingleLinkHolder linkHolder = new SingleLinkHolder();
        linkHolder.singleLinkView = singleLinkView;
        linkHolder.linkView = null;
        linkHolder.expanded = true;
        linkHolder.message = message;
        linkHolder.position = viewType;
        singleLinkView.setTag(linkHolder);
        return singleLinkView;
    }

    public ChatLinkMsgView createLinkView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "e976eb08f89962fe1de7f31b63c5c35d", 6917529027641081856L)) {
            return (ChatLinkMsgView) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect22, false, "e976eb08f89962fe1de7f31b63c5c35d");
        }
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        ChatLinkMsgView linkView;
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        if (view instanceof ChatLinkMsgView) {
            linkView = (ChatLinkMsgView) view;
            ItemSize itemSize = linkView.getMessageProvider().resolveItem(message, uid);
            if (itemSize == null || itemSize.getWidth() != linkView.msgStyle || itemSize.getHeight() != linkView.bubbleWidth) {
                linkView = newLinkView(chatMessage, uid);
            }
        } else {
            linkView = newLinkView(chatMessage, uid);
        }
        linkView.bindMessage(position, chatMessage);
        bindItemView(linkView, message.getFromUid() == uid);
        updateStampVisibility(linkView, message, position, adapter);
        SingleLinkHolder linkHolder = new SingleLinkHolder();
        linkHolder.linkView = linkView;
        linkHolder.singleLinkView = null;
        linkHolder.expanded = false;
        linkHolder.message = message;
        linkHolder.position = viewType;
        linkView.setTag(linkHolder);
        // Final copies let the callback compare against the exact view and holder bound in this
        // call.
        final ChatLinkMsgView linkView2 = linkView;
        final SingleLinkHolder linkHolder2 = linkHolder;
        // Sender name and avatar arrive through a callback, which may come after the list has
        // rebound this view to another row.
        MessageTransferManager.getInstance().queryVCardByMessage(message, new ResultCallback<VCardInfo>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResult(VCardInfo vCardInfo) {
                if (PatchProxy.isSupport(new Object[]{vCardInfo}, this, patchRedirect, false, "538e9c4b473fb6b233bdcaba048f8871", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{vCardInfo}, this, patchRedirect, false, "538e9c4b473fb6b233bdcaba048f8871");
                    return;
                }
                // A null result leaves the sender display as bound.
                if (vCardInfo == null) {
                    return;
                }
                // Each bind sets a new holder as the tag, so a different tag means the view now
                // shows another message and this sender info must not be applied to it.
                if (linkView2.getTag() != linkHolder2) {
                    return;
                }
                linkView2.setSenderInfo(vCardInfo.name, vCardInfo.avatarUrl);
            }
        });
        return linkView;
    }


    @NonNull
    private ChatSingleLinkMsgView newSingleLinkView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect22, false, "8758a4b9c9554c27821731eb68c7907b", 6917529027641081856L)) {
            return (ChatSingleLinkMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect22, false, "8758a4b9c9554c27821731eb68c7907b");
        }
        // With no current session id the type falls back to 0, so the provider lookup still has a
        // key.
        short sessionType = SessionManager2.getInstance().getSessionId() == null ? 0 :
                SessionManager2.getInstance().getSessionId().getType();
        // A provider registered for this session type and viewType is used when present, otherwise
        // a new SingleLinkProvider; getProvider is called once to test and again to pass the
        // result.
        return ChatUiManager.getInstance().getProvider(sessionType, viewType) != null ?
                new ChatSingleLinkMsgView(getActivity(), chatMessage, uid, ChatUiManager.getInstance().getProvider(sessionType, viewType)) :
                new ChatSingleLinkMsgView(getActivity(), chatMessage, uid, new SingleLinkProvider());
    }

    @NonNull
    private ChatLinkMsgView newLinkView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect22, false, "0a20298562d8befcc531ed25a79d334a", 6917529027641081856L)) {
            return (ChatLinkMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, patchRedirect22, false, "0a20298562d8befcc531ed25a79d334a");
        }
        short sessionType = SessionManager2.getInstance().getSessionId() == null ? 0 :
                SessionManager2.getInstance().getSessionId().getType();
        // Same lookup as newSingleLinkView, but the fallback provider is
        // SingleLinkMessageProvider.
        return ChatUiManager.getInstance().getProvider(sessionType, viewType) != null ?
                new ChatLinkMsgView(getActivity(), chatMessage, uid, ChatUiManager.getInstance().getProvider(sessionType, viewType)) :
                new ChatLinkMsgView(getActivity(), chatMessage, uid, new SingleLinkMessageProvider());
    }
}
