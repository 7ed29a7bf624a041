/*
 * Builds the chat list row for messages that have no dedicated display, under view type 100. It
 * follows the text row's steps: convert the message, reuse the recycled row only if its provider
 * still fits, and otherwise create a view with a registered provider or the unsupported-message
 * provider. It then binds, stamps and tags the row and loads the sender info.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.UnsupportedMessageProvider2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class UnknownMsgItemProvider extends MessageFragment {

    public static int viewType = 100;

    public UnknownMsgItemProvider() {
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
        ChatUnKnownMsgView unknownView;
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        if (convertView instanceof ChatUnKnownMsgView) {
            unknownView = (ChatUnKnownMsgView) convertView;
            // Unlike the text row, resolveItem here is given the converted message's rawMessage,
            // not the BaseMessage2 passed in.
            ItemSize itemSize = unknownView.getMessageProvider().resolveItem(message.rawMessage, uid);
            // If the size is null, or its width and height differ from the row's msgStyle and
            // bubbleWidth, the recycled row is dropped and a new one is built.
            if (itemSize == null || itemSize.getWidth() != unknownView.msgStyle || itemSize.getHeight() != unknownView.bubbleWidth) {
                unknownView = createView(message, uid);
            }
        } else {
            unknownView = createView(message, uid);
        }

        unknownView.bind(position, message);
        bindItemView(unknownView, msg.getFromUid() == uid);
        updateStampVisibility(unknownView, msg, position, adapter);
        // The holder lets the shared click and long-click handling find the original message
        // behind this row.
        MessageAdapter2.UnknownHolder holder = new MessageAdapter2.UnknownHolder();
        holder.unknownView = unknownView;
        holder.message = msg;
        holder.position = viewType;
        unknownView.setTag(holder);
        loadSenderInfo(unknownView, msg);
        return unknownView;
    }

    private ChatUnKnownMsgView createView(ChatMessage message, long uid) {
        ChatUnKnownMsgView unknownView;
        short sessionType = 0;
        if (SessionManager2.getInstance().getSessionId() != null) {
            sessionType = SessionManager2.getInstance().getSessionId().getType();
        }
        // The registry is queried twice, once to test and once to pass the provider on. A null
        // result falls back to UnsupportedMessageProvider2.
        if (ChatUiManager.getInstance().getProvider(sessionType, viewType) != null) {
            unknownView = new ChatUnKnownMsgView(getActivity(), message, uid, ChatUiManager.getInstance().getProvider(sessionType, viewType));
        } else {
            unknownView = new ChatUnKnownMsgView(getActivity(), message, uid, new UnsupportedMessageProvider2());
        }
        return unknownView;
    }
}
