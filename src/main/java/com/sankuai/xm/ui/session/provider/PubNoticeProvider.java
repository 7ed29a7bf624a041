/*
 * Shows a notice message, read as a RedPacketMessage, as a card with a title, an optional summary
 * and an optional picture, and opens its link in WebViewActivity from recycleView. createView
 * inflates the card and tags it with a PubNoticeHolder. The public bindView takes that holder back
 * from the tag and passes it, with the message, to a private bindView that fills in the views.
 * Every method first lets PatchProxy take the call through the static redirect and skips its own
 * body when it does.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R.IdRes2;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.RedPacketMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.ui.R.DrawableIds;
import com.sankuai.xm.ui.R.LayoutIds;

// 通知消息
public class PubNoticeProvider extends BaseMessageProvider {
    public static ChangeQuickRedirect redirect;
    /**
     * Set by createView to the position it was given; each newly created view overwrites it.
     */
    private int viewType;

    /**
     * Holds the card's picture, title, summary and content views, looked up once in createView.
     */
    class PubNoticeHolder {
        public View pic = null;
        public TextView title = null;
        public TextView detail = null;
        public RelativeLayout content = null;
    }

    @Override
    public ItemSize resolveItem(Object message, long myUid) {
        Object[] objArr = {message, new Long(myUid)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b116e8a13bd6dccff8ea56aeacd33f1", 6917529027641081856L)) {
            return (ItemSize)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b116e8a13bd6dccff8ea56aeacd33f1");
        }

        // As in the other providers, height receives the layout id; the cast below requires
        // message to be a BaseMessage2, and width is 4 for a message sent by myUid and 0
        // otherwise.
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chatmsg_pub_notice);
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99ae977adebf04a4bdb2c62857c9179d", 6917529027641081856L)) {
            return (View)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99ae977adebf04a4bdb2c62857c9179d");
        }

        View v = LayoutInflater.from(context).inflate(LayoutIds.xmui_chatmsg_pub_notice, root);
        PubNoticeHolder holder = new PubNoticeHolder();

        holder.pic = v.findViewById(IdRes2.xmui_img_chat_pub_notice_pic);
        holder.title = (TextView)v.findViewById(IdRes2.xmui_tv_chat_pub_notice_title);
        holder.detail = (TextView)v.findViewById(IdRes2.xmui_img_chat_pub_notice_detail);
        holder.content = (RelativeLayout)v.findViewById(IdRes2.xmui_rl_chat_msg_pub_notice_content);
        v.setTag(holder);
        viewType = position;
        return v;
    }

    @Override
    public void bindView(View convertView, int position, Object data) {
        Object[] objArr = {convertView, new Integer(position), data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1664794cc3552434e2b9df7ded16baa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1664794cc3552434e2b9df7ded16baa");
            return;
        }

        // The cast assumes data is a RedPacketMessage; any other type throws ClassCastException
        // here.
        RedPacketMessage redPacketMsg = (RedPacketMessage)data;
        PubNoticeHolder holder = (PubNoticeHolder)convertView.getTag();

        // A missing holder is tolerated, because the private overload returns at once when it is
        // null.
        bindView(convertView, holder, redPacketMsg);
    }

    @Override
    public void recycleView(View convertView, Object data) {
        Object[] objArr = {convertView, data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb8d27c22c5b28c344a76f93dc1ee2e3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb8d27c22c5b28c344a76f93dc1ee2e3");
            return;
        }

        RedPacketMessage message = (RedPacketMessage)data;
        String linkUrl = message.getLinkUrl();
        // Only a null link aborts; an empty string still starts WebViewActivity with that empty
        // link.
        if (null == linkUrl) {
            return;
        }

        Context cxt = convertView.getContext();
        Intent intent = new Intent(cxt, WebViewActivity.class);
        intent.putExtra("title", message.getTitle());
        intent.putExtra("link_url", linkUrl);
        cxt.startActivity(intent);
    }

    /**
     * The title is always set, the summary only when it is non-empty, and the picture only when
     * its URL is non-empty.
     */
    private void bindView(View view, PubNoticeHolder holder, RedPacketMessage msg) {
        Object[] objArr = {view, holder, msg};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a37e0530a1e574a5c8c4bebf3a6a1210", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a37e0530a1e574a5c8c4bebf3a6a1210");
            return;
        }

        if (null == holder) {
            return;
        }

        // 绑定标题
        holder.title.setText(msg.getTitle());

        // 图文消息摘要
        holder.detail.setMaxLines(3);
        // The three-line cap is reapplied on every bind, and an empty summary is hidden with GONE
        // so that it takes no space in the card.
        if (!TextUtils.isEmpty(msg.getDetail())) {
            holder.detail.setText(msg.getDetail());
            holder.detail.setVisibility(View.VISIBLE);
        } else {
            holder.detail.setVisibility(View.GONE);
        }

        //绑定图片
        String url = msg.getImageUrl();
        // The picture is loaded only when the URL is not empty. Otherwise the picture
        // view is left untouched.
        if (!TextUtils.isEmpty(url)) {
            // Corners are rounded with a radius of 10 dp, converted to pixels using the picture
            // view's context, and separate drawables are passed as the placeholder and the error
            // image.
            ImageLoader2.load(url)
                    .transform(new RoundedCornerShape(UiUtils.dipToPx(holder.pic.getContext(), 10)))
                    .placeholder(DrawableIds.xmui_chat_ic_link_default_picture)
                    .error(DrawableIds.xm_sdk_img_no_exist)
                    .into(holder.pic);
        }
    }
}
