/*
 * Shows a long text message in a bubble whose content view comes from an ItemProvider, which may
 * be null. The constructor resolves an ItemSize from the message's raw message and the provider
 * code, and stores it as msgStyle and bubbleWidth. It then builds the frame and the content view.
 * bindMessage, which setMessage also goes through, refreshes the shared time, avatar and status
 * views, then lets the provider bind the content with the whole message. With no provider, the
 * frame is built but no content view or listeners are attached, and binding updates only the
 * shared parts.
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

public class ChatLongTextMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    /**
     * Checked by each PatchProxy.isSupport call; a registered redirect takes the call and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect $PatchRedirect;

    /**
     * Created by the provider; it stays null when there is no provider or when createView returns
     * null.
     */
    private View contentView;

    private ItemProvider messageProvider;

    private ItemSize itemSize;

    public ChatLongTextMsgView(Context context, ChatMessage message, long providerCode, ItemProvider provider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(providerCode), provider}, this, $PatchRedirect, false, "5ae67e6999867c9ba0416735101cd943", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(providerCode), provider}, this, $PatchRedirect, false, "5ae67e6999867c9ba0416735101cd943");
            return;
        }
        messageProvider = provider;
        if (messageProvider != null) {
            // Here resolveItem takes the raw message rather than the message type.
            itemSize = messageProvider.resolveItem(message.rawMessage, providerCode);
        }
        // Without a provider itemSize stays null, and the base values of msgStyle and bubbleWidth
        // are kept.
        if (null != itemSize) {
            msgStyle = itemSize.getWidth();
            bubbleWidth = itemSize.getHeight();
        }
        initContentView();
    }

    public void bindMessage(int position, ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, this, $PatchRedirect, false, "2c513da1cc60d880256a78c77ae080c1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, this, $PatchRedirect, false, "2c513da1cc60d880256a78c77ae080c1");
            return;
        }
        if (null == message) {
            return;
        }
        // Stored so the click handlers can pass its raw message to the provider.
        this.message = message;

        //刷新共有UI
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        //刷新内容UI
        if (messageProvider != null)
            messageProvider.bindView(contentView, position, message);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chat_long_text_content;
    }

    private void initContentView() {
        if (PatchProxy.isSupport(new Object[0], this, $PatchRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, $PatchRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19");
            return;
        }
        // The base frame is built even without a provider, so bindMessage still has the shared
        // views to refresh.
        super.initView();

        // Returning here leaves contentContainer with no click or long-click listener.
        if (messageProvider == null)
            return;
        // Uses the base class's context field and the current msgStyle.
        contentView = messageProvider.createView(context, null, msgStyle);
        if (null != contentView) {
            contentContainer.addView(contentView);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, $PatchRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, $PatchRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f");
                    return;
                }
                // Reports click code 18 and logs it under MSG_LONG_TEXT before the provider is
                // asked.
                SessionClickReporter.reportSessionClick(18);
                Logger2.log("session_click", "%s::onClick::%s %s", className, Integer.valueOf(18),
                        "MSG_LONG_TEXT");
                // The provider is read through providerOf at click time; bindExtra receives the
                // clicked container view and the raw message.
                if (providerOf(ChatLongTextMsgView.this) != null) {
                    providerOf(ChatLongTextMsgView.this).bindExtra(view, message.rawMessage);
                }
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, $PatchRedirect, false, "04360d7b13aecd356658643c13047c33", 6917529027641081856L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, $PatchRedirect, false, "04360d7b13aecd356658643c13047c33");
                }
                // recycleView gets the long-pressed container view; returning false leaves the
                // long press unconsumed.
                if (providerOf(ChatLongTextMsgView.this) != null) {
                    providerOf(ChatLongTextMsgView.this).recycleView(view, message.rawMessage);
                }
                return false;
            }
        });
    }

    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, $PatchRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, $PatchRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39");
            return;
        }
        // A null message is ignored; otherwise it is stored and bound again, with msgStyle passed
        // as the position argument.
        if (message != null) {
            this.message = message;
            bindMessage(msgStyle, this.message);
        }
    }

    /**
     * Static accessor that the anonymous listeners use to reach the enclosing view's provider.
     */
    public static ItemProvider providerOf(ChatLongTextMsgView view) {
        return view.messageProvider;
    }
}
