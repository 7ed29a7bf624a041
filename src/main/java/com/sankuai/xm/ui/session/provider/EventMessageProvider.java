/*
 * Renders event messages in the chat list as one link-aware text view. createView inflates the
 * layout and stores a holder as the view's tag. It also saves the Context and the link processor
 * in fields, which bindView and setLinkText read later, so createView must run on this provider
 * before any bind. A tapped link goes first to the action registered for the message's channel and
 * otherwise opens in a web view. Each method first offers the call to PatchProxy and runs its own
 * body only when no patch takes it.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.R.BoolIds;
import com.sankuai.xm.ui.R.ColorIds;
import com.sankuai.xm.ui.R.DimenIds;
import com.sankuai.xm.ui.R.LayoutIds;
import com.sankuai.xm.ui.R.ViewIds;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.TextAction;
import com.sankuai.xm.ui.processors.ProcessorManager;

public class EventMessageProvider extends MessageProvider {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Context from the most recent createView call. The click listener, setLinkText and
     * adjustPadding all read it, and it stays null until createView runs.
     */
    private Context context;
    /**
     * Fetched in createView. While it is null, setLinkText shows the raw text with no link
     * processing.
     */
    private ProcessorManager linkProcessor;

    @Override
    public ItemSize resolveItem(Object obj, long j) {
        Object[] objArr = {obj, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cadc5d8e2d436f01e9533f8111c1774b", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cadc5d8e2d436f01e9533f8111c1774b");
        }
        // The height slot carries a layout id, and the width is fixed at 8 for every event without
        // looking at the sender. The other providers instead pick 4 or 0 from the sender uid.
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chatmsg_event_content);
        itemSize.setWidth(8);
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, int i) {
        Object[] objArr = {context, viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca773d1ec7078ac4f0445fbae889e623", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca773d1ec7078ac4f0445fbae889e623");
        }
        // These fields replace a per-bind context: the click listener, setLinkText and
        // adjustPadding all use them.
        this.context = context;
        this.linkProcessor = ProcessorManager.getInstance(context);
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.xmui_chatmsg_event_content, viewGroup);
        EventViewHolder eventViewHolder = new EventViewHolder();
        eventViewHolder.linkText = (LinkTextView) inflate.findViewById(ViewIds.xmui_tv_chat_event_text);
        // The device-specific inset is applied before the view is returned, so it is in place
        // before the first bind.
        adjustPadding(inflate);
        inflate.setTag(eventViewHolder);
        return inflate;
    }

    @Override
    public void bindView(View view, int i, final Object obj) {
        Object[] objArr = {view, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2d6fb604b8866feef2cc265b620c933", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2d6fb604b8866feef2cc265b620c933");
            return;
        }
        EventViewHolder eventViewHolder = (EventViewHolder) view.getTag();
        // A view that carries no holder tag is skipped, so binding it does nothing.
        if (eventViewHolder == null) {
            return;
        }
        // A new listener is set on every bind so that the click handler captures the message shown
        // now in this recycled view, not one from an earlier bind.
        eventViewHolder.linkText.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() { // from class: com.sankuai.xm.ui.session.provider.EventMessageProvider.1
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.sankuai.xm.chatkit.widget.LinkTextView.OnLinkClickListener
            public boolean onLinkClick(String str) {
                Object[] objArr2 = {str};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "31facc496e6c20c44f055f83c41dc930", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "31facc496e6c20c44f055f83c41dc930")).booleanValue();
                }
                // The message's channel selects the registered text action. With no action
                // registered, the link counts as unhandled so far.
                TextAction stringAction = ActionRegistry.getInstance().getStringAction(((EventMessage) obj).getChannel());
                boolean handleText = stringAction != null ? stringAction.handleText(EventMessageProvider.this.context, str) : false;
                if (str != null && str.startsWith("mtdaxiang://")) {
                    handleText = true;
                }
                // A link still unhandled opens in WebViewActivity, with the raw link under the
                // "link_url" extra.
                if (!handleText) {
                    Intent intent = new Intent(EventMessageProvider.this.context, WebViewActivity.class);
                    intent.putExtra("link_url", str);
                    EventMessageProvider.this.context.startActivity(intent);
                }
                // Returns false after launching the web view. True means the channel action or the
                // scheme check claimed the link.
                return handleText;
            }
        });
        setLinkText(eventViewHolder, ((EventMessage) obj).getText());
    }

    private void setLinkText(EventViewHolder eventViewHolder, CharSequence charSequence) {
        Object[] objArr = {eventViewHolder, charSequence};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e2ba148ea86533ec9d18db39d33b15a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e2ba148ea86533ec9d18db39d33b15a");
        } else if (this.linkProcessor != null) {
            // The underline flag and link color are read from resources and applied before
            // processText on every bind, so each event text is formatted with these values.
            this.linkProcessor.setLinkEnabled(this.context.getResources().getBoolean(BoolIds.xmui_chat_msg_link_underline));
            this.linkProcessor.setLinkMode(this.context.getResources().getColor(ColorIds.xmui_chat_in_link_message_color));
            eventViewHolder.linkText.setText(this.linkProcessor.processText(charSequence));
        } else {
            eventViewHolder.linkText.setText(charSequence);
        }
    }

    private void adjustPadding(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8436ffa17f62da662100827256c574ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8436ffa17f62da662100827256c574ca");
        } else if (view == null || this.context == null) {
        } else {
            // Only OPPO or vivo devices on API 21 or 22 get the inset, and the manufacturer test
            // is a case-sensitive substring match. For example, a vivo device on API 22 passes
            // both tests, while the same device on API 20 or 23 returns here with no change.
            if (!(Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("vivo")) || Build.VERSION.SDK_INT <= 20 || Build.VERSION.SDK_INT >= 23) {
                return;
            }
            int dimension = (int) this.context.getResources().getDimension(DimenIds.xmui_chat_msg_event_text_padding);
            // Left, top and right get the same inset, and the bottom stays 0.
            view.setPadding(dimension, dimension, dimension, 0);
        }
    }

    /**
     * Kept as the inflated view's tag so bindView reaches the text view without another lookup.
     */
    private class EventViewHolder {
        public LinkTextView linkText;

        private EventViewHolder() {
        }
    }
}
