/*
 * Shows a placeholder bubble for messages of an unsupported type, always displaying a fixed
 * localized error string instead of the message's content. createView inflates the same text
 * bubble layout as the plain text provider, stores the Context in a field and styles the bubble by
 * side. bindView then reads that Context to load the string and to start activities from link
 * clicks. So bindView needs createView to have run on this instance first, or context is null;
 * recycleView and bindExtra are empty overrides.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.chatkit.widget.QuoteLinkTextView;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.UnsupportedMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.TextAction;

public class UnsupportedMessageProvider2 extends MessageProvider {
    /**
     * Checked through PatchProxy at the start of each method and listener here that has a dispatch
     * block; when it reports support, the call is redirected and the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by createView and shared by every bound view and its link listener; holds the Context of
     * the most recent createView call.
     */
    private Context context;

    @Override
    public ItemSize resolveItem(Object obj, long uid) {
        Object[] objArr = {obj, new Long(uid)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56958753dd15e6ccd4f5de91afc47be5", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56958753dd15e6ccd4f5de91afc47be5");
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
    public View createView(Context context, ViewGroup parent, int type) {
        Object[] objArr = {context, parent, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ab3aff364cd27f3245d2faaf329b3ea", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ab3aff364cd27f3245d2faaf329b3ea");
        }
        this.context = context;
        // The layout is inflated against parent without being attached, so the tag and the
        // background below land on the inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_text_content, parent, false);
        LinkHolder linkHolder = new LinkHolder();
        linkHolder.textView = (QuoteLinkTextView) view.findViewById(R.id.xmui_tv_chat_txt_msg);
        view.setTag(linkHolder);
        int contentPadding = context.getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding);
        int topPadding = context.getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_text_padding_top);
        if (type != 0) {
            view.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_right);
            linkHolder.textView.setPadding(contentPadding, topPadding, contentPadding, topPadding);
            linkHolder.textView.setTextColor(context.getResources().getColor(R.color.xmui_text_color_black));
        } else {
            view.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_left);
            linkHolder.textView.setPadding(contentPadding, topPadding, contentPadding, topPadding);
            linkHolder.textView.setTextColor(context.getResources().getColor(R.color.xmui_text_color_black));
        }
        return view;
    }

    @Override
    public void bindView(View view, final int type, final Object item) {
        Object[] objArr = {view, new Integer(type), item};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51bb7b7d5dbdb323c5b3da40d03588dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51bb7b7d5dbdb323c5b3da40d03588dd");
            return;
        }
        LinkHolder linkHolder = (LinkHolder) view.getTag();
        if (linkHolder == null) {
            return;
        }
        setMessageText(linkHolder, this.context.getString(R.string.sdkchat_send_message_error_unsupport_msg_type));
        linkHolder.textView.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onLinkClick(String link) {
                boolean handle = false;
                Object[] objArr2 = {link};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "40d5c83e62683070130a1556e558e88b", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "40d5c83e62683070130a1556e558e88b")).booleanValue();
                }
                TextAction textAction = ActionRegistry.getInstance().getStringAction(((UnsupportedMessage) item).getChannel());
                if (textAction != null) {
                    handle = textAction.handleText(UnsupportedMessageProvider2.this.context, link);
                }
                if (!handle) {
                    Intent intent = new Intent(UnsupportedMessageProvider2.this.context, WebViewActivity.class);
                    intent.putExtra("link_url", link);
                    UnsupportedMessageProvider2.this.context.startActivity(intent);
                }
                return true;
            }
        });
        linkHolder.textView.setOnLongLinkClickListener(new LinkTextView.OnLongLinkClickListener() {
            @Override
            public boolean onLongLinkClick(Object linkItem) {
                return false;
            }
        });
        linkHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onLongClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "42f7f144ddcd4120d5e1f339d6ff4884", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "42f7f144ddcd4120d5e1f339d6ff4884")).booleanValue();
                }
                return true;
            }
        });
    }

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider
    public void recycleView(View view, Object item) {
    }

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider
    public void bindExtra(View view, Object item) {
    }

    private void setMessageText(LinkHolder linkHolder, CharSequence content) {
        // Sets the content as given, with no link processing, unlike the text provider's
        // setLinkText.
        Object[] objArr = {linkHolder, content};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8b837191b9278c516162390691297d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8b837191b9278c516162390691297d2");
        } else {
            linkHolder.textView.setText(content);
        }
    }

    /**
     * Tag object set in createView and read back in bindView to reach the text view.
     */
    class LinkHolder {
        public QuoteLinkTextView textView;

        public LinkHolder() {
        }
    }
}
