/*
 * Shows video messages in the chat list, downloads missing video files, and plays them on tap.
 * getView picks or builds a row for the sender's style and works out the local file path, either
 * stored or derived from the URL in the download directory. It starts a download when the file is
 * absent, binds the row, and prepares the video unless auto-play is on. The static autoPlay flag
 * is shared with isUnreadSupported and resumeAutoPlay, which walk the visible list rows to prepare
 * or resume their videos.
 */
package com.sankuai.xm.ui.messagefragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.ImageMessage2;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.video.VideoManager;

import java.io.File;

/**
 * 视频消息相关逻辑
 */
public class VideoMsgItemProvider extends MessageFragment {
    public static int viewType = 3;
    /**
     * Static and false by default, so until resumeAutoPlay runs, every bound row prepares its
     * video.
     */
    public static boolean autoPlay;

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View getView(BaseAdapter adapter, View convertView, int position, BaseMessage2 msg) {
        ChatMessage message = MessageEntityConverter.toMessageItem(msg, null);
        ChatVideoMsgView videoMsgView;
        long uid = MessageTransferManager.getInstance().getCurrentUid();
        int style = msg.getFromUid() == uid ? 4 : 0;

        if (convertView instanceof ChatVideoMsgView && style == ((ChatVideoMsgView) convertView).msgStyle) {
            videoMsgView = (ChatVideoMsgView) convertView;
        } else {
            videoMsgView = new ChatVideoMsgView(getActivity(), style);
        }

        // The cast requires the message to be an ImageMessage2 subtype; other types throw
        // ClassCastException.
        String filePath = ((ImageMessage2) msg).getLocalPath();
        String url = ((ImageMessage2) msg).getUrl();
        // With no stored path, the path becomes the download directory joined with a file name
        // derived from the URL. The download below writes to that same path, so later binds find
        // the file.
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtils2.joinPath(IMManager.getInstance().getDownloadDir(), FileUtils2.toFileName(url));
        }
        // A download starts only when the file is absent and a URL exists. A missing file with an
        // empty URL gets no download.
        if (!FileUtils2.isFileExists(filePath) && !TextUtils.isEmpty(url)) {
            IMManager.getInstance().downloadFile(((ImageMessage2) msg), url, filePath, 5);
        }

        videoMsgView.setMessage(message);
        bindItemView(videoMsgView, msg.getFromUid() == uid);

        updateStampVisibility(videoMsgView, msg, position, adapter);
        // With auto-play on, the row is left unprepared, and resumeAutoPlay resumes rows that are
        // already playing.
        if (!autoPlay) {
            videoMsgView.prepareVideo();
        }

        MessageAdapter2.VideoHolder holder = new MessageAdapter2.VideoHolder();
        holder.videoView = videoMsgView;
        holder.message = msg;
        holder.position = viewType;
        videoMsgView.setTag(holder);
        loadSenderInfo(videoMsgView, msg);
        return videoMsgView;
    }

    @Override
    public void onMsgClick(View view) {
        if (view instanceof ChatVideoMsgView) {
            ChatVideoMsgView videoMsgView = (ChatVideoMsgView) view;
            BaseMessage2 message = ((MessageAdapter2.BaseHolder) view.getTag()).message;
            // The click path uses getFilePath, getFileUrl and a download directory chosen by
            // message type, which may differ from the path getView computed.
            String filePath = ((ImageMessage2) message).getFilePath();
            String url = ((ImageMessage2) message).getFileUrl();
            if (TextUtils.isEmpty(filePath)) {
                filePath = FileUtils2.joinPath(IMManager.getInstance().getDownloadDirByType(message.getMsgType()), FileUtils2.toFileName(url));
            }
            // A missing file with a URL restarts the download with progress reset to 0. Otherwise
            // the file at filePath is handed to the video player.
            if (!new File(filePath).exists() && !TextUtils.isEmpty(url)) {
                videoMsgView.setProgress(0);
                IMManager.getInstance().downloadFile(((ImageMessage2) message), url, filePath, 5);
            } else {
                //播放视频
                VideoManager.getInstance().startPlayVideo(getActivity(), filePath, "", null);
            }
        }
    }

    @Override
    public void onMsgLongClick(View view) {
        //长按弹出消息菜单
        if (view instanceof ChatVideoMsgView) {
            BaseMessage2 message = ((MessageAdapter2.BaseHolder) view.getTag()).message;
            showLongClickDialog(message, viewType);
        }
    }

    /**
     * Turns auto-play off, then prepares the video of each direct child of android.R.id.list that
     * is a video row not already playing. Nothing happens beyond the flag change if the list is
     * absent.
     */
    public void isUnreadSupported() {
        autoPlay = false;
        ListView lv = (ListView) getActivity().findViewById(android.R.id.list);
        if (lv != null) {
            int count = lv.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = lv.getChildAt(i);
                if (view != null && view instanceof ChatVideoMsgView && !((ChatVideoMsgView) view).isVideoPlaying()) {
                    ((ChatVideoMsgView) view).prepareVideo();
                }
            }
        }
    }

    /**
     * Turns auto-play on and resumes only the visible video rows that report they are playing.
     * Rows not yet playing are left alone.
     */
    public void resumeAutoPlay() {
        autoPlay = true;
        ListView lv = (ListView) getActivity().findViewById(android.R.id.list);
        if (lv != null) {
            int count = lv.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = lv.getChildAt(i);
                if (view != null && view instanceof ChatVideoMsgView && ((ChatVideoMsgView) view).isVideoPlaying()) {
                    ((ChatVideoMsgView) view).resumeVideo();
                }
            }

        }
    }
}
