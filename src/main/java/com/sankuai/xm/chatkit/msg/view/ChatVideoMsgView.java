/*
 * Shows a video chat message as either an inline, muted video surface or a screenshot card with
 * size, duration and a play icon or download progress ring. The inline surface is used only when
 * the local video file exists and isEncrypted reports false for its path; otherwise the screenshot
 * is loaded from the local file or from screenshotUrl. The constructor builds and wires views
 * through findViews. setMessage resets progress and then refreshes avatar, time, status and
 * content. setProgress, prepareVideo and resumeVideo later switch the same containers using the
 * shared message, msgStyle and progress fields.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.VideoInfo;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.widget.ChatVideoView;
import com.sankuai.xm.chatkit.widget.RoundProgressBar;
import com.sankuai.xm.chatkit.widget.shape.BubbleShape;
import com.sankuai.xm.chatkit.widget.shape.ShapeHost;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.log.Logger2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * description : 视频消息类型消息界面
 */
public class ChatVideoMsgView extends BaseChatMsgView<ChatVideoMsgView.CustomizingConfig> {
    public TextView durationText = null;
    public TextView sizeText = null;
    public View screenshot = null;
    public FrameLayout screenshotContainer = null;
    public FrameLayout surfaceContainer = null;
    public ChatVideoView videoView = null;
    public View surfaceImage = null;
    public View playIcon = null;

    public RoundProgressBar progressBar = null;
    public ViewGroup bottomBar;
    /**
     * -1 means no download is running; refreshViews shows the ring for any value of 0 or more.
     */
    private int progress = -1;

    public ChatVideoMsgView(Context context, int msgStyle) {
        super(context);
        // msgStyle must be set before findViews, which chooses the bubble mirroring and border
        // colour from it.
        this.msgStyle = msgStyle;
        findViews();
    }

    private void setupViews() {
        refreshAvatarAndName();
        //设置时间
        refreshTime();
        //设置状态view
        refreshStatusViews();

        refreshViews();
    }

    private void refreshViews() {
        if (message != null && message.body instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) message.body;
            File fileScreenshot = new File(videoInfo.screenshotPath);
            File fileVideo = new File(videoInfo.videoPath);
            // Both conditions are needed for inline playback; a missing or encrypted file falls
            // through to the screenshot card.
            if (isUnencrypted() && fileVideo.exists()) {
                screenshotContainer.setVisibility(GONE);
                surfaceContainer.setVisibility(VISIBLE);

                // The screenshot acts as a poster over the surface and is shown only when its
                // local file exists.
                if (fileScreenshot.exists()) {
                    surfaceImage.setVisibility(VISIBLE);
                    loadImage(videoInfo.screenshotPath, surfaceImage);
                }
                videoView.setSilent(true);
                videoView.setVideoPath(fileVideo.getAbsolutePath());
            } else {
                // Uses the local screenshot when present and otherwise the remote screenshotUrl,
                // so the card can render before anything is downloaded.
                String screenshotPath = fileScreenshot.getAbsolutePath();
                if (!fileScreenshot.exists()) {
                    screenshotPath = videoInfo.screenshotUrl;
                }
                sizeText.setText(formatSize(videoInfo.size));
                durationText.setText(formatDuration(videoInfo.duration));

                screenshotContainer.setVisibility(VISIBLE);
                surfaceContainer.setVisibility(GONE);

                if (progress >= 0) {
                    progressBar.setVisibility(VISIBLE);
                    playIcon.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(GONE);
                    playIcon.setVisibility(VISIBLE);
                }

                loadImage(screenshotPath, screenshot);
            }
        }
    }

    /**
     * duration is read as milliseconds and formatted with the "ss" pattern, then one leading zero
     * is removed and two quotes appended: 8000 gives "08", then "8''"; 10000 gives "10''"; 0 gives
     * "00", then "0''".
     */
    public String formatDuration(int duration) {
        //毫秒 秒
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        String dateString = sdf.format(new Date(duration));
        if (dateString.startsWith("0")) {
            dateString = dateString.substring(1);
        }
        dateString += "''";
        return dateString;
    }

    /**
     * Below 1024 the raw count is used, e.g. 512 gives "512byte". From 1024 up to 1048575 it gives
     * megabytes with two decimals, e.g. 512000 gives 0.488 and then "0.49M". From 1048576 up,
     * integer division truncates, e.g. 5500000 gives "5M".
     */
    public String formatSize(long size) {
        String retSize;
        if (size >= 1024) {
            if (size >= 1024 * 1024) {
                retSize = (size / 1024 / 1024) + "M";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                retSize = df.format(size / 1024f / 1024f) + "M";
            }
        } else {
            retSize = size + "byte";
        }
        return retSize;
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_video_content;
    }

    private void findViews() {
        // super.initView runs before the lookups, which all search contentContainer.
        super.initView();
        screenshot = contentContainer.findViewById(R.id.xmui_iv_chat_video_screenshot);
        durationText = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_video_dur);
        sizeText = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_video_size);
        screenshotContainer = (FrameLayout) contentContainer.findViewById(R.id.xmui_rl_chat_video_screenshot);
        surfaceContainer = (FrameLayout) contentContainer.findViewById(R.id.xmui_rl_chat_video_surface);
        // The bubble outline is applied only when the container can host a shape. Style 0 is
        // mirrored and uses the left border colour; every other style uses the right colour.
        if (contentContainer instanceof ShapeHost) {
            BubbleShape shape = new BubbleShape();
            BubbleShape.ShapeStyle shapeStyle = new BubbleShape.ShapeStyle();
            shapeStyle.strokeWidth = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_border_width);
            shapeStyle.radius = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_corner_radius);
            if (msgStyle == 0) {
                shape.setMirrored(true);
                shapeStyle.strokeColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_left);
            } else {
                shapeStyle.strokeColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_right);
            }
            shape.applyStyle(shapeStyle);
            ((ShapeHost) contentContainer).setShape(shape);
        }
        videoView = (ChatVideoView) contentContainer.findViewById(R.id.xmui_surface_chat_video);
        surfaceImage = contentContainer.findViewById(R.id.xmui_surface_chat_video_img);
        progressBar = (RoundProgressBar) contentContainer.findViewById(R.id.progress_chat_video_download);
        playIcon = contentContainer.findViewById(R.id.xmui_iv_chat_video_icon);
        bottomBar = (ViewGroup) contentContainer.findViewById(R.id.xmui_rl_chat_video_bottom_bar);
        // Gives the video view the poster image view so it can manage that view alongside
        // playback.
        videoView.setImage(surfaceImage);
        videoView.setVisibility(VISIBLE);

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //视频消息
                SessionClickReporter.reportSessionClick(2);
                Logger2.info("session_click", "%s::onClick::%s %s", className, 2, "MSG_VIDEO");

                // The click is always reported and logged, but it is forwarded only when a
                // listener is set.
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatVideoMsgView.this);
                }
            }
        });
        contentContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener handles it; returning false
                // leaves it unhandled.
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatVideoMsgView.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only styles 0 and 4 are accepted; any other value is ignored. The rebuild clears children
     * and re-runs findViews, which does not call refreshViews, so message content is not redrawn
     * here.
     */
    public void setStyle(int style) {
        if (style == 0 || style == 4) {
            msgStyle = style;
            removeAllViewsInLayout();
            findViews();
        }
    }

    public void setMessage(ChatMessage msg) {
        // A null message is ignored and the previous one stays shown.
        if (null == msg) return;
        message = msg;
        // Clears any earlier download state before refreshViews reads progress, so a reused view
        // does not show a stale ring.
        setProgress(-1);
        setupViews();
    }

    /**
     * The raw value is stored even when the views are absent. The ring shows only for 0 <=
     * progress < max; with a max of 100, progress 100 counts as finished and restores the play
     * icon and bottom bar.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (null != progressBar) {
            if (progress >= 0 && progress < progressBar.getMax()) {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(progress);
                playIcon.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(GONE);
                progressBar.setProgress(0);
                playIcon.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            }
        }
    }

    public void loadLocalScreenshot() {
        if (message != null && message.body instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) message.body;
            loadImage("file://" + videoInfo.screenshotPath, screenshot);
        }
    }

    /**
     * Starts muted inline playback under the same unencrypted-and-exists rule as refreshViews;
     * otherwise it does nothing.
     */
    public void prepareVideo() {
        if (isUnencrypted() && message != null && message.body instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) message.body;
            File videoFile = new File(videoInfo.videoPath);

            if (surfaceContainer != null && videoView != null && videoFile.exists()) {
                Uri uri = Uri.parse(videoFile.getAbsolutePath());

                // The URI is reset only when it differs from the current one, so a repeat call for
                // the same file keeps the loaded video.
                if (!uri.equals(videoView.getVideoUri())) {
                    videoView.setVideoURI(uri);
                }
                // Switches from the screenshot card to the surface only if it is not already
                // showing.
                if (surfaceContainer.getVisibility() != VISIBLE) {
                    screenshotContainer.setVisibility(GONE);
                    surfaceContainer.setVisibility(VISIBLE);
                }
                videoView.startPlay();
                videoView.setSilent(true);
            }
        }
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlayingVideo();
    }

    /**
     * If the file is missing or encrypted, playback is not attempted and the screenshot card is
     * shown instead.
     */
    public void resumeVideo() {
        if (message != null && message.body instanceof VideoInfo && surfaceContainer != null && videoView != null) {
            VideoInfo videoInfo = (VideoInfo) message.body;
            File videoFile = new File(videoInfo.videoPath);

            if (isUnencrypted() && videoFile.exists()) {
                if (surfaceContainer.getVisibility() == VISIBLE) {
                    videoView.resumePlay();
                } else {
                    screenshotContainer.setVisibility(GONE);
                    surfaceContainer.setVisibility(VISIBLE);
                    videoView.resumePlay();
                }
            } else {
                screenshotContainer.setVisibility(VISIBLE);
                surfaceContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * A config value is used only when it is positive; zero or no config falls back to the bundled
     * placeholder.
     */
    private int getEmptyCoverResid() {
        if (getCustomizingConfig() != null && getCustomizingConfig().getEmptyCoverResid2() > 0) {
            return getCustomizingConfig().getEmptyCoverResid2();
        }
        return R.drawable.xm_sdk_img_no_exist;
    }

    private void loadImage(String path, View view) {
        // The error drawable from getEmptyCoverResid is shown when loading fails, for example when
        // neither the local screenshot nor screenshotUrl can be loaded.
        ImageLoader2.load(path).mode(1).error(getEmptyCoverResid()).into(view);
    }

    /**
     * Returns false when there is no video message, so callers treat that case like an encrypted
     * file and stay on the screenshot card.
     */
    private boolean isUnencrypted() {
        if (message != null && message.body instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) message.body;

            return !CryptoProxy.getInstance().isEncrypted(videoInfo.videoPath);
        }
        return false;
    }

    /**
     * Carries the placeholder resource read by getEmptyCoverResid; a value of zero or less means
     * the default placeholder is used.
     */
    public static class CustomizingConfig extends BaseChatMsgView.ChatMsgConfig {
        private int emptyCoverResid;

        public int getEmptyCoverResid2() {
            return emptyCoverResid;
        }
    }
}
