/*
 * Contract for opening a media picker from a Context and receiving the picked items as a MediaInfo
 * list through Callback2.
 */
package com.sankuai.xm.integration.mediapicker;

import android.content.Context;

import com.sankuai.xm.base.callback.Callback2;

import java.util.List;

public interface MediaPickerLauncher {

    /**
     * 启动媒体选择器
     *
     * @param context activity
     * @param onPickerResult callback
     */
    void pickMedia(Context context, MediaPickOptions mediaPickOptions, Callback2<List<MediaInfo>> onPickerResult);
}
