/*
 * Shows a single-link card whose content view comes entirely from an ItemProvider. The constructor
 * resolves the raw message into an ItemSize, copies its values into msgStyle and bubbleWidth, then
 * initSendFailedView builds the base view, adds the provider's view and wires the clicks.
 * bindMessage passes the position and raw message to the provider's bindView. Clicks go to
 * bindExtra and long clicks to recycleView through the static accessors. Unlike the notice view,
 * createView receives the base class's context field instead of a stored constructor context.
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
 * 公众平台单图文消息
 */
public class ChatSingleLinkMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    /**
     * Redirect checked through PatchProxy. A claimed call is dispatched there and its body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Provider-created card view, possibly null. It is passed to bindView, bindExtra and
     * recycleView as it is.
     */
    private View linkView;
    /**
     * Set once in the constructor. Every later step goes through it, including the listeners
     * through getProvider.
     */
    private ItemProvider messageProvider;
    /**
     * Resolved once at construction and may be null; only the values copied from it into the base
     * fields are used later.
     */
    private ItemSize itemSize;

    /**
     * Static accessor the listener classes use to read linkView.
     */
    public static View getLinkView(ChatSingleLinkMsgView chatSingleLinkMsgView) {
        return chatSingleLinkMsgView.linkView;
    }

    /**
     * Static accessor the listener classes use to reach the provider.
     */
    public static ItemProvider getProvider(ChatSingleLinkMsgView chatSingleLinkMsgView) {
        return chatSingleLinkMsgView.messageProvider;
    }

    /**
     * itemProvider and chatMessage must be non-null, because resolveItem reads chatMessage.rawMessage.
     * Without an ItemSize, msgStyle and bubbleWidth keep the base values. They are set before
     * initSendFailedView so createView receives the final style.
     */
    public ChatSingleLinkMsgView(Context context, ChatMessage chatMessage, long id, ItemProvider itemProvider) {
        super(context);
        Object[] objArr = {context, chatMessage, Long.valueOf(id), itemProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37edf1bd38a60a0d33c21cc0f43dad32", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37edf1bd38a60a0d33c21cc0f43dad32");
            return;
        }
        this.messageProvider = itemProvider;
        this.itemSize = this.messageProvider.resolveItem(chatMessage.rawMessage, id);
        ItemSize itemSize = this.itemSize;
        if (itemSize != null) {
            // The item's width is stored as msgStyle and its height as bubbleWidth, before the
            // view is created.
            this.msgStyle = itemSize.getWidth();
            this.bubbleWidth = this.itemSize.getHeight();
        }
        initSendFailedView();
    }

    public ItemProvider getMessageProvider() {
        return this.messageProvider;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public int getContentLayoutResource() {
        // 0 means no layout is inflated: the provider's link view is the whole card.
        return 0;
    }

    /**
     * Base initView must run first to create contentContainer. If createView returns null, nothing
     * is added, but both listeners are still installed.
     */
    private void initSendFailedView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5bebeb2b6f62f49c3ba67bfdc0a04a87", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5bebeb2b6f62f49c3ba67bfdc0a04a87");
            return;
        }
        super.initView();
        // Uses the base class's context field, which must already be set by the time the base
        // initView has run.
        this.linkView = this.messageProvider.createView(this.context, null, this.msgStyle);
        if (this.linkView != null) {
            this.contentContainer.addView(this.linkView);
        }
        this.contentContainer.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b9c56c265099797ac37ce843eb57fa77", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b9c56c265099797ac37ce843eb57fa77");
                    return;
                }
                // Code 19 is the code logged with the MSG_PUB_LINK tag. The handler reads
                // this.message, so bindMessage must have run before the first click.
                SessionClickReporter.reportSessionClick(19);
                Logger2.log("session_click", "%s::onClick::%s %s", ChatSingleLinkMsgView.this.className, 19, "MSG_PUB_LINK");
                ChatSingleLinkMsgView.getProvider(ChatSingleLinkMsgView.this).bindExtra(ChatSingleLinkMsgView.getLinkView(ChatSingleLinkMsgView.this), ChatSingleLinkMsgView.this.message.rawMessage);
            }
        });
        this.contentContainer.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView.2
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d9572eee06bd79fc5a64a39a61de115f", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d9572eee06bd79fc5a64a39a61de115f")).booleanValue();
                }
                // Asks the provider to recycle the card view with the current raw message and
                // returns false, so the long press stays unconsumed. It also needs a bound
                // message.
                ChatSingleLinkMsgView.getProvider(ChatSingleLinkMsgView.this).recycleView(ChatSingleLinkMsgView.getLinkView(ChatSingleLinkMsgView.this), ChatSingleLinkMsgView.this.message.rawMessage);
                return false;
            }
        });
    }

    /**
     * A null message is ignored. Only the time is refreshed before the provider binds the data at
     * that position.
     */
    public void bindMessage(int position, ChatMessage chatMessage) {
        Object[] objArr = {Integer.valueOf(position), chatMessage};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae9b606f32e2cc0f60abe1e603596cec", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae9b606f32e2cc0f60abe1e603596cec");
            return;
        }
        if (chatMessage == null) {
            return;
        }
        this.message = chatMessage;
        refreshTime();
        this.messageProvider.bindView(this.linkView, position, this.message.rawMessage);
    }
}
