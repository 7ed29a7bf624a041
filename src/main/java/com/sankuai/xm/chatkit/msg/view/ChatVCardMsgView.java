/*
 * Renders a contact-card message as an avatar, nickname and detail text inside a bubble whose side
 * follows msgStyle. The constructor sets the style and then calls setupView, which inflates the
 * content layout through the base initView, looks up the child views and wires the click and
 * long-click listeners. setMessage stores the message and refreshes the time, avatar and name,
 * status and card content. setVCardInfo supplies the nickname, avatar URL and description, and
 * applies them only when the current message body is a MediaInfo. The card values live in fields,
 * so updateContent can redraw them at any time.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.chatkit.ChatKit;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.MediaInfo;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.log.Logger2;

/**
 * vcard消息UI展示
 */
public class ChatVCardMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public View portraitView = null;
    public TextView nickView = null;
    public TextView detailView = null;
    public TextView kindView = null;
    private int radius;

    /**
     * Until setVCardInfo runs, these empty defaults make updateContent show blank texts and load
     * an empty URL.
     */
    private String nick = "";
    private String portraitUrl = "";
    private String detail = "";

    public ChatVCardMsgView(Context context, int msgStyle) {
        super(context);
        // The style must be set before setupView, because the bubble background is chosen from it.
        this.msgStyle = msgStyle;
        setupView();
    }

    private void initSendFailedView() {

        refreshTime();

        refreshAvatarAndName();

        refreshStatusViews();

        updateContent();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_vcard_content;
    }

    private void setupView() {
        super.initView();
        // Any non-zero style gets the right-hand bubble; for example, style 4 gives the right side
        // and 0 the left.
        if (msgStyle != 0) {
            contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_right);
        } else {
            contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_left);
        }
        portraitView = contentContainer.findViewById(R.id.xmui_img_chat_vcard_content_portrait);
        if (roundPortrait) {
            // This writes the base field directly, so radius, which shapes the avatar image,
            // changes only through setRectRadius.
            rectRadius = UiUtils.dipToPx(context, 45.0F);
        }
        nickView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_vcard_content_nick);
        detailView = (TextView) contentContainer.findViewById(R.id.xmui_chat_msg_vcard_detail);
        kindView = (TextView) contentContainer.findViewById(R.id.xmui_other_msg_kind);

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionClickReporter.reportSessionClick(9);
                Logger2.log("session_click", "%s::onClick::%s %s", className, Integer.valueOf(9), "MSG_VCARD");
                // The click is always reported and logged as type 9, but it is forwarded only when
                // a listener is set.
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatVCardMsgView.this);
                }
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatVCardMsgView.this);
                    // The long click is consumed only when a listener handled it; otherwise false
                    // lets default handling run.
                    return true;
                }
                return false;
            }
        });
    }

    public void setStyle(int style) {
        // Only 0 and 4 are accepted; the new child views stay blank until setMessage or
        // setVCardInfo calls updateContent.
        if (style == 0 || style == 4) {
            msgStyle = style;
            removeAllViewsInLayout();
            setupView();
        }
    }

    public void setMessage(ChatMessage data) {
        // A null message is ignored, and the previous card stays shown.
        if (data != null) {
            message = data;
            initSendFailedView();
        }
    }

    @Override
    public void setRectRadius(float value) {
        super.setRectRadius(value);
        if (portraitView != null) {
            // The cast truncates, so 12.7 becomes 12; the new value takes effect at the next
            // updateContent, not immediately.
            radius = (int) value;
        }
    }

    public void setVCardInfo(String nick, String avatar, String desc) {

        // Without a message or a MediaInfo body, the values are dropped rather than stored.
        if (message != null && message.body instanceof MediaInfo) {
            this.nick = nick;
            this.portraitUrl = avatar;
            this.detail = desc;
            updateContent();
        }
    }

    private void updateContent() {
        // The configured avatar size is used for both width and height, which gives a square
        // image.
        int sizeSquare = ChatKit.getInstance().getAvatarConfig().getSize();
        ImageLoader2.load(portraitUrl).shape(new RoundedCornerShape(radius)).width(sizeSquare).height(sizeSquare).into(portraitView);
        // Empty or null text is replaced with "" so that a reused view does not keep the previous
        // card's text.
        if (!TextUtils.isEmpty(nick)) {
            nickView.setText(nick);
        } else {
            nickView.setText("");
        }
        if (!TextUtils.isEmpty(detail)) {
            detailView.setText(detail);
        } else {
            detailView.setText("");
        }
    }


}
