/*
 * Shows a location message bubble whose inner content view is created, bound and handled by an
 * ItemProvider. The constructor asks the provider to resolve an ItemSize for the message type and
 * provider code, and copies it into the base class's msgStyle and bubbleWidth. It then builds the
 * frame and the content view. bindMessage refreshes the shared time, avatar and status views
 * before the provider binds the content view, and setStyle rebuilds the whole frame for style 0 or
 * 4. Taps and long presses on the content container go to the provider with the type of the
 * message that bindMessage last stored.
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

public class ChatLocationMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    /**
     * Checked by each PatchProxy.isSupport call; when a redirect is registered for a method, the
     * call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect $PatchRedirect;

    private Context viewContext;
    /**
     * Supplies the content view and handles its binding, click and long-click events; it must be
     * non-null, since the constructor calls resolveItem on it without a check.
     */
    public ItemProvider messageProvider;

    /**
     * Size resolved for this message's type; when it is null, the base values of msgStyle and
     * bubbleWidth are kept.
     */
    private ItemSize itemSize;

    private View contentView;

    public ChatLocationMsgView(Context context, ChatMessage message, long providerCode, ItemProvider provider) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(providerCode), provider}, this, $PatchRedirect, false, "804a38ae7b348a231a2072f11eca0e62", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(providerCode), provider}, this, $PatchRedirect, false, "804a38ae7b348a231a2072f11eca0e62");
            return;
        }
        this.viewContext = context;
        messageProvider = provider;
        itemSize = messageProvider.resolveItem(message.msgType, providerCode);
        if (null != itemSize) {
            // The width value becomes the bubble style that initContentView passes to createView,
            // and the height value becomes bubbleWidth.
            msgStyle = itemSize.getWidth();
            bubbleWidth = itemSize.getHeight();
        }
        // Must run after msgStyle is set, because the content view is created with it.
        initContentView();
    }

    public ItemProvider getMessageProvider() {
        return messageProvider;
    }

    @Override
    public int getContentLayoutResource() {
        // No layout resource is named; the content is the provider's view, added in
        // initContentView.
        return 0;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void bindMessage(int position, ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, this, $PatchRedirect, false, "42e4197fd2af110cff70169c52d9971a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, this, $PatchRedirect, false, "42e4197fd2af110cff70169c52d9971a");
            return;
        }
        // A null message leaves the view showing whatever it was last bound to.
        if (null == message) {
            return;
        }
        // Stored before the refresh calls, and read later by the click handlers for its type.
        this.message = message;
        //刷新共有UI
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        //刷新内容UI
        messageProvider.bindView(contentView, position, message.msgType);
    }

    private void initContentView() {
        if (PatchProxy.isSupport(new Object[0], this, $PatchRedirect, false, "ff01c271d355d222744794e5ffc67ac8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, $PatchRedirect, false, "ff01c271d355d222744794e5ffc67ac8");
            return;
        }
        // Builds the base frame first, so contentContainer exists before the provider's view is
        // added to it.
        super.initView();
        // The provider gets a null parent and the current msgStyle; a null result leaves the
        // container empty, but the listeners are still set.
        contentView = messageProvider.createView(viewContext, null, msgStyle);

        if (null != contentView) {
            contentContainer.addView(contentView);
        }

        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, $PatchRedirect, false, "2d729915fc4c46ff616bebc69e6876f2", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, $PatchRedirect, false, "2d729915fc4c46ff616bebc69e6876f2");
                    return;
                }
                // Reports click code 8 and logs it under the MSG_GPS tag, then hands the content
                // view to the provider's bindExtra.
                SessionClickReporter.reportSessionClick(8);
                Logger2.log("session_click", "%s::onClick::%s %s", className, Integer.valueOf(8),
                        "MSG_GPS");
                messageProvider.bindExtra(contentView, message.msgType);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, $PatchRedirect, false, "023863111959288c8ef322477f3dd268", 6917529027641081856L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, $PatchRedirect, false, "023863111959288c8ef322477f3dd268");
                }
                // Returning false leaves the long press unconsumed after the provider's
                // recycleView has run.
                messageProvider.recycleView(contentView, message.msgType);
                return false;
            }
        });
    }

    public void setStyle(int msgStyle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgStyle)}, this, $PatchRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgStyle)}, this, $PatchRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759");
            return;
        }
        // Only styles 0 and 4 are accepted; any other value is ignored and the current layout
        // stays.
        if (msgStyle == 0 || msgStyle == 4) {
            this.msgStyle = msgStyle;
            // Children are removed first, so the rebuilt frame and content view are not added
            // beside the old ones.
            removeAllViewsInLayout();
            initContentView();
        }
    }
}
