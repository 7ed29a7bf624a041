/*
 * Shows a forwarded contact or group card in the chat list and handles taps on it. getView reuses
 * a row of the same sender style, binds the message and tags it with a holder. It then asks
 * MessageTransferManager for the card's name and avatar and fills them in when the callback
 * arrives. resolveActionType maps a forward's type and subtype to an action code. getView uses
 * that code for the query, and onMsgClick uses it to pick which bridge callback to run. Long-press
 * opens the shared message menu.
 */
package com.sankuai.xm.ui.messagefragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.ResultCallback;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.ForwardMessage;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.MessageActionCallbacks;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.chatbridge.ChatBridgeManager;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class VCardMsgItemProvider extends MessageFragment {

    /**
     * Static and shared; it also selects the registered action for long-press menus.
     */
    public static int viewType = 10;
    /**
     * Every getView call sets this value for the card query of the message being bound. A click
     * works out its action from the clicked message instead.
     */
    public short actionType = 1;

    public VCardMsgItemProvider() {
    }

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View getView(BaseAdapter adapter, View convertView, int position, BaseMessage2 msg) {
        ChatMessage message = MessageEntityConverter.toMessageItem(msg, null);
        final ChatVCardMsgView vCardView;
        long uid = MessageTransferManager.getInstance().getCurrentUid();

        // Style 4 marks the current user's own message and 0 marks anyone else's. A recycled row
        // built for the other style is never reused, because the layouts differ.
        int style = msg.getFromUid() == uid ? 4 : 0;
        if (convertView instanceof ChatVCardMsgView && style == ((ChatVCardMsgView) convertView).msgStyle) {
            vCardView = (ChatVCardMsgView) convertView;
        } else {
            vCardView = new ChatVCardMsgView(getActivity(), style);
        }
        vCardView.setMessage(message);
        bindItemView(vCardView, msg.getFromUid() == uid);

        updateStampVisibility(vCardView, msg, position, adapter);
        // The cast means this provider must only be given ForwardMessage instances; any other
        // message type throws ClassCastException here.
        ForwardMessage forwardMessage = (ForwardMessage) msg;
        // This must run before the query below, which sends the code as its action argument.
        actionType = resolveActionType(forwardMessage);
        // The holder identity is what the asynchronous callback checks. A newer getView on the
        // same row replaces the tag, so a late result for this message is dropped.
        final MessageAdapter2.VCardHolder holder = new MessageAdapter2.VCardHolder();
        holder.vCardView = vCardView;
        holder.message = msg;
        holder.position = viewType;
        vCardView.setTag(holder);
        // The card details arrive asynchronously. A null result, or one that comes after the view
        // was bound to another message, leaves the view as it is.
        MessageTransferManager.getInstance().queryVCard(forwardMessage.getForwardUid(), actionType,
                forwardMessage.getChannel(), new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        handleVCardInfo((VCardInfo) data);
                    }

                    public void handleVCardInfo(VCardInfo vCardInfo) {
                        if (vCardInfo == null || vCardView.getTag() != holder) {
                            return;
                        }
                        vCardView.setVCardInfo(vCardInfo.name, vCardInfo.avatarUrl, null);
                    }
                });
        loadSenderInfo(vCardView, msg);
        return vCardView;
    }

    /**
     * Returns 1 by default. Forward type 1 with subtype 2 gives 2. Forward type 2 with subtype 1
     * or 2 gives 3. For example, type 1 with subtype 1 stays 1, and type 3 with any subtype stays
     * 1.
     */
    private static short resolveActionType(ForwardMessage forwardMessage) {
        short actionType = 1;
        switch (forwardMessage.getForwardType()) {
            case 1:
                switch (forwardMessage.getForwardSubType()) {
                    case 2:
                        actionType = 2;
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                switch (forwardMessage.getForwardSubType()) {
                    case 1:
                    case 2:
                        actionType = 3;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return actionType;
    }

    @Override
    public void onMsgLongClick(View view) {
        if (view instanceof ChatVCardMsgView) {
            // The holder set in getView supplies the message, so the menu acts on what the row
            // currently shows.
            BaseMessage2 message = ((MessageAdapter2.BaseHolder) view.getTag()).message;
            showLongClickDialog(message, viewType);
        }
    }

    /**
     * A listener registered for the channel gets the first chance. The bridge callback runs only
     * if that listener is absent or returns false, and the clicked message's forward type and
     * subtype decide which action it performs. With no bridge callback the click does nothing.
     */
    @Override
    public void onMsgClick(View view) {
        if (view instanceof ChatVCardMsgView) {
            BaseMessage2 baseMessage = ((MessageAdapter2.BaseHolder) view.getTag()).message;
            ForwardMessage forwardMessage = (ForwardMessage) baseMessage;
            boolean isDeal = false;
            MessageClickListener action = ActionRegistry.getInstance().getMessageAction(forwardMessage.getChannel());
            if (action != null) {
                isDeal = action.onClick(view.getContext(), forwardMessage);
            }

            if (!isDeal) {
                MessageActionCallbacks messageActionCallback = ChatBridgeManager.getInstance().getAction(forwardMessage.getChannel());
                if (messageActionCallback != null) {
                    // Code 1 forwards a single item, 2 forwards multiple, and 3 updates friend
                    // info. The mapping used is the same one getView uses, so the click matches
                    // the queried card.
                    switch (resolveActionType(forwardMessage)) {
                        case 1:
                            messageActionCallback.forwardSingle(getActivity(), forwardMessage.getForwardUid(), forwardMessage.getUuid());
                            break;
                        case 2:
                            messageActionCallback.forwardMultiple(getActivity(), forwardMessage.getForwardUid(), forwardMessage.getUuid());
                            break;
                        case 3:
                            messageActionCallback.updateFriendInfo(getActivity(), forwardMessage.getForwardUid(), forwardMessage.getUuid());
                            break;
                    }
                }
            }
        }
    }
}
