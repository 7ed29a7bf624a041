/*
 * Builds ChatEmotionMsgView rows for emotion messages, view type 11. getView keeps a recycled view
 * only when the item size its provider resolves still matches that view. Otherwise it calls
 * createEmotionView, which uses the provider ChatUiManager holds for the session channel, or
 * EmotionMessageProvider when there is none. The bound view is tagged with an EmotionHolder and
 * passed on to loadSenderInfo.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.MessageItem;
import com.sankuai.xm.chatkit.msg.view.ChatEmotionMsgView;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.adapter.EmotionHolder;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.EmotionMessageProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class EmotionMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect redirect;

    public static int emotionViewType = 11;

    @Override
    public int getDisplayMode() {
        return emotionViewType;
    }

    public View getView(final BaseAdapter adapter,
                        View convertView,
                        final int position,
                        final BaseMessage2 baseMessage) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), baseMessage}, this, redirect, false, "3f94db9f83d018a4043ff832554a28d9", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), baseMessage}, this, redirect, false, "3f94db9f83d018a4043ff832554a28d9");
        }

        final MessageItem chatMessage = MessageEntityConverter.toMessageItem(baseMessage, null);
        long currentUid = MessageTransferManager.getInstance().getCurrentUid();

        ChatEmotionMsgView emotionMsgView;
        if (convertView instanceof ChatEmotionMsgView) {
            emotionMsgView = (ChatEmotionMsgView) convertView;
            // The recycled view's own provider resolves a size for the new message. The view is
            // rebuilt when that size is null, when its width differs from msgStyle, or when its
            // height differs from bubbleWidth.
            ItemSize emotionItemSize = emotionMsgView.getMessageProvider().resolveItem(baseMessage, currentUid);
            if (emotionItemSize == null
                    || emotionItemSize.getWidth() != emotionMsgView.msgStyle
                    || emotionItemSize.getHeight() != emotionMsgView.bubbleWidth) {
                emotionMsgView = createEmotionView(chatMessage, currentUid);
            }
        } else {
            emotionMsgView = createEmotionView(chatMessage, currentUid);
        }

        emotionMsgView.bindMessage(position, chatMessage);

        // bindItemView receives true when the current user sent the message.
        boolean isSelf = (baseMessage.getFromUid() == MessageTransferManager.getInstance().getCurrentUid());
        bindItemView(emotionMsgView, isSelf);
        updateStampVisibility(emotionMsgView, baseMessage, position, adapter);

        EmotionHolder emotionHolder = new EmotionHolder();
        emotionHolder.emotionView = emotionMsgView;
        emotionHolder.message = baseMessage;
        // The holder's position field holds the view type 11 rather than the adapter position.
        emotionHolder.position = emotionViewType;
        emotionMsgView.setTag(emotionHolder);

        loadSenderInfo(emotionMsgView, baseMessage);
        return emotionMsgView;

    }

    @NonNull
    private ChatEmotionMsgView createEmotionView(MessageItem chatMessage, long currentUid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(currentUid)}, this, redirect, false, "126707b812df86c0a5bc94a26b2bf219", 6917529027641081856L)) {
            return (ChatEmotionMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(currentUid)}, this, redirect, false, "126707b812df86c0a5bc94a26b2bf219");
        }

        ChatEmotionMsgView emotionMsgView;
        // sessionType stays 0 when SessionManager2 has no session id, and that 0 is then used for
        // the provider lookup.
        short sessionType = 0;
        if (SessionManager2.getInstance().getSessionId() != null) {
            sessionType = SessionManager2.getInstance().getSessionId().getChannel();
        }

        // getProvider is called once to test and once to pass the result, both times with the same
        // channel and view type 11. EmotionMessageProvider is used when the lookup returns null.
        if (ChatUiManager.getInstance().getProvider(sessionType, emotionViewType)
                != null) {
            emotionMsgView = new ChatEmotionMsgView(getActivity(), chatMessage, currentUid,
                    ChatUiManager.getInstance().getProvider(sessionType, emotionViewType));
        } else {
            emotionMsgView = new ChatEmotionMsgView(getActivity(), chatMessage, currentUid,
                    new EmotionMessageProvider());
        }
        return emotionMsgView;
    }
}
