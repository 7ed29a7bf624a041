/*
 * Shows a text message whose content view comes from an ItemProvider. The constructor resolves the
 * raw message into an ItemSize, copies its values into msgStyle and bubbleWidth, and builds the
 * view through initSendFailedView, which adds the provider's view and wires the clicks.
 * bindMessage refreshes the time, avatar and name, and status, then lets the provider bind the
 * text. setStyle can later replace the style and rebuild the view. Clicks forward to the
 * provider's bindExtra and long clicks to recycleView, using the stored textView and the current
 * message.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;

/**
 * 文本消息
 */
public class ChatTextMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    /**
     * Redirect checked through PatchProxy. A claimed call is dispatched there and its body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Creates, binds and recycles the text content. It is set once in the constructor and reused
     * when setStyle rebuilds the view.
     */
    public ItemProvider messageProvider;
    /**
     * Provider-created content, replaced on each rebuild. It may be null; then nothing is added,
     * but the null is still passed to the provider calls.
     */
    private View textView;
    /**
     * Constructor context, kept so that createView receives it again when setStyle rebuilds the
     * view.
     */
    private Context hostContext;
    /**
     * Resolved once at construction and may be null. setStyle does not consult it again.
     */
    private ItemSize itemSize;

    /**
     * Static accessor the listener classes use to read textView.
     */
    public static View getTextView(ChatTextMsgView chatTextMsgView) {
        return chatTextMsgView.textView;
    }

    /**
     * itemProvider and chatMessage must be non-null, because resolveItem reads chatMessage.rawMessage.
     * Without an ItemSize, msgStyle and bubbleWidth keep the base values. They are set first
     * because createView takes msgStyle.
     */
    public ChatTextMsgView(Context context, ChatMessage chatMessage, long id, ItemProvider itemProvider) {
        super(context);
        Object[] objArr = {context, chatMessage, Long.valueOf(id), itemProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "461970e4783a9d7dadf881636441dbf6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "461970e4783a9d7dadf881636441dbf6");
            return;
        }
        this.hostContext = context;
        this.messageProvider = itemProvider;
        this.itemSize = this.messageProvider.resolveItem(chatMessage.rawMessage, id);
        ItemSize itemSize = this.itemSize;
        if (itemSize != null) {
            // The item's width becomes msgStyle and its height becomes bubbleWidth. A later
            // setStyle call overrides this msgStyle.
            this.msgStyle = itemSize.getWidth();
            this.bubbleWidth = this.itemSize.getHeight();
        }
        initSendFailedView();
    }

    private void initSendFailedView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f6f6f044c132523519978a6ca89d71b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f6f6f044c132523519978a6ca89d71b");
            return;
        }
        // Base initView must create contentContainer before the provider's view is added. Each
        // call asks the provider for a new view, so the old textView reference is dropped.
        super.initView();
        this.textView = this.messageProvider.createView(this.hostContext, null, this.msgStyle);
        if (this.textView != null) {
            this.contentContainer.addView(this.textView);
        }
        this.contentContainer.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatTextMsgView.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9f94ab22d56b018768b61aca567ef25d", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9f94ab22d56b018768b61aca567ef25d");
                    return;
                }
                // Code 0 is the code logged with the MSG_TEXT tag. The handler reads this.message,
                // which only bindMessage sets, so a message must be bound before the first click.
                SessionClickReporter.reportSessionClick(0);
                Logger2.log("session_click", "%s::onClick::%s %s", ChatTextMsgView.this.className, 0, "MSG_TEXT");
                ChatTextMsgView.this.messageProvider.bindExtra(ChatTextMsgView.getTextView(ChatTextMsgView.this), ChatTextMsgView.this.message.rawMessage);
            }
        });
        this.contentContainer.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatTextMsgView.2
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "dfe7b2a9bb5b060175d166659fd4d947", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "dfe7b2a9bb5b060175d166659fd4d947")).booleanValue();
                }
                // Recycles the current text view with the bound raw message and returns false,
                // leaving the long press unconsumed.
                ChatTextMsgView.this.messageProvider.recycleView(ChatTextMsgView.getTextView(ChatTextMsgView.this), ChatTextMsgView.this.message.rawMessage);
                return false;
            }
        });
    }

    public ItemProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public View getContentView() {
        // Returns the provider's view instead of a layout child. It is null if createView returned
        // null.
        return this.textView;
    }

    /**
     * Accepts only styles 0 and 4; any other value is ignored. An accepted value, even an
     * unchanged one, clears all children and creates a new provider view that is not yet bound, so
     * bindMessage must run again to show the text.
     */
    public void setStyle(int style) {
        Object[] objArr = {Integer.valueOf(style)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07c6bbf248a1a2f68fa0d438576062ba", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07c6bbf248a1a2f68fa0d438576062ba");
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            removeAllViewsInLayout();
            initSendFailedView();
        }
    }

    /**
     * A null message is ignored. Unlike the notice and link views, this also refreshes avatar,
     * name and status before the provider binds the text at that position.
     */
    public void bindMessage(int position, ChatMessage chatMessage) {
        Object[] objArr = {Integer.valueOf(position), chatMessage};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e55e2b7b015e65560f9b2edc71602aa4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e55e2b7b015e65560f9b2edc71602aa4");
            return;
        }
        if (chatMessage == null) {
            return;
        }
        this.message = chatMessage;
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        this.messageProvider.bindView(this.textView, position, this.message.rawMessage);
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public int getContentLayoutResource() {
        // No layout resource; the provider's view is added by hand in initSendFailedView.
        return 0;
    }
}
