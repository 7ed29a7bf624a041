/*
 * Shows a message whose content is built and bound by an outside ItemProvider rather than by a
 * fixed layout. The constructor asks the provider to resolve an ItemSize for the raw message and
 * view type and copies it into the style fields, then builds the view: base init, the provider's
 * content view placed in contentContainer, and the click listeners. bind refreshes the shared
 * time, avatar and status parts and lets the provider fill the content view. setStyle rebuilds
 * everything from scratch.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;

/**
 * 展示未知类型的消息
 */
public class ChatUnKnownMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {

    private Context hostContext;
    public ItemProvider messageProvider;
    private View contentView;
    private ItemSize viewHolderProvider;

    public ChatUnKnownMsgView(Context context, ChatMessage message, long viewType, ItemProvider itemProvider) {
        super(context);
        hostContext = context;
        this.messageProvider = itemProvider;
        // resolveItem may return null; the style fields then keep the values the base class set.
        viewHolderProvider = messageProvider.resolveItem(message.rawMessage, viewType);
        if (viewHolderProvider != null) {
            this.msgStyle = viewHolderProvider.getWidth();
            this.bubbleWidth = viewHolderProvider.getHeight();
        }
        initSendFailedView();
    }

    @Override
    public int getContentLayoutResource() {
        // Zero means no layout resource; the content comes from the provider in initSendFailedView
        // instead.
        return 0;
    }

    private void initSendFailedView() {
        super.initView();
        // msgStyle must already be set here, so the constructor assigns it before this call; a
        // null view leaves the container empty, but the listeners are still attached.
        contentView = messageProvider.createView(hostContext, null, msgStyle);
        if (contentView != null) {
            this.contentContainer.addView(contentView);
        }
        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionClickReporter.reportSessionClickNamed(-1, className);
                Logger2.log("session_click", "%s::onClick::%s %s", className, Integer.valueOf(-1), "MSG_UNKNOWN");
                // The message is read when the click happens, so the provider gets the one from
                // the latest bind.
                messageProvider.bindExtra(contentView, message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                messageProvider.recycleView(contentView, message.rawMessage);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    public ItemProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void bind(int position, ChatMessage data) {

        // A null message is ignored and the old content stays on screen.
        if (data == null) {
            return;
        }
        message = data;

        refreshTime();

        refreshAvatarAndName();

        refreshStatusViews();

        messageProvider.bindView(contentView, position, message.rawMessage);
    }

    public void setStyle(int style) {
        // Only styles 0 and 4 are accepted; the rebuild asks the provider for a fresh content
        // view.
        if (style == 0 || style == 4) {
            msgStyle = style;
            removeAllViewsInLayout();
            initSendFailedView();
        }
    }
}
