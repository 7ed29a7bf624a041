/*
 * Binds one image chat message into a list row. The constructor looks up the row's views once,
 * onBind fills them from an ImageMessage on every bind, and applyStyle sets backgrounds, progress
 * drawables and avatar size from a CommonListStyle. Sender-only views (send spinner, resend
 * button, nickname block) are looked up only when isSender is true, and onBind and applyStyle
 * touch them only under mIsSender. One listener built in the constructor is passed to every image
 * load so the loading spinner is hidden when that load ends, whether it succeeded or failed.
 */
package com.dianping.parrot.kit.commons.holders;

import com.dianping.parrot.kit.R;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IStyleMessage;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.dianping.parrot.kit.widget.bubble.BubbleImageView;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.ac;

public class ImageViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> implements IStyleMessage {
    /**
     * Each method first asks PatchProxy.isSupport with this field. When that returns true, the
     * method's result comes from PatchProxy.accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar sendingPb;
    private ImageView resendIb;
    private TextView dateTv;
    private BubbleImageView photoIv;
    private ImageView avatarIv;
    /**
     * Made visible at the start of every onBind and hidden again by the shared listener's
     * callbacks.
     */
    private ProgressBar imageLoading;
    /**
     * Created once per holder and reused by every photo load, so it must not capture anything tied
     * to a single message.
     */
    private ac listener;
    protected TextView isRead;
    private TextView shopType;
    private TextView shopName;
    /**
     * Looked up only for sender rows and stays null otherwise, so it is read only inside mIsSender
     * branches.
     */
    protected LinearLayout nickName;

    public ImageViewHolder(View view, boolean isSender) {
        super(view, isSender);
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isSender ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cb16d87c881320c3f15d78f8530a3a57", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isSender ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cb16d87c881320c3f15d78f8530a3a57");
            return;
        }
        dateTv = (TextView) view.findViewById(R.id.bell_tv_msgitem_date);
        photoIv = (BubbleImageView) view.findViewById(R.id.bell_iv_msgitem_photo);
        avatarIv = (ImageView) view.findViewById(R.id.bell_iv_msgitem_avatar);
        imageLoading = (ProgressBar) view.findViewById(R.id.image_loading);
        isRead = (TextView) view.findViewById(R.id.isRead);

        // Both callbacks do the same thing: hide the spinner and return false. A failed load
        // therefore clears the spinner just as a finished one does.
        listener = new ac() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onException(Exception e, Object model, boolean isFirstResource) {
                if (PatchProxy.isSupport(new Object[]{e, model, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af6806468cfef4bcefe0ff6c05cf6493", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e, model, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af6806468cfef4bcefe0ff6c05cf6493");
                }
                imageLoading.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, boolean isFromMemoryCache, boolean isFirstResource) {
                if (PatchProxy.isSupport(new Object[]{resource, model, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "95a30bf0dbfcc46817a3f671f3078ce9", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{resource, model, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "95a30bf0dbfcc46817a3f671f3078ce9");
                }
                imageLoading.setVisibility(View.GONE);
                return false;
            }
        };

        // Receiver layouts do not look up these views, so these fields stay null for a receiver
        // holder.
        if (isSender) {
            sendingPb = (ProgressBar) view.findViewById(R.id.bell_pb_msgitem_sending);
            resendIb = (ImageView) view.findViewById(R.id.bell_ib_msgitem_resend);
            shopName = (TextView) view.findViewById(R.id.shopName);
            shopType = (TextView) view.findViewById(R.id.shopType);
            nickName = (LinearLayout) view.findViewById(R.id.nickName);
        }
    }

    @Override
    public void onBind(final MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "eb5000b89e6c5ddbd4fa2259649ee8b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "eb5000b89e6c5ddbd4fa2259649ee8b1");
            return;
        }
        processPv(message);
        imageLoading.setVisibility(View.VISIBLE);
        // The cast fails with ClassCastException if a message that is not an ImageMessage is bound
        // to this holder.
        final ImageMessage imageMessage = (ImageMessage) message;

        // The date view is hidden rather than left as it was, so a recycled row never shows the
        // previous message's date.
        if (!TextUtils.isEmpty(imageMessage.getDateTime())) {
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(imageMessage.getDateTime());
        } else {
            dateTv.setVisibility(View.GONE);
        }

        // Sender rows show the message's self avatar and receiver rows show the peer avatar.
        // Without a loader, the avatar is made INVISIBLE, which keeps its space in the layout.
        if (imageLoader != null) {
            if (mIsSender) {
                imageLoader.loadAvatarImage(context, avatarIv, imageMessage.getSelfAvatar(), mIsSender);
            } else {
                imageLoader.loadAvatarImage(context, avatarIv, imageMessage.getPeerAvatar(), mIsSender);
            }
        } else if (imageLoader == null) {
            avatarIv.setVisibility(View.INVISIBLE);
        }

        // If the message carries no size, the bubble is sized from the local file's header. For
        // example, a message reporting 0 by 720 with a 1080 by 720 local file is sized 1080 by
        // 720.
        float width = imageMessage.getWidth();
        float height = imageMessage.getHeight();
        if (width == 0 || height == 0) {
            Point size = getSize(imageMessage.getLocalPath());
            if (size != null) {
                width = size.x;
                height = size.y;
            }
        }
        photoIv.setSize(width, height);

        // The nickname block appears only when a shop account name is set. The type label gets its
        // text only when the account type is 1 and is cleared for any other type.
        if (mIsSender) {
            if (TextUtils.isEmpty(message.getShopAccountName())) {
                nickName.setVisibility(View.GONE);
            } else {
                nickName.setVisibility(View.VISIBLE);
                shopType.setText(message.getShopAccountType() == 1 ? "管理员" : "");
                shopName.setText(message.getShopAccountName());
            }
            if (imageLoader != null) {
                // Sender rows prefer the local file, then the small remote URL, then the large
                // one. For example, with no local path and no small URL, the large URL is loaded.
                // The empty background is shown while the load runs.
                imageLoader.loadImageWithPlaceholderAndListener(context, photoIv, imageMessage.getLocalPath() == null ? (imageMessage.getRemoteSmallURL() == null ? imageMessage
                        .getRemoteLargeURL() : imageMessage.getRemoteSmallURL()) : imageMessage.getLocalPath(), listener, R.drawable
                        .parrot_empty_bg);
            }
        } else if (imageLoader != null) {
            // Receiver rows never use the local path and pick the small URL over the large one.
            imageLoader.loadImageWithPlaceholderAndListener(context, photoIv, imageMessage.getRemoteSmallURL() == null ? imageMessage.getRemoteLargeURL() :
                    imageMessage.getRemoteSmallURL(), listener, R.drawable.parrot_empty_bg);
        }

        // Click listeners are replaced on every bind and capture the current message, so a
        // recycled row reports the message it now shows. Each listener field is checked when the
        // click happens, not when the row is bound.
        avatarIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "71734db65164c60f3d06d62e4a041c2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "71734db65164c60f3d06d62e4a041c2a");
                    return;
                }
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
            }
        });

        photoIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0e4ff746829dab46faab337084552854", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0e4ff746829dab46faab337084552854");
                    return;
                }
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message, AppUtil.generatePageInfoKey(context));
                }
            }
        });

        // Returns true even when no long-click listener is set, so a long press is always
        // consumed.
        photoIv.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c15e3c09cb50bee9ddaac299fa441c45", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c15e3c09cb50bee9ddaac299fa441c45");
                }
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message, view);
                }

                return true;
            }
        });

        // Resend requests are reported as MessageType.MEDIA together with the bound message.
        if (mIsSender) {
            resendIb.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "91f14aeddfbe39942414f78673516508", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "91f14aeddfbe39942414f78673516508");
                        return;
                    }
                    if (msgResendListener != null) {
                        msgResendListener.onMessageResend(MessageType.MEDIA, message);
                    }
                }
            });
            // The send status sets three indicators. SEND_GOING shows the spinner. SEND_FAILED and
            // SEND_BLACKBLOCK share one case that shows the resend button. SEND_SUCCEED shows the
            // read-state label. A status with no case here leaves the indicators as the previous
            // bind set them.
            switch (imageMessage.getSendStatus()) {
                case SEND_SENSITIVE:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    Log.i("PhotoViewHolder", "send image succeed");
                    break;
                case SEND_SUCCEED:
                    // The read-state label is set only for sent rows. Every other case here hides
                    // it.
                    if (message.isRead()) {
                        isRead.setText("已读");
                    } else {
                        isRead.setText("未读");
                    }
                    isRead.setVisibility(View.VISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    Log.i("PhotoViewHolder", "send image succeed");
                    break;
                case SEND_FAILED:
                case SEND_BLACKBLOCK:
                    isRead.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.VISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    Log.i("PhotoViewHolder", "send image failed");
                    break;
                case SEND_GOING:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.VISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    break;
                // The resend button is shown, and if a loader exists it also loads the message's
                // illicit URL into the button, with the send-error drawable as placeholder. No
                // break is needed because this is the last case.
                case SEND_ILLEGAL:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.VISIBLE);
                    if (imageLoader != null) {
                        imageLoader.loadImageWithPlaceholder(context, resendIb, message.getIllicitUrl(), R.drawable.bell_send_msg_error);
                    }
            }
        }
    }

    /**
     * 只解码边界，读取本地图片的宽高
     */
    private Point getSize(String filePath) {
        // Used by onBind only when the message lacks a width or height.
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, "bb6e90aff8010dbbf7eb9cf37b9a8dad", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, "bb6e90aff8010dbbf7eb9cf37b9a8dad");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and allocates no
        // pixels. The dimensions arrive in outWidth and outHeight, not in a returned bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A new Point is always returned, so callers get a Point even when the file could not be
        // read.
        return new Point(options.outWidth, options.outHeight);
    }

    @Override
    public void applyStyle(CommonListStyle style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, "9ddf95dd1dafc6fa5f2ef0da89041980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, "9ddf95dd1dafc6fa5f2ef0da89041980");
            return;
        }
        // Sender and receiver rows get different photo backgrounds from the style.
        if (mIsSender) {
            photoIv.setBackgroundDrawable(style
                    .getSendPhotoMsgBg());
            // The progress and indeterminate drawables are replaced only when the style supplies
            // them, so a null value keeps the spinner's layout-defined look.
            if (null != style.getSendingProgressDrawable()) {
                sendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (null != style.getSendingIndeterminateDrawable()) {
                sendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            photoIv.setBackgroundDrawable(style
                    .getReceivePhotoMsgBg());
        }

        //设置头像默认宽高
        ViewGroup.LayoutParams layoutParams = avatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        avatarIv.setLayoutParams(layoutParams);
    }

}
