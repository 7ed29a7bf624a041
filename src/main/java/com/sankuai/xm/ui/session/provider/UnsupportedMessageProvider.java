/*
 * Fallback renderer for messages the chat cannot show. Every bound view displays the same string
 * resource, sdkchat_send_message_error_unsupport_msg_type, whatever the message holds. createView
 * builds a text bubble whose background side follows its int argument and stores a holder as the
 * tag, and bindView fills the text. resolveItem gives width 4 when the sender uid equals j and 0
 * otherwise.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R.ColorRes2;
import com.sankuai.xm.chatkit.R.DimenRes2;
import com.sankuai.xm.chatkit.R.IdRes2;
import com.sankuai.xm.chatkit.R.LayoutRes2;
import com.sankuai.xm.chatkit.R.ResDrawable;
import com.sankuai.xm.chatkit.R.StringRes2;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;

public class UnsupportedMessageProvider extends MessageProvider {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ItemSize resolveItem(Object obj, long j) {
        Object[] objArr = {obj, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e53506ddb0a3c225d6c34acb9ed4fc07", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e53506ddb0a3c225d6c34acb9ed4fc07");
        }
        // Only getFromUid is read, so any BaseMessage2 subtype works here.
        BaseMessage2 baseMessage2 = (BaseMessage2) obj;
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutRes2.xmui_chatmsg_general_content);
        if (baseMessage2.getFromUid() == j) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, int i) {
        Object[] objArr = {context, viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b2f862c2d1c09eb9df4d4a58785f372", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b2f862c2d1c09eb9df4d4a58785f372");
        }
        // Passing false applies the parent's layout params without attaching the view, so the
        // returned view is the inflated bubble itself.
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.xmui_chatmsg_general_content, viewGroup, false);
        UnsupportedViewHolder unsupportedViewHolder = new UnsupportedViewHolder();
        unsupportedViewHolder.textView = (TextView) inflate.findViewById(IdRes2.xmui_tv_chat_general_msg);
        inflate.setTag(unsupportedViewHolder);
        // Horizontal padding uses the content padding and vertical padding uses the text top
        // padding, both as whole pixels from getDimensionPixelOffset.
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(DimenRes2.xmui_chat_msg_content_padding);
        int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(DimenRes2.xmui_chat_msg_text_padding_top);
        // Both branches apply the same padding and black text color. Only the background differs:
        // i != 0 gets the right drawable and i == 0 the left.
        if (i != 0) {
            inflate.setBackgroundResource(ResDrawable.xmui_selector_chat_text_msg_bg_right);
            unsupportedViewHolder.textView.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
            unsupportedViewHolder.textView.setTextColor(context.getResources().getColor(ColorRes2.xmui_text_color_black));
        } else {
            inflate.setBackgroundResource(ResDrawable.xmui_selector_chat_text_msg_bg_left);
            unsupportedViewHolder.textView.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
            unsupportedViewHolder.textView.setTextColor(context.getResources().getColor(ColorRes2.xmui_text_color_black));
        }
        return inflate;
    }

    @Override
    public void bindView(View view, int i, Object obj) {
        Object[] objArr = {view, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df9a6c5d1e3dad47417657bbfa1cd6c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df9a6c5d1e3dad47417657bbfa1cd6c7");
            return;
        }
        UnsupportedViewHolder unsupportedViewHolder = (UnsupportedViewHolder) view.getTag();
        if (unsupportedViewHolder == null) {
            return;
        }
        // The text comes from a resource id, not from the message, so obj is never read here.
        unsupportedViewHolder.textView.setText(StringRes2.sdkchat_send_message_error_unsupport_msg_type);
    }

    /**
     * Stored as the view tag so bindView reaches the text view directly.
     */
    class UnsupportedViewHolder {
        public TextView textView;

        public UnsupportedViewHolder() {
        }
    }
}
