/*
 * Shows a custom message whose bubble content is produced entirely by an ItemProvider. The
 * constructor resolves an ItemSize for the raw message to pick msgStyle and bubbleWidth, and then
 * builds the bubble. The base class container is created, the provider's view is added to it, and
 * the container is resized to match that view. Click and long-click hooks hand the content view
 * and raw message back to the provider. bindMessage refreshes the shared header and status parts
 * and then lets the provider fill the content view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;

/**
 * 自定义消息视图
 */
@SuppressWarnings("ALL")
public class ChatGeneralMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public static ChangeQuickRedirect quickRedirect;
    private View contentView;
    private ItemSize viewProvider;

    private Context context;
    private ItemProvider messageProvider;

    public ChatGeneralMsgView(Context context, ChatMessage message, long chatId, ItemProvider messageProvider) {
        super(context);
        // If PatchProxy.isSupport reports this constructor as redirected, accessDispatch replaces
        // it and the provider is never consulted.
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "70e661458e6f80d45b86e2f68c179c7b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "70e661458e6f80d45b86e2f68c179c7b");
            return;
        }
        this.context = context;
        this.messageProvider = messageProvider;
        // The raw message is read directly, so message must be non-null; the lookup is keyed by
        // rawMessage and chatId.
        this.viewProvider = this.messageProvider.resolveItem(message.rawMessage, chatId);
        // Without an ItemSize, the base class values of msgStyle and bubbleWidth stay in place.
        if (viewProvider != null) {
            this.msgStyle = viewProvider.getWidth();
            this.bubbleWidth = viewProvider.getHeight();
        }
        initSendFailedView();
    }

    /**
     * 创建内容视图并设置点击监听
     */
    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f6380409ba771380c78909ea23ecb14c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f6380409ba771380c78909ea23ecb14c");
            return;
        }
        super.initView();
        // Here the container is passed as the parent, so the provider can size its view against
        // it; the view is still added explicitly below.
        contentView = messageProvider.createView(context, contentContainer, msgStyle);
        if (contentView != null) {
            contentContainer.addView(contentView);
            // The cast requires the container to sit in a RelativeLayout. Copying the content
            // view's width and height makes the bubble take the provider's size instead of the
            // container's own.
            RelativeLayout.LayoutParams layPa = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            layPa.width = contentView.getLayoutParams().width;
            layPa.height = contentView.getLayoutParams().height;
            contentContainer.setLayoutParams(layPa);
        }

        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "5f4f22f226ddd436f78fb048df617573", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "5f4f22f226ddd436f78fb048df617573");
                    return;
                }
                // This is the only variant that reports through reportSessionClickNamed, passing
                // code 16 together with the class name.
                SessionClickReporter.reportSessionClickNamed(16, className);
                Logger2.log("session_click", "%s::onClick::%s %s", className, 16, "MSG_GENERAL");
                messageProvider.bindExtra(contentView, message.rawMessage);
            }
        });

        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "090f4e6b57d83daf0a19e6fe61004708")).booleanValue();
                }
                // The long press is left unconsumed by returning false, so a click can still
                // follow it.
                messageProvider.recycleView(contentView, message.rawMessage);
                return false;
            }
        });


    }

    @Override
    public int getContentLayoutResource() {
        // Returns 0 because the container content comes from the provider rather than a layout
        // resource.
        return 0;
    }

    public ItemProvider getMessageProvider() {
        return messageProvider;
    }

    @Override
    public View getContentView() {
        // Hands out the provider-made view rather than the base class content, so callers see what
        // the provider drew.
        return contentView;
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, quickRedirect, false, "e108b802d589852b5b66846cd4070166", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, quickRedirect, false, "e108b802d589852b5b66846cd4070166");
            return;
        }
        // Only 0 and 4 rebuild; the rebuilt contentView is new and stays empty until bindMessage
        // runs again.
        if (style == 0 || style == 4) {
            this.msgStyle = style;
            // 若没有此方法，添加的ContentView中就会有多出一个View
            removeAllViewsInLayout();
            initSendFailedView();
        }
    }

    public void bindMessage(int position, ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, this, quickRedirect, false, "2433496e886dfb773041ad37ea577ec8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, this, quickRedirect, false, "2433496e886dfb773041ad37ea577ec8");
            return;
        }
        // A null message leaves the previous binding untouched.
        if (message == null) {
            return;
        }
        this.message = message;
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();

        // Runs last, so the provider fills its view only after the base class parts show the new
        // message.
        messageProvider.bindView(contentView, position, message.rawMessage);
    }

}
