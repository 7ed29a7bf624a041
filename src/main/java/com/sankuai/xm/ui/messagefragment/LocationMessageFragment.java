/*
 * Renders location messages in a chat list. A recycled ChatLocationMsgView is kept only when its
 * provider's sizing for the message matches the view's current style and bubble width; otherwise a
 * new view is created. The provider comes from ChatUiManager for the current session type, with
 * LocationMessageProvider as the fallback. After binding, the view is tagged with a
 * LocationViewHolder carrying the message and this fragment's view type.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLocationMsgView;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.provider.LocationMessageProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.session.SessionManager2;

/**
 * 消息卡片类，实现位置自定义消息的展示
 */
public class LocationMessageFragment extends MessageFragment {
    /**
     * The value is returned by getDisplayMode and used as the key for the provider lookup.
     */
    public static int viewType = 9;

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View getContentView(BaseAdapter adapter, View convertView, int position, BaseMessage2 message) {
        ChatMessage messageItem = MessageEntityConverter.toMessageItem(message, null);
        long currentUid = MessageTransferManager.getInstance().getCurrentUid();
        ChatLocationMsgView locationMsgView;
        if (convertView instanceof ChatLocationMsgView) {
            locationMsgView = (ChatLocationMsgView) convertView;
            // Unlike the general fragment, this passes the whole BaseMessage2, not the converted
            // content, to resolveItem.
            ItemSize size = locationMsgView.getMessageProvider().resolveItem(message, currentUid);
            //与当前View的样式不符时重新创建
            if (size == null || size.getWidth() != locationMsgView.msgStyle || size.getHeight() != locationMsgView.bubbleWidth) {
                locationMsgView = createLocationView(messageItem, currentUid);
            }
        } else {
            locationMsgView = createLocationView(messageItem, currentUid);
        }
        locationMsgView.bindMessage(position, messageItem);
        bindItemView(locationMsgView, message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid());
        updateStampVisibility(locationMsgView, message, position, adapter);

        MessageAdapter2.LocationViewHolder viewHolder = new MessageAdapter2.LocationViewHolder();
        viewHolder.locationView = locationMsgView;
        viewHolder.message = message;
        viewHolder.position = viewType;
        // The tag carries the message for code that later reads the holder from this view.
        locationMsgView.setTag(viewHolder);

        loadSenderInfo(locationMsgView, message);
        return locationMsgView;
    }

    /**
     * 创建LocationView
     */
    @NonNull
    private ChatLocationMsgView createLocationView(ChatMessage messageItem, long currentUid) {
        // Without a current session id the lookup uses session type 0.
        short sessionType = 0;
        if (SessionManager2.getInstance().getSessionId() != null) {
            sessionType = SessionManager2.getInstance().getSessionId().getType();
        }
        
        ChatLocationMsgView chatMsgView = null;
        // A registered provider for this session type and view type wins; otherwise
        // LocationMessageProvider is used.
        if (ChatUiManager.getInstance().getProvider(sessionType, viewType) != null) {
            chatMsgView = new ChatLocationMsgView(getActivity(), messageItem, currentUid, ChatUiManager.getInstance().getProvider(sessionType, viewType));
        } else {
            chatMsgView = new ChatLocationMsgView(getActivity(), messageItem, currentUid, new LocationMessageProvider());
        }
        return chatMsgView;
    }
}
