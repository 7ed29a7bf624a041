/*
 * Draws an image or GIF message inside a chat bubble. The constructor stores msgStyle and builds
 * the view. setMessage binds a message and refreshes the time, avatar, status and picture.
 * setPicPath replaces the local path and redraws. All drawing goes through updateView, which acts
 * only when the message body is a ButtonInfo: it sizes the picture between configured bounds and
 * loads either a still image or a GIF that does not auto-play, with a badge on the side chosen by
 * msgStyle. setStyle rebuilds the whole layout, so the views looked up in initView2 are replaced
 * on each accepted style change.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ButtonInfo;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.widget.shape.BubbleShape;
import com.sankuai.xm.chatkit.widget.shape.ShapeHost;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.log.Logger2;

/**
 * 图片消息
 */
public class ChatPictureMsgView extends BaseChatMsgView {
    /**
     * Redirect checked through PatchProxy at the start of most methods here. When PatchProxy
     * reports support for a call, the call is dispatched through it and the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /** 图片视图 */
    private View imageView;
    /** gif 图片视图 */
    private View gifView;
    /** 右侧 gif 标识图标 */
    private View rightGifIcon;
    /** 左侧 gif 标识图标 */
    private View leftGifIcon;

    /**
     * msgStyle must be assigned before initView2, because the bubble mirroring, the border color
     * and the GIF badge side all read it. Style 0 selects the left-side look; any other value
     * selects the right.
     */
    public ChatPictureMsgView(Context context, int msgStyle) {
        super(context);
        Object[] objArr = {context, Integer.valueOf(msgStyle)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // If the redirect claims this call, construction stops here, leaving msgStyle and all four
        // child views unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3482be56af467955e02eaa7bad725d5e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3482be56af467955e02eaa7bad725d5e");
            return;
        }
        this.msgStyle = msgStyle;
        initView2();
    }

    @Override
    public int getContentLayoutResource() {
        // The base initView inflates this layout into contentContainer. It must contain the image,
        // GIF and both badge ids looked up in initView2, or those lookups return null.
        return R.layout.xmui_chatmsg_pic_content;
    }

    /**
     * Runs base initView first because it supplies contentContainer, then the optional bubble
     * shape, the child lookups and the click handlers. Calling it again after
     * removeAllViewsInLayout replaces all four view fields.
     */
    private void initView2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb3963f0ae7d64bb64974d7cc10264bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb3963f0ae7d64bb64974d7cc10264bb");
            return;
        }
        super.initView();
        // The bubble outline is built only when the container can host a shape; otherwise this
        // styling step is skipped entirely.
        if (this.contentContainer instanceof ShapeHost) {
            BubbleShape bubbleShape = new BubbleShape();
            BubbleShape.ShapeStyle shapeStyle = new BubbleShape.ShapeStyle();
            shapeStyle.offsetY = getContext().getResources().getInteger(R.integer.xmui_chat_msg_custom_shape_offset_y);
            shapeStyle.borderWidth = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_border_width);
            shapeStyle.cornerRadius = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_corner_radius);
            // Style 0 mirrors the shape and uses the left border color. Every other style keeps
            // the shape unmirrored and uses the right color.
            if (this.msgStyle == 0) {
                bubbleShape.setMirrored(true);
                shapeStyle.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_left);
            } else {
                shapeStyle.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_right);
            }
            bubbleShape.applyStyle(shapeStyle);
            ((ShapeHost) this.contentContainer).setShape(bubbleShape);
        }
        // updateView uses these views without null checks, so the ids must be present in the
        // inflated layout.
        this.imageView = this.contentContainer.findViewById(R.id.xmui_chat_img_view);
        this.gifView = this.contentContainer.findViewById(R.id.xmui_chat_gif_view);
        this.leftGifIcon = this.contentContainer.findViewById(R.id.xmui_left_gif_icon);
        this.rightGifIcon = this.contentContainer.findViewById(R.id.xmui_right_gif_icon);
        this.contentContainer.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "486a6fec6713774e41b30eaf97e27c08", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "486a6fec6713774e41b30eaf97e27c08");
                    return;
                }
                // Code 3 is the code logged with the MSG_IMAGE tag. The click is reported and
                // logged even when no click listener is set.
                SessionClickReporter.reportSessionClick(3);
                Logger2.log("session_click", "%s ::onClick::%s %s", ChatPictureMsgView.this.className, 3, "MSG_IMAGE");
                if (ChatPictureMsgView.this.msgClickListener != null) {
                    ChatPictureMsgView.this.msgClickListener.onContentClick(ChatPictureMsgView.this);
                }
            }
        });
        this.contentContainer.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView.2
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f70fcab17c167469f793346e479d3189", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f70fcab17c167469f793346e479d3189")).booleanValue();
                }
                // Returns true after notifying the listener, so the long click is reported
                // as consumed.
                if (ChatPictureMsgView.this.msgLongClickListener != null) {
                    ChatPictureMsgView.this.msgLongClickListener.onContentLongClick(ChatPictureMsgView.this);
                    return true;
                }
                // With no long-click listener, returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Accepts only styles 0 and 4; any other value is ignored and the current views stay. An
     * accepted value, even an unchanged one, clears the children and rebuilds them. The picture is
     * not reloaded here, so setMessage or setPicPath must run again to fill the new views.
     */
    public void setStyle(int msgStyle) {
        Object[] objArr = {Integer.valueOf(msgStyle)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad0567ff35727e068bc40471b7b4843b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad0567ff35727e068bc40471b7b4843b");
        } else if (msgStyle == 0 || msgStyle == 4) {
            this.msgStyle = msgStyle;
            removeAllViewsInLayout();
            initView2();
        }
    }

    /**
     * A null message is ignored and the previously bound message stays in place.
     */
    public void setMessage(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8db6b74ad13b3fe754c4fb6b0eaefdad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8db6b74ad13b3fe754c4fb6b0eaefdad");
            return;
        }
        if (chatMessage != null) {
            this.message = chatMessage;
            initSendFailedView();
        }
    }

    /**
     * Refreshes the base parts (time, avatar and name, status) and then the picture. updateView
     * reads this.message, so the caller must assign it first.
     */
    private void initSendFailedView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ed58c664cb2abefd797a64882af74b0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ed58c664cb2abefd797a64882af74b0");
            return;
        }
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        updateView();
    }

    /**
     * Does nothing unless a message with a ButtonInfo body is bound. The path is written into that
     * body object itself, so other holders of the same object see the change, and then the view is
     * redrawn.
     */
    public void setPicPath(String picPath) {
        Object[] objArr = {picPath};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28c68559f664e495769ddb80940e8c95", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28c68559f664e495769ddb80940e8c95");
        } else if (this.message == null || !(this.message.body instanceof ButtonInfo)) {
        } else {
            ((ButtonInfo) this.message.body).picPath = picPath;
            updateView();
        }
    }

    /**
     * Returns without any change when no message is bound or its body is not a ButtonInfo.
     */
    private void updateView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc4f3bb8b8aa45a03a1b5660a9851bd5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc4f3bb8b8aa45a03a1b5660a9851bd5");
        } else if (this.message == null || !(this.message.body instanceof ButtonInfo)) {
        } else {
            ButtonInfo buttonInfo = (ButtonInfo) this.message.body;
            // Picks the badge for this style: 0 uses the left icon, every other style the right.
            // The badge on the unused side is never changed here.
            View view = this.msgStyle == 0 ? this.leftGifIcon : this.rightGifIcon;
            // Hides both picture views and the chosen badge (8 is View.GONE), so only the branch
            // taken below is visible afterwards.
            this.imageView.setVisibility(8);
            this.gifView.setVisibility(8);
            view.setVisibility(8);
            boolean isGif = UriPathUtil.isGif(buttonInfo.imageType);
            String sourcePath = buttonInfo.sourcePath;
            // Orientation is read from the source file only for non-GIF images whose stored
            // orientation is 0 and that have a source path. The result is saved back into the
            // body, so a nonzero result is not read again on later redraws.
            if (!isGif && buttonInfo.orientation == 0 && !TextUtils.isEmpty(sourcePath)) {
                buttonInfo.orientation = UriPathUtil.readOrientation(sourcePath);
            }
            int width = buttonInfo.width;
            int height = buttonInfo.height;
            // If either stored dimension is 0, both are decoded from sourcePath, which may be
            // empty. For example, width 640 with height 0 discards the 640 and uses the decoded
            // pair.
            if (width == 0 || height == 0) {
                width = UriPathUtil.decodeWidth(sourcePath);
                height = UriPathUtil.decodeHeight(sourcePath);
            }
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_max_size);
            int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size);
            // Passes the raw size, the orientation and the max and min pixel bounds from
            // resources. The returned {width, height} is used below for the layout params and, for
            // still images, as the requested load size.
            int[] size = UriPathUtil.calculateDisplaySize(width, height, buttonInfo.orientation, dimensionPixelSize, dimensionPixelSize2);
            String picPath = buttonInfo.picPath;
            // Prefers the local picPath. If no file exists there, the remote picUrl is used
            // instead, and either may still be empty.
            if (!FileUtils2.isFileExists(picPath)) {
                picPath = buttonInfo.picUrl;
            }
            // GIF branch: shows the GIF view and its badge and sizes the view. An empty path loads
            // the missing-image drawable directly; otherwise the GIF loads with placeholder and
            // error drawables and does not auto-play.
            if (isGif) {
                this.gifView.setVisibility(0);
                view.setVisibility(0);
                ViewGroup.LayoutParams layoutParams = this.gifView.getLayoutParams();
                layoutParams.width = size[0];
                layoutParams.height = size[1];
                if (TextUtils.isEmpty(picPath)) {
                    ImageLoader2.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(this.gifView);
                } else {
                    ImageLoader2.load(picPath).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).asGif().autoPlay(false).into(this.gifView);
                }
                // Loads the badge drawable into the icon chosen for this style. The return keeps
                // the still-image branch from also running.
                ImageLoader2.load(getContext(), R.drawable.xmui_icon_gif_flag).into(view);
                return;
            }
            // Still images get the same size both as layout params and as the requested load size.
            // The path is handed to the loader without an empty check, with placeholder and error
            // drawables set.
            this.imageView.setVisibility(0);
            ViewGroup.LayoutParams layoutParams2 = this.imageView.getLayoutParams();
            layoutParams2.width = size[0];
            layoutParams2.height = size[1];
            ImageLoader2.load(picPath).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).resize(size[0], size[1]).scaleType(1).into(this.imageView);
        }
    }
}
