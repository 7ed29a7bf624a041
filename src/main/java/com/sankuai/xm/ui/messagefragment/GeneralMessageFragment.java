/*
 * Renders chat messages handled by a pluggable ItemProvider that is looked up per session type.
 * When none is registered, UnsupportedMessageProvider is used. getContentView reuses a recycled
 * ChatGeneralMsgView only when the provider's sizing result still matches the view, then binds the
 * message and tags the view with a holder. onMsgLongClick reads that holder to open the long-press
 * dialog.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatGeneralMsgView;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.provider.UnsupportedMessageProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.session.SessionManager2;

public class GeneralMessageFragment extends MessageFragment {

    /**
     * The value is returned by getDisplayMode, used as the provider lookup key, and written into
     * each holder.
     */
    public static int viewType = 17;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View getContentView(BaseAdapter adapter, View convertView, int position, BaseMessage2 message) {
        ChatMessage messageItem = MessageEntityConverter.toMessageItem(message, null);
        long currentUid = MessageTransferManager.getInstance().getCurrentUid();
        ChatGeneralMsgView msgView;
        if (convertView instanceof ChatGeneralMsgView) {
            msgView = (ChatGeneralMsgView) convertView;
            // The provider of the recycled view is asked to size the new content for the current
            // user. The result is compared with the view's current style and bubble width.
            ItemSize size = msgView.getMessageProvider().resolveItem(messageItem.content, currentUid);
            //与当前View的样式不符时重新创建
            if (size == null || size.getWidth() != msgView.msgStyle || size.getHeight() != msgView.bubbleWidth) {
                msgView = createGeneralView(messageItem, currentUid);
            }
        } else {
            msgView = createGeneralView(messageItem, currentUid);
        }
        // Message binding happens before bindItemView and updateStampVisibility, so both act on
        // the view that is returned, whether reused or new.
        msgView.bindMessage(position, messageItem);
        bindItemView(msgView, message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid());
        updateStampVisibility(msgView, message, position, adapter);

        MessageAdapter2.GeneralViewHolder viewHolder = new MessageAdapter2.GeneralViewHolder();
        viewHolder.generalView = msgView;
        viewHolder.message = message;
        viewHolder.position = viewType;
        // onMsgLongClick depends on this tag to find the message.
        msgView.setTag(viewHolder);

        loadSenderInfo(msgView, message);
        return msgView;
    }

    /**
     * 创建GeneralMsgView
     */
    @NonNull
    private ChatGeneralMsgView createGeneralView(ChatMessage messageItem, long currentUid) {
        // Session type defaults to 0 when there is no current session id.
        short sessionType = 0;
        if (SessionManager2.getInstance().getSessionId() != null) {
            sessionType = SessionManager2.getInstance().getSessionId().getType();
        }
        ItemProvider itemProvider = ChatUiManager.getInstance().getProvider(sessionType, viewType);
        ChatGeneralMsgView chatGeneralMsgView = null;
        if (itemProvider != null) {
            chatGeneralMsgView = new ChatGeneralMsgView(getActivity(), messageItem, currentUid, itemProvider);
        } else {
            chatGeneralMsgView = new ChatGeneralMsgView(getActivity(), messageItem, currentUid, new UnsupportedMessageProvider());
        }

        return chatGeneralMsgView;
    }

    /**
     * 长按卡片弹出dialog
     */
    @Override
    public void onMsgLongClick(View view) {
        // The tag is read only for ChatGeneralMsgView instances, which getContentView always tags.
        if (view instanceof ChatGeneralMsgView) {
            MessageAdapter2.ViewHolder holder = (MessageAdapter2.ViewHolder) view.getTag();
            showLongClickDialog(holder.message, viewType);
        }
    }
}
