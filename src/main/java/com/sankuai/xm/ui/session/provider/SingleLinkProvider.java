/*
 * Renders a custom message as a single-link card with a title, an optional summary and a picture,
 * and opens the link in WebViewActivity from recycleView. createView tags the inflated view with a
 * SingleLinkHolder. The public bindView checks that it has a view and a CustomMessage, and the
 * private bindView fills in the holder's views. recycleView runs the superclass's recycleView
 * before acting. Every method can be taken over by PatchProxy through the static redirect.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.utils.ImageUrlUtils;
import com.sankuai.xm.ui.R.DrawableIds;
import com.sankuai.xm.ui.R.LayoutIds;
import com.sankuai.xm.ui.R.ViewIds;

public class SingleLinkProvider extends BaseMessageProvider {
    public static ChangeQuickRedirect redirect;

    /**
     * Holds the picture, title and summary views found once in createView, so the private bindView
     * can reach them through the view's tag.
     */
    class SingleLinkHolder {
        public View pic;
        public TextView title;
        public TextView detail;
    }

    @Override
    public ItemSize resolveItem(Object message, long myUid) {
        Object[] objArr = {message, new Long(myUid)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d846ce743f75bb270aa8ee83ff24272", 6917529027641081856L)) {
            return (ItemSize)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d846ce743f75bb270aa8ee83ff24272");
        }

        // Height receives the layout id; the cast below requires message to be a BaseMessage2, and
        // width is 4 when its sender uid equals myUid and 0 otherwise, as in the other providers.
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chatmsg_single_link_pub);
        if (((BaseMessage2)message).getFromUid() == myUid) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup root, int position) {
        Object[] objArr = {context, root, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a08426118e97dd170598b3c3b57d3c6", 6917529027641081856L)) {
            return (View)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a08426118e97dd170598b3c3b57d3c6");
        }

        // Inflated with root as the parent; the holder lookups and setTag apply to whatever view
        // inflate returns.
        View convertView = LayoutInflater.from(context).inflate(LayoutIds.xmui_chatmsg_single_link_pub, root);

        SingleLinkHolder holder = new SingleLinkHolder();
        holder.pic = convertView.findViewById(ViewIds.xmui_img_chat_single_link_pic);
        holder.title = (TextView)convertView.findViewById(ViewIds.xmui_tv_chat_single_link_title);
        holder.detail = (TextView)convertView.findViewById(ViewIds.xmui_img_chat_single_link_detail);
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void bindView(View convertView, int position, Object data) {
        Object[] objArr = {convertView, new Integer(position), data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c721685f772a6ef0ef2532ad4e4ce7af", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c721685f772a6ef0ef2532ad4e4ce7af");
            return;
        }

        // A null view, null data or data that is not a CustomMessage leaves the view exactly as it
        // was.
        if (null == convertView || null == data || !(data instanceof CustomMessage)) {
            return;
        }

        bindView(convertView, (CustomMessage)data);
    }

    @Override
    public void recycleView(View convertView, Object data) {
        Object[] objArr = {convertView, data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8ea49bbe6a2fe301d155c969a1c2a229", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8ea49bbe6a2fe301d155c969a1c2a229");
            return;
        }

        // The superclass's recycleView runs first, even when the data is then rejected below.
        super.recycleView(convertView, data);

        // Only CustomMessage data with a non-null link leads to WebViewActivity; an empty link
        // string still opens it.
        if (null == data || !(data instanceof CustomMessage)) {
            return;
        }

        CustomMessage message = (CustomMessage)data;
        String linkUrl = message.getLinkUrl();
        if (null == linkUrl) {
            return;
        }

        Context cxt = convertView.getContext();
        Intent intent = new Intent(cxt, WebViewActivity.class);
        intent.putExtra("title", message.getTitle());
        intent.putExtra("link_url", linkUrl);
        cxt.startActivity(intent);
    }

    private void bindView(View convertView, CustomMessage data) {
        Object[] objArr = {convertView, data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80a081560bdff8e3e936162920e1272e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80a081560bdff8e3e936162920e1272e");
            return;
        }

        SingleLinkHolder holder = (SingleLinkHolder)convertView.getTag();
        // Without a SingleLinkHolder tag, nothing is bound.
        if (null == holder) {
            return;
        }

        holder.title.setText(data.getTitle());

        String detail = data.getDetail();
        // The summary is shown only when it is non-empty and is otherwise set to GONE; unlike the
        // notice card, no line limit is applied here.
        if (!TextUtils.isEmpty(detail)) {
            holder.detail.setText(detail);
            holder.detail.setVisibility(View.VISIBLE);
        } else {
            holder.detail.setVisibility(View.GONE);
        }

        // Unlike the notice card, the picture is requested on every bind, even with an empty URL,
        // after ImageUrlUtils.formatUrl processes it. The placeholder drawable matches the notice
        // card's, but the error drawable differs.
        ImageLoader2.load(ImageUrlUtils.formatUrl(data.getImageUrl()))
                .placeholder(DrawableIds.xmui_chat_ic_link_default_picture)
                .error(DrawableIds.xmui_ic_link_default_big)
                .into(holder.pic);
    }
}
