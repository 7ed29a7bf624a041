/*
 * Renders link-card messages as a title, an optional detail line and a preview picture, and opens
 * the card's link from bindExtra. createView inflates the card, picks the left or right background
 * from its int argument and tags the view with a holder. bindView fills that holder from a
 * CustomMessage, using an icon downloader for favicon URLs and the general image loader for other
 * pictures. bindExtra runs the superclass behavior first and then starts WebViewActivity with the
 * message's title and link.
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
import com.sankuai.xm.chatkit.R.IdRes2;
import com.sankuai.xm.chatkit.R.LayoutRes2;
import com.sankuai.xm.chatkit.R.ResDrawable;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.util.IconDownloadUtils;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.utils.ImageUrlUtils;
import com.sankuai.xm.ui.R.DrawableIds;
import com.sankuai.xm.ui.R.LayoutIds;

public class SingleLinkMessageProvider extends MessageProvider {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ItemSize resolveItem(Object obj, long j) {
        Object[] objArr = {obj, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "adebf960ce8cd6e9b9d3788d8bdb5463", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "adebf960ce8cd6e9b9d3788d8bdb5463");
        }
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chatmsg_single_link_content);
        // Width is 4 when the sender uid equals j and 0 otherwise. The height slot holds the
        // layout id.
        if (((BaseMessage2) obj).getFromUid() == j) {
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd714dc6ab16accc59397aa907ce4a1a", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd714dc6ab16accc59397aa907ce4a1a");
        }
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.xmui_chatmsg_single_link_content, viewGroup);
        SingleLinkViewHolder singleLinkViewHolder = new SingleLinkViewHolder();
        singleLinkViewHolder.picView = inflate.findViewById(IdRes2.xmui_img_chat_single_link_pic);
        singleLinkViewHolder.titleView = (TextView) inflate.findViewById(IdRes2.xmui_tv_chat_single_link_title);
        singleLinkViewHolder.detailView = (TextView) inflate.findViewById(IdRes2.xmui_img_chat_single_link_detail);
        inflate.setTag(singleLinkViewHolder);
        // Nonzero i selects the right bubble background and i == 0 the left one. The content views
        // are the same on both sides.
        if (i != 0) {
            inflate.setBackgroundResource(ResDrawable.xmui_selector_chat_single_link_msg_bg_right);
        } else {
            inflate.setBackgroundResource(ResDrawable.xmui_selector_chat_single_link_msg_bg_left);
        }
        return inflate;
    }

    @Override
    public void bindView(View view, int i, Object obj) {
        Object[] objArr = {view, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "507fa7c14a783a370dafcac510ab70d6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "507fa7c14a783a370dafcac510ab70d6");
            return;
        }
        SingleLinkViewHolder singleLinkViewHolder = (SingleLinkViewHolder) view.getTag();
        CustomMessage customMessage = (CustomMessage) obj;
        // The message cast runs before this holder check, so obj must be a CustomMessage even for
        // an untagged view.
        if (singleLinkViewHolder == null) {
            return;
        }
        singleLinkViewHolder.titleView.setText(customMessage.getTitle());
        // An empty or null detail hides the detail view as GONE, so it takes no space. Otherwise
        // the view is shown with the text.
        if (!TextUtils.isEmpty(customMessage.getDetail())) {
            singleLinkViewHolder.detailView.setText(customMessage.getDetail());
            singleLinkViewHolder.detailView.setVisibility(0);
        } else {
            singleLinkViewHolder.detailView.setVisibility(8);
        }
        if (customMessage.getImageUrl().endsWith("favicon.ico")) {
            String imageUrl = customMessage.getImageUrl();
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                IconDownloadUtils.displayIcon(view.getContext(), singleLinkViewHolder.picView, "http://" + imageUrl);
            } else {
                IconDownloadUtils.displayIcon(view.getContext(), singleLinkViewHolder.picView, imageUrl);
            }
        } else {
            // Other pictures are normalized by ImageUrlUtils.formatUrl. They show a placeholder
            // while loading and a larger default picture if loading fails.
            ImageLoader2.load(ImageUrlUtils.formatUrl(customMessage.getImageUrl())).placeholder(DrawableIds.xmui_chat_ic_link_default_picture).error(DrawableIds.xmui_ic_link_default_big).into(singleLinkViewHolder.picView);
        }
    }

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider
    public void bindExtra(View view, Object obj) {
        Object[] objArr = {view, obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "738ddaa99ff644e678072c08e4ac72f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "738ddaa99ff644e678072c08e4ac72f2");
            return;
        }
        // The superclass handling runs first, whatever obj holds.
        super.bindExtra(view, obj);
        // A payload that is not a CustomMessage, a null view or a null link stops here after the
        // superclass call. Only null is filtered, so an empty link string still opens the web
        // view.
        if (obj == null || !(obj instanceof CustomMessage) || view == null) {
            return;
        }
        CustomMessage customMessage = (CustomMessage) obj;
        String linkUrl = customMessage.getLinkUrl();
        if (linkUrl == null) {
            return;
        }
        // The activity starts from the view's context with the card title and the link as extras.
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("title", customMessage.getTitle());
        intent.putExtra("link_url", linkUrl);
        view.getContext().startActivity(intent);
    }

    /**
     * Stored as the view tag, with its fields filled in createView.
     */
    class SingleLinkViewHolder {
        public TextView detailView;
        public View picView;
        public TextView titleView;

        public SingleLinkViewHolder() {
        }
    }
}
