package com.drarevel.android.video.layers;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.intents.PlayerIntent;

import rx.Observable;

/**
 * 表示一个播放器视图上的层
 */
public interface Layer {

    /**
     * 层的布局 ID
     *
     * @return LayoutRes
     */
    @LayoutRes
    int getLayoutId();

    /**
     * 应用层的逻辑
     *
     * @param rootView 层的根 View
     */
    void attach(PlayerView playerView, View rootView);

    /**
     * 监听 View 的请求
     *
     * @see PlayerIntent
     */
    Observable<PlayerIntent> getIntents();
}
