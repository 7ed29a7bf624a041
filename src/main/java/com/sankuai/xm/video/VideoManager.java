/*
 * Launches the video recording and playback screens within the calling app's package.
 * startRecordVideo needs a directory already set through setVideoDirectory and passes it to
 * RecordVideoActivity as "videoPath". startPlayVideo passes a file path and a message string to
 * PlayVideoActivity. Each start method stores its callback on this shared instance before
 * launching, where getListener and getCallback return it, and a later call replaces the earlier
 * one. Either launch is skipped when ActivityUtil2 reports that no component can handle the
 * intent.
 */
package com.sankuai.xm.video;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.xm.base.util.ActivityUtil2;

import java.io.File;

/**
 * VideoManager管理实现了录制视频和播放视频的功能
 */
public class VideoManager {
    private static VideoManager instance;
    private int state; //状态
    private RecordCallback listener; //录制视频的回调Listener
    private VideoCallback callback; //播放视频的回调接口
    private UploadConfig uploader; //上传配置类


    public VideoManager() {
        uploader = new VideoUploadConfig();
    }

    /**
     * 获取VideoManager单例
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置视频缓存目录
     *
     * @param videoDir 目录
     * @return 设置成功true，否则false
     */
    public boolean setVideoDirectory(@NonNull String videoDir) {
        return VideoDirectory.getInstance().setDirectory(videoDir);
    }

    /**
     * 开始录制视频
     *
     * @param context  上下文
     * @param listener 录制结果监听器
     * @return 是否启动录制
     */
    public boolean startRecordVideo(Context context, RecordCallback listener) {
        String videoDir = VideoDirectory.getInstance().getDirectory();
        // The directory is checked again because it may have been removed after setDirectory
        // accepted it; a null value, when no directory was ever set, also returns false here.
        if (TextUtils.isEmpty(videoDir) || !new File(videoDir).isDirectory()) {
            return false;
        }

        // The listener is stored before the availability check, so it is replaced even when this
        // method then returns false.
        setListener(listener);
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("videoPath", videoDir);
        if (!ActivityUtil2.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 播放一个视频
     *
     * @param context  上下文
     * @param path     视频路径
     * @param sign     传给播放页的消息
     * @param callback 播放视频的回调
     */
    public void startPlayVideo(Context context, @NonNull String path, String sign, VideoCallback callback) {
        // The callback is replaced even if the playback screen cannot be started, and the caller
        // gets no signal of that failure.
        setCallback(callback);
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("videoPath", path);
        intent.putExtra("msg", sign);
        if (!ActivityUtil2.isIntentAvailable(context, intent)) {
            return;
        }
        context.startActivity(intent);
    }

    public RecordCallback getListener() {
        return listener;
    }

    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    public VideoCallback getCallback() {
        return callback;
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }
}
