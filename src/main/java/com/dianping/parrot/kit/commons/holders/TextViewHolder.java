/*
 * Binds one chat message into a list row, showing it either as text in a bubble or as a sticker,
 * and fills in the date, the avatar, the sender's shop nickname and the send-status widgets. The
 * constructor looks up the row's views once. onBind then sets their content and visibility and
 * attaches click, long-click, avatar and resend listeners that reach the listener fields held by
 * the base holder. applyStyle sizes and pads the text and avatar from a CommonListStyle,
 * independently of onBind. Every method and listener first asks PatchProxy whether a replacement
 * is registered and, if so, dispatches to it and skips its own body.
 */
package com.dianping.parrot.kit.commons.holders;

import com.dianping.parrot.kit.R;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.EmojiManager;
import com.dianping.parrot.kit.commons.interfaces.IStyleMessage;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.dianping.parrot.kit.utils.LinkMovementClickMethod;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.bubble.BubbleLayout;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Serves both directions of a conversation: isSender decides which optional views exist and which
 * status, nickname and resend handling onBind applies.
 */
public class TextViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> implements IStyleMessage {
    /**
     * Passed to PatchProxy by the constructor, onBind and applyStyle. Each anonymous listener
     * below declares its own field of this name, which shadows this one inside that listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView msgTv;
    /**
     * shopName, shopType and nickName are looked up only for sender rows, so they remain null in a
     * receiver holder.
     */
    private TextView shopName;
    private TextView shopType;
    protected LinearLayout nickName;

    protected TextView dateTv;
    protected ImageView avatarIv;
    protected ImageView resendIb;
    protected ProgressBar sendingPb;
    protected TextView stickerContainer;
    protected BubbleLayout bubbleLayout;

    //是否读了当前信息
    protected TextView isRead;

    public TextViewHolder(final View itemView, final boolean isSender) {
        super(itemView, isSender);
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the Object argument array.
        Object[] objArr = {itemView, new Byte(isSender ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = TextViewHolder.changeQuickRedirect;
        // If a replacement handles the constructor, it returns right after super, and none of the
        // view fields below are assigned here.
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect, false, "ca4426ebe7cd718b09e2cbd1762f0dc3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect, false, "ca4426ebe7cd718b09e2cbd1762f0dc3");
            return;
        }
        this.msgTv = (TextView) itemView.findViewById(R.id.bell_tv_msgitem_message);
        this.dateTv = (TextView) itemView.findViewById(R.id.bell_tv_msgitem_date);
        this.avatarIv = (ImageView) itemView.findViewById(R.id.bell_iv_msgitem_avatar);
        this.resendIb = (ImageView) itemView.findViewById(R.id.bell_ib_msgitem_resend);
        this.sendingPb = (ProgressBar) itemView.findViewById(R.id.bell_pb_msgitem_sending);
        this.stickerContainer = (TextView) itemView.findViewById(R.id.sticker_container);
        this.bubbleLayout = (BubbleLayout) itemView.findViewById(R.id.bb_layout);
        this.isRead = (TextView) itemView.findViewById(R.id.isRead);
        // Only sender layouts are searched for the nickname views, so every use of them in onBind
        // sits inside an mIsSender check.
        if (isSender) {
            this.shopName = (TextView) itemView.findViewById(R.id.shopName);
            this.shopType = (TextView) itemView.findViewById(R.id.shopType);
            this.nickName = (LinearLayout) itemView.findViewById(R.id.nickName);

        }
    }


    @Override
    public void onBind(final MESSAGE message) {
        ChangeQuickRedirect changeQuickRedirect = TextViewHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{(Object) message}, (Object) this, changeQuickRedirect, false, "3183dad03ce7dda6a76b671f921e7922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(Object) message}, (Object) this, changeQuickRedirect, false, "3183dad03ce7dda6a76b671f921e7922");
            return;
        }
        // 无论是送出或者接收的消息都会调用此方法，在此上报PV统计
        processPv(message);
        // The body may be null, and the replace step below is skipped in that case.
        String content = message.getMessageBody();
        if (content != null) {
            // Turns each literal backslash-n pair into a real line break, so a body stored as a\nb
            // with a visible backslash renders on two lines.
            content = content.replace("\\n", "\n");
        }

        // Both visibilities are reset on every bind because holders are reused, and a row that
        // last showed a sticker must get its bubble back.
        bubbleLayout.setVisibility(View.VISIBLE);
        stickerContainer.setVisibility(View.GONE);
        // A null real type or an empty type shows a fixed placeholder ("this version does not
        // support this kind of message") instead of the body. Checking the type here also keeps
        // the equals call below from running on a null type.
        if (message.getRealType() == null || TextUtils.isEmpty(message.getType())) {
            msgTv.setMovementMethod(LinkMovementClickMethod.getInstance());
            MoonUtils.identifyFaceExpressionAndATags(msgTv.getContext(), msgTv, "[当前版本不支持此类消息]", 0);
        } else if (message.getType().equals(DefaultMessageType.SEND_STICKER_TEXT.getType())) {
            stickerContainer.setVisibility(View.VISIBLE);
            bubbleLayout.setVisibility(View.GONE);

            // For stickers the body is a key into EmojiManager's sticker tag map, and the mapped
            // value replaces it. If the key has no entry, content becomes null.
            content = (String) EmojiManager.getmTtickerTagMap().get(content);
            // The sticker view uses the platform's LinkMovementMethod, while both text branches
            // use LinkMovementClickMethod.
            stickerContainer.setMovementMethod(LinkMovementMethod.getInstance());
            MoonUtils.identifyFaceExpressionAndATags(stickerContainer.getContext(), stickerContainer, content, 0);
        } else {
            msgTv.setMovementMethod(LinkMovementClickMethod.getInstance());
            MoonUtils.identifyFaceExpressionAndATags(msgTv.getContext(), msgTv, content, 0);
        }

        // The date label is hidden whenever the message carries a null or empty date string.
        if (!TextUtils.isEmpty(message.getDateTime())) {
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(message.getDateTime());
        } else {
            dateTv.setVisibility(View.GONE);
        }

        // A sender row loads the user's own avatar and a receiver row loads the peer's, with
        // mIsSender passed through to the loader. Without an image loader the avatar is made
        // INVISIBLE, which keeps its space in the layout.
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
            // The nickname row appears only when a shop account name is present. Account type 1
            // shows the administrator label and any other type sets it to empty text, so a reused
            // row does not keep an earlier label.
            if (TextUtils.isEmpty(message.getShopAccountName())) {
                nickName.setVisibility(View.GONE);
            } else {
                nickName.setVisibility(View.VISIBLE);
                shopType.setText(message.getShopAccountType() == 1 ? "管理员" : "");
                shopName.setText(message.getShopAccountName());
            }

            // The listener is created on each bind so it captures this bind's message. It reports
            // the resend as MessageType.TXT.
            resendIb.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91841e141deb8f672451860dc00c9368", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91841e141deb8f672451860dc00c9368");
                    } else if (msgResendListener != null) {
                        msgResendListener.onMessageResend(MessageType.TXT, message);
                    }
                }
            });

            // Per status: GOING shows only the progress bar. SUCCEED shows only the read label.
            // FAILED and BLACKBLOCK show only the resend button. SENSITIVE shows none of the
            // three. ILLEGAL shows the resend button with an image loaded into it.
            switch (message.getSendStatus()) {
                case SEND_GOING:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.VISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    Log.i("TxtViewHolder", "sending message");
                    break;
                case SEND_SUCCEED:
                    // The label reads "已读" (read) or "未读" (unread), depending on the message's
                    // isRead flag.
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
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    Log.i("TxtViewHolder", "send message failed");

                    resendIb.setVisibility(View.VISIBLE);
                    break;
                case SEND_SENSITIVE:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.INVISIBLE);
                    break;
                case SEND_BLACKBLOCK:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    Log.i("TxtViewHolder", "send message failed");

                    resendIb.setVisibility(View.VISIBLE);
                    break;
                case SEND_ILLEGAL:
                    isRead.setVisibility(View.INVISIBLE);
                    sendingPb.setVisibility(View.INVISIBLE);
                    resendIb.setVisibility(View.VISIBLE);

                    if (imageLoader != null) {
                        // Loads the image at the message's illicit URL into the resend button,
                        // with bell_send_msg_error as the placeholder. This is skipped when there
                        // is no image loader.
                        imageLoader.loadImageWithPlaceholder(context, resendIb, message.getIllicitUrl(), R.drawable.bell_send_msg_error);
                    }

                    break;
            }
        }

        // A tap passes the message to the click listener along with a page info key that AppUtil
        // derives from the holder's context.
        msgTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "275ddc64f3422236ef2244cea3504dbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "275ddc64f3422236ef2244cea3504dbb");
                } else if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message, AppUtil.generatePageInfoKey(context));
                }
            }
        });
        // A long press goes to the long-click listener, which also receives the pressed view.
        msgTv.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed949eaaf365f4e06e4b1fde1f77bc48", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed949eaaf365f4e06e4b1fde1f77bc48")).booleanValue();
                }
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message, v);
                }
                // Returns true even when no listener is set, so the long press is always reported
                // as consumed.
                return true;
            }
        });

        // Avatar taps pass only the message, and nothing happens when no avatar listener is set.
        avatarIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e46ef40901caba0a9eac558206cab7f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e46ef40901caba0a9eac558206cab7f6");
                } else if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
            }
        });
    }

    /**
     * Sets sizes, padding and progress drawables. It touches neither message content nor
     * listeners, so it works before or after onBind.
     */
    @Override
    public void applyStyle(CommonListStyle commonListStyle) {
        Object[] objArr = {commonListStyle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb676596b719e3d52f811bbb49420bb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb676596b719e3d52f811bbb49420bb5");
            return;
        }
        // The division runs before the multiplication in integer arithmetic. For example, a width
        // of 1000 gives 333 * 2 = 666 rather than 666.67, and 1080 gives 720.
        msgTv.setMaxWidth((commonListStyle.getWindowWidth() / 3) * 2);
        if (mIsSender) {
            // Sender bubbles take only padding from the style. Text colour and size are set only
            // for receiver bubbles.
            msgTv.setPadding(commonListStyle.getSendBubblePaddingLeft(), commonListStyle.getSendBubblePaddingTop(), commonListStyle.getSendBubblePaddingRight(), commonListStyle.getSendBubblePaddingBottom());
            // Each progress drawable is replaced only when the style supplies one, so a null keeps
            // the layout's default.
            if (commonListStyle.getSendingProgressDrawable() != null) {
                sendingPb.setProgressDrawable(commonListStyle.getSendingProgressDrawable());
            }
            if (commonListStyle.getSendingIndeterminateDrawable() != null) {
                sendingPb.setIndeterminateDrawable(commonListStyle.getSendingIndeterminateDrawable());
            }
        } else {
            msgTv.setTextColor(commonListStyle.getReceiveBubbleTextColor());
            msgTv.setTextSize(commonListStyle.getReceiveBubbleTextSize());
            msgTv.setPadding(commonListStyle.getReceiveBubblePaddingLeft(), commonListStyle.getReceiveBubblePaddingTop(), commonListStyle.getReceiveBubblePaddingRight(), commonListStyle.getReceiveBubblePaddingBottom());
        }
        // The same layout params object is edited and then set back, so the new avatar width and
        // height take effect.
        ViewGroup.LayoutParams layoutParams = avatarIv.getLayoutParams();
        layoutParams.width = commonListStyle.getAvatarWidth();
        layoutParams.height = commonListStyle.getAvatarHeight();
        avatarIv.setLayoutParams(layoutParams);
    }
}
