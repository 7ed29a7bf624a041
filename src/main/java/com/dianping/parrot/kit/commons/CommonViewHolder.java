/*
 * Base class for chat message rows. The constructor looks up the shared row views and lets a
 * subclass supply its content, either inside a coloured bubble or in a plain layout. onBind fills
 * the date, avatar, sender name and send-state views, then hands the message to the subclass
 * through bindContentView. Only sender rows look up the progress bar, resend icon and shop name
 * views, and onBind touches those views only when mIsSender is true. Click handlers are set again
 * on every bind so that they report the message currently shown; the listeners and image loader
 * they call are fields of the base holder.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.widget.bubble.BubbleLayout;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.meituan.android.common.statistics.utils.AppUtil;

public abstract class CommonViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {

    protected TextView isRead;//消息是否已读标签
    protected TextView dateTv;//消息日期提示
    protected ImageView avatarIv;//头像
    public LinearLayout noBubbleLayout;//消息无边框的内容布局
    public BubbleLayout bubbleLayout;//消息边框的内容布局
    protected ProgressBar sendingPb;//消息发送过程中的loading
    public ImageView resendIb;//消息发送失败重发图标
    private TextView shopName;
    private TextView shopType;

    private LinearLayout nickName;

    /**
     * Both inflate methods are called from this constructor, so a subclass's implementations run
     * before the subclass constructor body and cannot rely on fields it sets. The bubble view
     * wins: when it is non-null, the view returned by inflateContentView is not added. When both
     * are null, neither layout's visibility is changed.
     */
    public CommonViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        this.mIsSender = isSender;
        isRead = (TextView) itemView.findViewById(R.id.isRead);
        dateTv = (TextView) itemView.findViewById(R.id.bell_tv_msgitem_date);
        avatarIv = (ImageView) itemView.findViewById(R.id.bell_iv_msgitem_avatar);
        bubbleLayout = (BubbleLayout) itemView.findViewById(R.id.bell_tv_msgitem_message_bubble);
        noBubbleLayout = (LinearLayout) itemView.findViewById(R.id.bell_tv_msgitem_message_no_bubble);
        View contentViewWithBubble = inflateContentViewWidthBubble(bubbleLayout);
        View contentView = inflateContentView(noBubbleLayout);
        if (contentViewWithBubble != null) {
            bubbleLayout.setVisibility(View.VISIBLE);
            noBubbleLayout.setVisibility(View.GONE);
            bubbleLayout.addView(contentViewWithBubble);
            bubbleLayout.setBubbleColor(bubbleColor());
        } else if (contentView != null) {
            noBubbleLayout.setVisibility(View.VISIBLE);
            bubbleLayout.setVisibility(View.GONE);
            noBubbleLayout.addView(contentView);
        }
        // These views are looked up only for sender rows and stay null for received rows, which is
        // why onBind guards every use of them with mIsSender.
        if (isSender) {
            sendingPb = (ProgressBar) itemView.findViewById(R.id.bell_pb_msgitem_sending);
            resendIb = (ImageView) itemView.findViewById(R.id.bell_ib_msgitem_resend);
            this.shopName = (TextView) itemView.findViewById(R.id.shopName);
            this.shopType = (TextView) itemView.findViewById(R.id.shopType);
            this.nickName = (LinearLayout) itemView.findViewById(R.id.nickName);
        }
    }

    /**
     * 绑定消息数据的回调
     *
     * @param message
     */
    @Override
    public void onBind(final MESSAGE message) {
        processPv(message);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the date label.
        if (!TextUtils.isEmpty(message.getDateTime())) {
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(message.getDateTime());
        } else {
            dateTv.setVisibility(View.GONE);
        }

        // Sender rows show the message's own avatar and received rows show the peer's; mIsSender
        // is also passed so the loader can pick the matching default picture. Without a loader the
        // avatar is made INVISIBLE, which keeps its space in the layout.
        if (imageLoader != null) {
            if (mIsSender) {
                imageLoader.loadAvatarImage(context, avatarIv, message.getSelfAvatar(), mIsSender);
            } else {
                imageLoader.loadAvatarImage(context, avatarIv, message.getPeerAvatar(), mIsSender);
            }
        } else if (imageLoader == null) {
            avatarIv.setVisibility(View.INVISIBLE);
        }

        if (mIsSender) {
            if (TextUtils.isEmpty(message.getShopAccountName())) {
                nickName.setVisibility(View.GONE);
            } else {
                nickName.setVisibility(View.VISIBLE);
                // Account type 1 shows the admin label, and any other type sets empty text; for
                // example, type 2 leaves shopType blank next to the shop name.
                shopType.setText(message.getShopAccountType() == 1 ? "管理员" : "");
                shopName.setText(message.getShopAccountName());
            }
        }

        if (mIsSender) {
            // The resend click always reports MessageType.TXT together with the bound message,
            // whatever content the subclass shows.
            resendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgResendListener != null) {
                        msgResendListener.onMessageResend(MessageType.TXT, message);
                    }
                }
            });

            // Each listed status shows at most one of the read label, the progress bar and the
            // resend icon; SEND_SENSITIVE hides all three, and statuses not listed leave these
            // views as they were.
            switch (message.getSendStatus()) {
                case SEND_GOING:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.VISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    break;
                case SEND_SUCCEED:
                    if (message.isRead()) {
                        isRead.setText("已读");
                    } else {
                        isRead.setText("未读");
                    }
                    isRead.setVisibility(View.VISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    break;
                case SEND_FAILED:
                case SEND_BLACKBLOCK:
                    isRead.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.VISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    break;
                case SEND_SENSITIVE:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    break;
                case SEND_ILLEGAL:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.VISIBLE);
                    // For an illegal message, the resend icon's picture is loaded from
                    // getIllicitUrl, with bell_send_msg_error shown while loading and on failure;
                    // without a loader the icon keeps its current drawable.
                    if (imageLoader != null) {
                        imageLoader.loadImageWithPlaceholder(context, resendIb, message.getIllicitUrl(),
                                R.drawable.bell_send_msg_error);
                    }
                    break;
            }
        }
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
            }
        });
        // Listeners go on whichever content layout the constructor made visible. Long clicks
        // return true even when no listener is set, so a long press never also fires the click
        // handler.
        if (bubbleLayout.getVisibility() == View.VISIBLE) {
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgClickListener != null) {
                        // The page key is computed at click time from the holder's context.
                        msgClickListener.onMessageClick(message, AppUtil.generatePageInfoKey(context));
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (msgLongClickListener != null) {
                        msgLongClickListener.onMessageLongClick(message, view);
                    }
                    return true;
                }
            });
        } else if (noBubbleLayout.getVisibility() == View.VISIBLE) {
            noBubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgClickListener != null) {
                        msgClickListener.onMessageClick(message, AppUtil.generatePageInfoKey(context));
                    }
                }
            });
            noBubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (msgLongClickListener != null) {
                        msgLongClickListener.onMessageLongClick(message, view);
                    }
                    return true;
                }
            });
        }
        // Subclass content is bound last, after the shared date, avatar, name and status views are
        // set.
        bindContentView(message);
    }

    public abstract void bindContentView(final MESSAGE data);

    public abstract View inflateContentViewWidthBubble(ViewGroup parent);

    public abstract View inflateContentView(ViewGroup parent);

    @ColorInt
    public abstract int bubbleColor();

    /**
     * Both overrides return the base holder's fields unchanged.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public IImageLoader getImageLoader() {
        return imageLoader;
    }
}
