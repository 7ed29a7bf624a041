/*
 * Builds the chat list row for text messages. getView converts the stored message into a chat-kit
 * entity and reuses the recycled row only when that row's provider still matches it. Otherwise
 * createView builds a new row with the provider registered for the current session type, or a
 * default text provider. The row is then bound, given its time stamp and sender info, and tagged
 * with a holder that carries the source message.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.TextMessageProvider;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class TextMsgItemProvider extends MessageFragment {
    /**
     * This is static, so every instance shares it. It is returned as the display mode and is also
     * the key for the provider lookup.
     */
    public static int viewType = 1;

    public TextMsgItemProvider() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View getView(BaseAdapter adapter, View convertView, int position, BaseMessage2 msg) {
        ChatMessage message = MessageEntityConverter.toMessageItem(msg, null);
        ChatTextMsgView messageBubble;
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        // A null or foreign convertView always gets a new view. A recycled text row is kept only
        // if resolveItem returns a size whose width equals its msgStyle and whose height equals
        // its bubbleWidth.
        if (convertView instanceof ChatTextMsgView) {
            messageBubble = (ChatTextMsgView) convertView;
            ItemSize itemSize = messageBubble.getMessageProvider().resolveItem(msg, uid);
            if (itemSize == null || itemSize.getWidth() != messageBubble.msgStyle || itemSize.getHeight() != messageBubble.bubbleWidth) {
                messageBubble = createView(message, uid);
            }
        } else {
            messageBubble = createView(message, uid);
        }
        messageBubble.bindMessage(position, message);
        bindItemView(messageBubble, msg.getFromUid() == uid);
        updateStampVisibility(messageBubble, msg, position, adapter);
        // The new holder replaces the recycled row's old tag, so click handlers that read the tag
        // see this message and not the one the row showed before.
        MessageAdapter2.TextHolder holder = new MessageAdapter2.TextHolder();
        holder.textView = messageBubble;
        holder.message = msg;
        holder.position = viewType;
        messageBubble.setTag(holder);
        loadSenderInfo(messageBubble, msg);
        return messageBubble;
    }

    @NonNull
    private ChatTextMsgView createView(ChatMessage message, long uid) {
        // With no current session id the type is 0, so the lookup uses whatever provider is
        // registered for session type 0 and view type 1.
        short sessionType = SessionManager2.getInstance().getSessionId() != null ? SessionManager2.getInstance().getSessionId().getType() : 0;
        ItemProvider provider = ChatUiManager.getInstance().getProvider(sessionType, viewType);
        ChatTextMsgView messageBubble;
        if (provider != null) {
            messageBubble = new ChatTextMsgView(getActivity(), message, uid, provider);
        } else {
            messageBubble = new ChatTextMsgView(getActivity(), message, uid, new TextMessageProvider());
        }
        return messageBubble;
    }
}
