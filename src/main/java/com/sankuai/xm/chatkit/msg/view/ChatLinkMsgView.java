/*
 * Shows a link message by placing a provider-made view inside the base class content container.
 * The constructor resolves an ItemSize for the raw message, which sets msgStyle and bubbleWidth
 * before the container is built. The provider then creates the view for that style, and the click
 * and long-click hooks return control to the provider. setStyle rebuilds everything for style 0 or
 * 4, and bindMessage refreshes the shared parts before the provider binds the content view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;

/**
 * 链接消息视图
 */
@SuppressWarnings("ALL")
public class ChatLinkMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public static ChangeQuickRedirect quickRedirect;
    private View contentView;

    private ItemSize viewProvider;
    private ItemProvider messageProvider;

    public ChatLinkMsgView(Context context, ChatMessage message, long chatId, ItemProvider messageProvider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "420e87365062645207afb36ab5244d81", 6917529027641081856L)) {
            // When PatchProxy.isSupport reports this constructor as redirected, accessDispatch
            // stands in for it and the steps below are skipped.
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "420e87365062645207afb36ab5244d81");
            return;
        }
        this.messageProvider = messageProvider;
        // rawMessage is read without a null check, so message must be non-null; the result depends
        // on both rawMessage and chatId.
        this.viewProvider = this.messageProvider.resolveItem(message.rawMessage, chatId);
        if (viewProvider != null) {
            this.msgStyle = viewProvider.getWidth();
            this.bubbleWidth = viewProvider.getHeight();
        }
        // Must follow the ItemSize step, because the provider view is created for the msgStyle
        // chosen there.
        initSendFailedView();
    }

    @Override
    public int getContentLayoutResource() {
        // The link layout is the content resource this variant reports to the base class.
        return R.layout.xmui_chatmsg_single_link_content;
    }

    public ItemProvider getMessageProvider() {
        return messageProvider;
    }

    /**
     * 创建内容视图并设置点击监听
     */
    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7f19d8569a9b62422c505a2462c35276", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7f19d8569a9b62422c505a2462c35276");
            return;
        }
        super.initView();
        // The provider gets no parent here, unlike the custom message view, so the container's own
        // size is left unchanged.
        contentView = messageProvider.createView(context, null, msgStyle);
        // A null view from the provider leaves the container empty, but the listeners are still
        // set.
        if (contentView != null) {
            contentContainer.addView(contentView);
        }

        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8");
                    return;
                }
                // The click is reported and logged under code 5 and then handed to bindExtra with
                // the current message field.
                SessionClickReporter.reportSessionClick(5);
                Logger2.log("session_click", "%s::onClick::%s %s", className, 5, "MSG_LINK");
                messageProvider.bindExtra(contentView, message.rawMessage);
            }
        });

        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "68affaf3344b71fdebe3750001ec916a", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "68affaf3344b71fdebe3750001ec916a")).booleanValue();
                }
                // Returns false, so the long press is not consumed and the ordinary click may
                // still fire.
                messageProvider.recycleView(contentView, message.rawMessage);
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, quickRedirect, false, "446506c4969d028deedbbd3da7aead2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, quickRedirect, false, "446506c4969d028deedbbd3da7aead2b");
            return;
        }
        // Any style other than 0 or 4 is ignored; a rebuild leaves the new contentView unbound
        // until bindMessage runs again.
        if (style == 0 || style == 4) {
            this.msgStyle = style;
            // 若没有此方法，添加的ContentView中就会有多出一个View
            removeAllViewsInLayout();
            initSendFailedView();
        }
    }

    public void bindMessage(int position, ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, this, quickRedirect, false, "8837431d7db2c710d0a4ee162ee3accc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, this, quickRedirect, false, "8837431d7db2c710d0a4ee162ee3accc");
            return;
        }
        // A null message is ignored, and the earlier message stays bound.
        if (message == null) {
            return;
        }
        this.message = message;
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();

        // The provider binds its own view last, after time, avatar, name and status reflect the
        // new message.
        messageProvider.bindView(contentView, position, message.rawMessage);
    }

}
