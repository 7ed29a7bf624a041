package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.ContactInfo;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.log.Logger2;

/**
 * Voice bubble whose width grows with the clip length; msgStyle 0 uses the left layout and unread
 * marker, 4 the right layout.
 */
public class ChatVoiceMsgView extends BaseChatMsgView<ChatVoiceMsgView.VoiceCustomizing> {

    public TextView durationText;

    public ImageView voiceIcon;

    public ImageView unreadIcon;

    public RelativeLayout contentLayout;

    public boolean playing;

    /**
     * msgStyle must be set before initViews, because the layout choice in getContentLayoutResource
     * reads it.
     */
    public ChatVoiceMsgView(Context context, int style) {
        super(context);
        msgStyle = style;
        initViews();
    }

    private void updateView() {
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();

        // The width comes from getVoiceWidth, or from a custom width provider when one is
        // configured.
        contentLayout.getLayoutParams().width = (int)getVoiceWidth();
        // The body must be a ContactInfo here, or this cast throws ClassCastException.
        durationText.setText(formatDuration(((ContactInfo)message.body).status));
    }

    /**
     * Formats seconds, for example 45 as 45'', 120 as 2' and 75 as 1'15''. Zero or negative values
     * keep the seconds-only form.
     */
    public String formatDuration(short time) {
        int minute = time / 60;
        if (minute <= 0) {
            return (int)time + "''";
        }

        int second = time % 60;
        if (second == 0) {
            return minute + "'";
        }
        return minute + "'" + second + "''";
    }

    @Override
    public int getContentLayoutResource() {
        return msgStyle == 0 ? R.layout.xmui_chatmsg_voice_left : R.layout.xmui_chatmsg_voice_right;
    }

    private void initViews() {
        super.initView();

        contentContainer.setPadding(0, 0, 0, 0);
        contentLayout = contentContainer.findViewById(R.id.xmui_rl_chat_msg_voice_content);
        voiceIcon = contentContainer.findViewById(R.id.xmui_img_chat_msg_voice);
        durationText = contentContainer.findViewById(R.id.xmui_tv_chat_voice_dur);
        unreadIcon = contentContainer.findViewById(R.id.xmui_iv_chat_voice_unread);

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionClickReporter.reportSessionClick(1); // 1为音频

                Logger2.log("session_click", "%s::onClick::%s %s", className, 1, "MSG_AUDIO");

                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatVoiceMsgView.this);
                }
            }
        });

        contentContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatVoiceMsgView.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only styles 0 and 4 are accepted; anything else is ignored. The views are rebuilt so the
     * fields and listeners point at the new layout.
     */
    public void setStyle(int style) {
        if (style == 0 || style == 4) {
            msgStyle = style;
            removeAllViewsInLayout();
            initViews();
        }
    }

    @Override
    public void setSendStatus(int status) {
        if (message != null) {
            message.status = status;

            refreshStatusViews();
        }
    }

    @Override
    public void refreshStatusViews() {
        super.refreshStatusViews();

        // Only style 0 shows the unread marker; status 3 means read.
        if (msgStyle == 0) {
            // 3 表示已读
            if (message.status != 3) {
                unreadIcon.setVisibility(VISIBLE);
            } else {
                unreadIcon.setVisibility(GONE);
            }
        }
    }

    public void setMessage(ChatMessage message) {
        if (message != null) {
            this.message = message;

            updateView();
        }
    }

    /**
     * The playing flag makes repeated calls no-ops. The left style also marks the message read and
     * hides its marker.
     */
    public void startPlaying() {
        if (!playing) {
            if (msgStyle == 4) {
                voiceIcon.setImageResource(R.drawable.xmui_selector_chat_voice_anim_right);
            } else {
                voiceIcon.setImageResource(R.drawable.xmui_selector_chat_voice_anim_left);
                unreadIcon.setVisibility(GONE);
                message.status = 3;
            }
            // The selector must resolve to an AnimationDrawable, or this cast fails. It is kept in
            // the tag so stopPlaying can stop it.
            AnimationDrawable anim = (AnimationDrawable)voiceIcon.getDrawable();
            anim.start();
            voiceIcon.setTag(anim);
            playing = true;
        }
    }

    public void stopPlaying() {
        if (playing) {
            AnimationDrawable anim = (AnimationDrawable)voiceIcon.getTag();
            anim.stop();
            // The static f3 frame is restored so an idle icon matches the side.
            if (msgStyle == 4) {
                voiceIcon.setImageResource(R.drawable.xmui_chat_voice_playing_right_f3);
            } else {
                voiceIcon.setImageResource(R.drawable.xmui_chat_voice_playing_left_f3);
            }
            playing = false;
        }
    }


    /**
     * Clips under 10s get the minimum width, and 60s or more get the minimum plus half the screen.
     * In between the width is linear over the 50s span. On a 1080px screen a 35s clip gets
     * 25/50*540 = 270px over the minimum.
     */
    private double getVoiceWidth() {
        double width;
        if (getCustomizingConfig() != null && getCustomizingConfig().getWidthProvider() != null) {
            return getCustomizingConfig().getWidthProvider().computeWidth(this);
        }
        if (message != null && message.body instanceof ContactInfo) {
            short time = ((ContactInfo)message.body).status;

            int minVoiceWidth;
            if (UiUtils.getScreenDensity(context) < 2) {
                minVoiceWidth = UiUtils.dipToPx(context, getResources().getDimensionPixelSize(
                        R.dimen.xmui_voice_width_low_density));
            } else {
                minVoiceWidth = UiUtils.dipToPx(context, getResources().getDimensionPixelSize(
                        R.dimen.xmui_voice_width_high_density));
            }
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            int maxExWidth = (int)((float)screenWidth * 0.5f);
            if (time < 10) {
                width = minVoiceWidth;
            } else if (time >= 60) {
                width = maxExWidth + minVoiceWidth;
            } else {
                int timeExtra = time - 10;
                width = timeExtra / 50.0 * maxExWidth + minVoiceWidth;
            }
        } else {
            // Without a message or a ContactInfo body, the low-density minimum is used.
            width = UiUtils.dipToPx(context, getResources().getDimensionPixelSize(
                    R.dimen.xmui_voice_width_low_density));
        }
        return width;
    }



    /**
     * A width provider, when set, replaces the built-in duration-based width entirely.
     */
    public static class VoiceCustomizing extends BaseChatMsgView.ChatMsgConfig {

        private WidthProvider widthProvider;

        public WidthProvider getWidthProvider() {
            return widthProvider;
        }

        public interface WidthProvider {
            double computeWidth(ChatVoiceMsgView view);
        }
    }
}
