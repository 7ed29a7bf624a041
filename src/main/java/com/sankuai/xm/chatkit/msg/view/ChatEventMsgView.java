/*
 * Shows an event message as a full-width block whose content view comes from an ItemProvider
 * rather than from a layout resource of its own. The constructor asks the provider to resolve the
 * raw message into an ItemSize, takes msgStyle and bubbleWidth from it, then builds the block. The
 * block is inflated, the provider's view is put inside it, and click and long-click hooks are
 * attached that call back into the provider. setStyle rebuilds the whole block for a new style,
 * and bindMessage fills the current content view through the provider.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;

/**
 * 事件消息视图
 */
@SuppressWarnings("ALL")
public class ChatEventMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public static ChangeQuickRedirect quickRedirect;
    private View contentView;
    private ItemSize viewProvider;
    private Context context;
    public ItemProvider messageProvider;

    public ChatEventMsgView(Context context, ChatMessage message, long chatId, ItemProvider messageProvider) {
        super(context);
        // When PatchProxy.isSupport reports this constructor as redirected, accessDispatch runs in
        // its place and every step below is skipped, leaving the provider fields unset.
        if (PatchProxy.isSupport(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "c422742147af71ad723aed7d3d8075bf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Long(chatId), messageProvider}, this, quickRedirect, false, "c422742147af71ad723aed7d3d8075bf");
            return;
        }
        this.context = context;
        this.messageProvider = messageProvider;
        // message must be non-null here because its rawMessage is read directly; the ItemSize is
        // looked up once per view, keyed by the raw message and chatId.
        this.viewProvider = this.messageProvider.resolveItem(message.rawMessage, chatId);
        // A null ItemSize keeps whatever msgStyle and bubbleWidth the base class already holds.
        if (viewProvider != null) {
            this.msgStyle = viewProvider.getWidth();
            this.bubbleWidth = viewProvider.getHeight();
        }
        // Must run after msgStyle is settled, since the provider builds the content view for that
        // style.
        initSendFailedView();
    }

    /**
     * 创建内容视图并设置点击监听
     */
    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5ad5f857a6ad05c19ed822c93ef161f5");
            return;
        }
        // Inflated with no parent, so the addView call below supplies the layout params; index 0
        // places the block ahead of any child the base class added.
        LinearLayout body = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_event, null);
        addView(body, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The provider builds the view for the current msgStyle; if it returns null the block
        // stays empty but still gets both listeners.
        contentView = messageProvider.createView(context, null, msgStyle);
        if (contentView != null) {
            body.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        body.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "4941eb830d0292b440145023a2f7cd33", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "4941eb830d0292b440145023a2f7cd33");
                    return;
                }
                // The click is reported and logged under code 11. bindExtra then receives the
                // content view and the rawMessage of the message field, which bindMessage sets.
                SessionClickReporter.reportSessionClick(11);
                Logger2.log("session_click", "%s::onClick::%s %s", className, 11, "MSG_EVENT");
                messageProvider.bindExtra(contentView, message.rawMessage);
            }
        });

        body.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "6d649812aa80eead3b60592ef9b6d24e")).booleanValue();
                }
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the ordinary click when the finger lifts.
                messageProvider.recycleView(contentView, message.rawMessage);
                return false;
            }
        });
    }

    @Override
    public int getContentLayoutResource() {
        // No content layout is used here; the block is inflated directly in initSendFailedView.
        return 0;
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, quickRedirect, false, "413ed8671d9cbe23208f3507030fcc71", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, quickRedirect, false, "413ed8671d9cbe23208f3507030fcc71");
            return;
        }
        // Only styles 0 and 4 trigger a rebuild; any other value is ignored and msgStyle keeps its
        // old value.
        if (style == 0 || style == 4) {
            this.msgStyle = style;
            // 若没有此方法，添加的ContentView中就会有多出一个View
            removeAllViewsInLayout();
            // This creates a fresh contentView from the provider, so bindMessage must run again
            // before it shows message data.
            initSendFailedView();
        }
    }

    public void bindMessage(int position, ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), message}, this, quickRedirect, false, "e80a26099d4dd90dcb274136ce4dd492", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), message}, this, quickRedirect, false, "e80a26099d4dd90dcb274136ce4dd492");
            return;
        }
        // A null message is ignored, and the view keeps its previous binding.
        if (message == null) {
            return;
        }
        this.message = message;
        // Only the time is refreshed for events; avatar, name and status views are left as they
        // are.
        refreshTime();

        messageProvider.bindView(contentView, position, message.rawMessage);
    }

}
