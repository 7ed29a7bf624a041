/*
 * Renders plain text chat messages as bubbles with clickable links in a message list. resolveItem
 * sizes an item by whether the current user sent it. createView inflates the bubble, styles it for
 * the side it is given, and stores that side and a ProcessorManager in fields. bindView reads both
 * of those fields through setLinkText to colour the links, then attaches click handlers. Because
 * linkProcessor and side are only set in createView, bindView relies on createView having run on
 * this provider first; side is shared by every view and holds the value from the latest createView
 * call.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.chatkit.widget.QuoteLinkTextView;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.TextAction;
import com.sankuai.xm.ui.processors.ProcessorManager;

public class TextMessageProvider extends MessageProvider {
    /**
     * Each method and listener below, except the holder's constructor, first asks PatchProxy
     * whether a replacement is registered under this field; if so, the call is dispatched there,
     * its result is returned and the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in createView; while it is null, setLinkText shows the raw text with no link processing.
     */
    private ProcessorManager linkProcessor;
    /**
     * Bubble side from the last createView call, where 0 is the left bubble and any other value
     * the right; setLinkText picks the link colour from it.
     */
    private int side;

    @Override
    public ItemSize resolveItem(Object obj, long uid) {
        Object[] objArr = {obj, new Long(uid)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec6c731a6802c5beebbbc486acf05f77", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec6c731a6802c5beebbbc486acf05f77");
        }
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(R.layout.xmui_chatmsg_text_content);
        if (((BaseMessage2) obj).getFromUid() == uid) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup parent, int position) {
        Object[] objArr = {context, parent, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f54719c38ae7fae48f4ab979d62ef02", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f54719c38ae7fae48f4ab979d62ef02");
        }
        // Cached for setLinkText; until this runs, bound text is never link-processed.
        this.linkProcessor = ProcessorManager.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_text_content, parent);
        TextViewHolder2 textViewHolder = new TextViewHolder2();
        textViewHolder.textView = (QuoteLinkTextView) view.findViewById(R.id.xmui_tv_chat_txt_msg);
        view.setTag(textViewHolder);
        // Records the side for setLinkText, so a later createView with another position changes
        // the link colour for every view bound after it.
        this.side = position;
        int contentPadding = context.getResources().getDimensionPixelOffset(com.sankuai.xm.chatkit.R.dimen.xmui_chat_msg_content_padding);
        int topPadding = context.getResources().getDimensionPixelOffset(com.sankuai.xm.chatkit.R.dimen.xmui_chat_msg_text_padding_top);
        if (position != 0) {
            textViewHolder.textView.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_right);
            textViewHolder.textView.setPadding(contentPadding, topPadding, contentPadding, topPadding);
            textViewHolder.textView.setTextColor(context.getResources().getColor(R.color.xmui_chat_msg_text_color_right));
        } else {
            textViewHolder.textView.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_left);
            textViewHolder.textView.setPadding(contentPadding, topPadding, contentPadding, topPadding);
            textViewHolder.textView.setTextColor(context.getResources().getColor(R.color.xmui_chat_msg_text_color_left));
        }
        return view;
    }

    @Override
    public void bindView(View view, final int position, final Object item) {
        Object[] objArr = {view, new Integer(position), item};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0db7766b08dd1b8c91336b0f6e0ecb0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0db7766b08dd1b8c91336b0f6e0ecb0");
            return;
        }
        TextViewHolder2 textViewHolder = (TextViewHolder2) view.getTag();
        setLinkText(view, textViewHolder, ((TextMessage) item).getText());
        if (textViewHolder == null) {
            return;
        }
        textViewHolder.textView.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onLinkClick(String link) {
                Object[] objArr2 = {link};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "7a27632cda6e6bbf4d4ae908cc8512cd", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "7a27632cda6e6bbf4d4ae908cc8512cd")).booleanValue();
                }
                if (link.startsWith("tel:")) {
                    // The action is looked up on each click by the message's channel; with no
                    // action registered for that channel the lookup gives null and a tel: click
                    // does nothing.
                    TextAction textAction = ActionRegistry.getInstance().getStringAction(((TextMessage) item).getChannel());
                    if (textAction != null) {
                        textAction.canHandleText(view.getContext(), link);
                    }
                } else {
                    TextAction textAction2 = ActionRegistry.getInstance().getStringAction(((TextMessage) item).getChannel());
                    boolean handle = false;
                    if (textAction2 != null) {
                        handle = textAction2.handleText(view.getContext(), link);
                    }
                    // Fall back to the in-app browser unless an action handled the link or it uses the app scheme
                    if (!link.startsWith("mtdaxiang://") && !handle) {
                        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                        intent.putExtra("link_url", link);
                        view.getContext().startActivity(intent);
                    }
                }
                return true;
            }
        });
        textViewHolder.textView.setOnLongLinkClickListener(new LinkTextView.OnLongLinkClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onLongLinkClick(Object linkItem) {
                Object[] objArr2 = {linkItem};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "431c59499eb6a35255d9675989b86707", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "431c59499eb6a35255d9675989b86707")).booleanValue();
                }
                if (item instanceof TextMessage) {
                    TextMessageProvider.this.bindExtra(view, item);
                    return false;
                }
                return false;
            }
        });
        textViewHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onLongClick(View point) {
                Object[] objArr2 = {point};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "c3ecef166afb4ac972d47ce796f8a8d1", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "c3ecef166afb4ac972d47ce796f8a8d1")).booleanValue();
                }
                return true;
            }
        });
    }

    /**
     * With a processor, picks the link colour from side (0 uses the out-link colour, otherwise the
     * in-link colour), passes the xmui_chat_msg_link_underline boolean to setLinkEnabled, and sets
     * the processed text. Without a processor the content is set unchanged.
     */
    private void setLinkText(View itemView, TextViewHolder2 textViewHolder, CharSequence content) {
        Object[] objArr = {itemView, textViewHolder, content};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f40e7c75d9fe122e92350e731ae40bb7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f40e7c75d9fe122e92350e731ae40bb7");
            return;
        }
        if (this.linkProcessor != null) {
            if (this.side == 0) {
                this.linkProcessor.setLinkMode(itemView.getContext().getResources().getColor(R.color.xmui_chat_out_link_message_color));
            } else {
                this.linkProcessor.setLinkMode(itemView.getContext().getResources().getColor(R.color.xmui_chat_in_link_message_color));
            }
            boolean isLinkUnderline = itemView.getContext().getResources().getBoolean(R.bool.xmui_chat_msg_link_underline);
            this.linkProcessor.setLinkEnabled(isLinkUnderline);
            CharSequence textContent = this.linkProcessor.processText(content);
            textViewHolder.textView.setText(textContent);
            return;
        }
        textViewHolder.textView.setText(content);
    }

    /**
     * Holder stored as the inflated view's tag so bindView can reach the text view without another
     * lookup.
     */
    class TextViewHolder2 {
        public QuoteLinkTextView textView;

        public TextViewHolder2() {
        }
    }
}
