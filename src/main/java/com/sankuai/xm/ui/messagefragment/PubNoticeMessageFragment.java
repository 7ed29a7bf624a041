/*
 * Builds and recycles list-row views for notice messages. getPubNoticeView converts the IMMessage
 * and reuses a recycled ChatPubNoticeMsgView whose direction and style still fit; otherwise it
 * gets a new one from createPubNoticeView. It then binds the message, wires the base class's
 * listeners and tags the view with a PubNoticeViewHolder. createPubNoticeView picks the provider
 * registered for the session type and view type, falling back to PubNoticeProvider.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.provider.MessageIdentity;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UIProviderManager;
import com.sankuai.xm.ui.adapter.holder.PubNoticeViewHolder;
import com.sankuai.xm.ui.service.ServerTimeProvider;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.PubNoticeProvider;
import com.sankuai.xm.ui.util.MessageConverter;

/**
 * 公告消息处理
 */
public class PubNoticeMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static view type, set to 14 below; it keys the provider lookup and is copied into each row's
     * holder.
     */
    public static int viewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "67c61524da7d1b07846eeb971c27ad14", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "67c61524da7d1b07846eeb971c27ad14", new Class[0], Void.TYPE);
        } else {
            viewType = 14;
        }
    }

    public PubNoticeMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c1e413dfbff312283524133bb7c7600", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c1e413dfbff312283524133bb7c7600", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getViewType() {
        return viewType;
    }

    public final View getPubNoticeView(BaseAdapter adapter, View convertView, int position, IMMessage msg) {
        // When patched, the view the patch returns is used as is and none of the steps below run.
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), msg}, this, changeQuickRedirect, false, "9f7eab83f3491a0bd3503db75b5f27aa", 6917529027641081856L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), msg}, this, changeQuickRedirect, false, "9f7eab83f3491a0bd3503db75b5f27aa", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatPubNoticeMsgView vh;
        ChatKitMessage message = MessageConverter.toChatKitMessage(msg, null);
        // The server time is read once per call and goes both to the identity check and to any
        // newly built view.
        long serverTime = ServerTimeProvider.getInstance().getServerTime();
        if (convertView instanceof ChatPubNoticeMsgView) {
            ChatPubNoticeMsgView oldView = (ChatPubNoticeMsgView) convertView;
            // The identity comes from the recycled view's own provider and is compared with the
            // direction and style that view was built with; a null identity forces a new view.
            MessageIdentity identity = oldView.getMessageProvider().getIdentity(msg, serverTime);
            // Reuse the recycled view only when its layout still matches the message
            vh = identity == null || identity.direction != oldView.direction || identity.style != oldView.style
                    ? createPubNoticeView(message, serverTime) : oldView;
        } else {
            vh = createPubNoticeView(message, serverTime);
        }
        // The bind step can itself be patched on the view class. Otherwise the view is bound only
        // when the conversion gave a non-null message, so a null result leaves a reused view
        // showing its previous content.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, vh, ChatPubNoticeMsgView.changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d", 6917529027641081856L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, vh, ChatPubNoticeMsgView.changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else if (message != null) {
            // Bind the message to the view and its content area
            vh.message = message;
            vh.updateView();
            // The content adapter fills the view's content area from the message body for this
            // list position.
            vh.contentAdapter.bindView(vh.contentView, position, message.body);
        }
        // Listeners receive the raw IMMessage rather than the converted message, along with the
        // position and adapter.
        setOnClickAndLongClickListener(vh, msg, position, adapter);
        vh.setStampVisibility(0);
        // A fresh holder is attached on each unpatched call, even for a reused view, so the tag
        // points at the message just bound.
        PubNoticeViewHolder vhPubNotice = new PubNoticeViewHolder();
        vhPubNotice.view = vh;
        vhPubNotice.message = msg;
        vhPubNotice.viewType = viewType;
        vh.setTag(vhPubNotice);
        return vh;
    }

    @NonNull
    private ChatPubNoticeMsgView createPubNoticeView(ChatKitMessage message, long serverTime) {
        if (PatchProxy.isSupport(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "2592b0b1f2f82ceaaf18f270c2a0e16a", 6917529027641081856L, new Class[]{ChatKitMessage.class, Long.TYPE}, ChatPubNoticeMsgView.class)) {
            return (ChatPubNoticeMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "2592b0b1f2f82ceaaf18f270c2a0e16a", new Class[]{ChatKitMessage.class, Long.TYPE}, ChatPubNoticeMsgView.class);
        }
        // With no session info the session type stays 0, so the lookup key becomes (0, 14).
        short sessionType = 0;
        if (SessionManager.getInstance().getSessionInfo() != null) {
            sessionType = SessionManager.getInstance().getSessionInfo().sessionType;
        }
        // A provider registered for this key wins; the registry is asked a second time for the
        // instance passed to the view.
        if (UIProviderManager.getInstance().getProvider(sessionType, viewType) != null) {
            return new ChatPubNoticeMsgView(getActivity(), message, serverTime, UIProviderManager.getInstance().getProvider(sessionType, viewType));
        } else {
            return new ChatPubNoticeMsgView(getActivity(), message, serverTime, new PubNoticeProvider());
        }
    }
}
