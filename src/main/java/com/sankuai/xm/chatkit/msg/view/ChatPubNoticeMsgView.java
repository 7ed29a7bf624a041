/*
 * Shows a notice message whose content view comes entirely from an ItemProvider. The constructor
 * asks the provider to resolve the raw message into an ItemSize and copies its values into
 * msgStyle and bubbleWidth. initSendFailedView then builds the base view, adds the provider's view
 * and wires the clicks. bindMessage hands the view, position and raw message back to the provider.
 * A click calls the provider's bindExtra and a long click calls its recycleView, both with the
 * stored noticeView and the currently bound message.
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
 * 公众平台通知消息
 */
public class ChatPubNoticeMsgView extends BaseChatMsgView {
    /**
     * Redirect checked through PatchProxy. When a call is claimed, it is dispatched there and the
     * body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Resolves, creates, binds and recycles the content. It is set once in the constructor and
     * used by every handler and by bindMessage.
     */
    public ItemProvider messageProvider;
    /**
     * Constructor context, kept so that initSendFailedView can pass it to createView.
     */
    private Context hostContext;
    /**
     * Content created by the provider. It may be null; then nothing is added to the container, but
     * the same null is still passed to bindView, bindExtra and recycleView.
     */
    private View noticeView;
    /**
     * Resolved once at construction and may be null; only its values copied into the base fields
     * are used afterwards.
     */
    private ItemSize itemSize;

    /**
     * Static accessor that the listener classes use to read noticeView.
     */
    public static View getNoticeView(ChatPubNoticeMsgView chatPubNoticeMsgView) {
        return chatPubNoticeMsgView.noticeView;
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public View getContentView() {
        return this.noticeView;
    }

    /**
     * itemProvider and chatMessage must be non-null, because resolveItem reads chatMessage.rawMessage
     * directly. When no ItemSize is returned, msgStyle and bubbleWidth keep the base values. Both
     * must be set before initSendFailedView, which passes msgStyle to createView.
     */
    public ChatPubNoticeMsgView(Context context, ChatMessage chatMessage, long id, ItemProvider itemProvider) {
        super(context);
        Object[] objArr = {context, chatMessage, Long.valueOf(id), itemProvider};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de40ff63cedff5b24d8e158c16ac579c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de40ff63cedff5b24d8e158c16ac579c");
            return;
        }
        this.hostContext = context;
        this.messageProvider = itemProvider;
        this.itemSize = this.messageProvider.resolveItem(chatMessage.rawMessage, id);
        ItemSize itemSize = this.itemSize;
        if (itemSize != null) {
            // The item's width becomes msgStyle and its height becomes bubbleWidth, so the
            // provider decides the style that createView receives.
            this.msgStyle = itemSize.getWidth();
            this.bubbleWidth = this.itemSize.getHeight();
        }
        initSendFailedView();
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public int getContentLayoutResource() {
        // No layout resource; the content is the provider's view, which initSendFailedView adds by
        // hand after the base initView runs.
        return 0;
    }

    private void initSendFailedView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e941c2b7ac0d11675d2cdd3bc00bc54c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e941c2b7ac0d11675d2cdd3bc00bc54c");
            return;
        }
        // Base initView must run first so that contentContainer exists before the provider's view
        // is added to it. A null view from createView leaves the container empty, but both
        // listeners are still set.
        super.initView();
        this.noticeView = this.messageProvider.createView(this.hostContext, null, this.msgStyle);
        if (this.noticeView != null) {
            this.contentContainer.addView(this.noticeView);
        }
        this.contentContainer.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "a49e2e9d27b0c65ff8aaf6408d5542cb", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "a49e2e9d27b0c65ff8aaf6408d5542cb");
                    return;
                }
                // Code 13 is the code logged with the MSG_NOTICE tag. The handler reads
                // this.message, which the constructor never sets, so bindMessage must have run
                // before the first click.
                SessionClickReporter.reportSessionClick(13);
                Logger2.log("session_click", "%s::onClick::%s %s", ChatPubNoticeMsgView.this.className, 13, "MSG_NOTICE");
                ChatPubNoticeMsgView.this.messageProvider.bindExtra(ChatPubNoticeMsgView.getNoticeView(ChatPubNoticeMsgView.this), ChatPubNoticeMsgView.this.message.rawMessage);
            }
        });
        this.contentContainer.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView.2
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "aa626fef8b58a1efd0becfb1fa42e0c1", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "aa626fef8b58a1efd0becfb1fa42e0c1")).booleanValue();
                }
                // Passes the view and raw message to the provider's recycleView and returns false,
                // so the long press is reported as not consumed. Like the click, this needs a
                // message already bound.
                ChatPubNoticeMsgView.this.messageProvider.recycleView(ChatPubNoticeMsgView.getNoticeView(ChatPubNoticeMsgView.this), ChatPubNoticeMsgView.this.message.rawMessage);
                return false;
            }
        });
    }

    public ItemProvider getMessageProvider() {
        return this.messageProvider;
    }

    /**
     * A null message is ignored. Only the time is refreshed here; avatar and status views are left
     * as they are. The position is passed through to the provider.
     */
    public void bindMessage(int position, ChatMessage chatMessage) {
        Object[] objArr = {Integer.valueOf(position), chatMessage};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d");
            return;
        }
        if (chatMessage == null) {
            return;
        }
        this.message = chatMessage;
        refreshTime();
        this.messageProvider.bindView(this.noticeView, position, this.message.rawMessage);
    }
}
