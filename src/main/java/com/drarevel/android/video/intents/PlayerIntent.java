/*
 * Defines the requests layers send back to the player through their getIntents streams, as shared
 * singletons that carry no data. SimplePlayerIntent has no fields, so receivers must compare these
 * requests by reference. Requests that carry a value use separate classes such as SeekIntent and
 * PositionIntent.
 */
package com.drarevel.android.video.intents;

/**
 * 表示视图给播放器的请求
 */
public interface PlayerIntent {

    /**
     * Each field is created once, when the class initializes, and shared by every layer, so
     * emitting one never allocates.
     */
    class Actions {

        /**
         * 播放请求
         */
        public static final PlayerIntent playRequest = new SimplePlayerIntent();
        /**
         * 暂停请求
         */
        public static final PlayerIntent pauseRequest = new SimplePlayerIntent();
        /**
         * 重播请求
         */
        public static final PlayerIntent replayRequest = new SimplePlayerIntent();
        /**
         * 重新播放（在出现错误后重试）
         */
        public static final PlayerIntent retryRequest = new SimplePlayerIntent();
        /**
         * 进入全屏模式
         */
        public static final PlayerIntent enterFullscreenRequest = new SimplePlayerIntent();
        /**
         * 退出全屏模式
         */
        public static final PlayerIntent exitFullscreenRequest = new SimplePlayerIntent();
        /**
         * 下一个视频
         */
        public static final PlayerIntent nextRequest = new SimplePlayerIntent();
        /**
         * 显示控制器
         */
        public static final PlayerIntent showControlsRequest = new SimplePlayerIntent();
        /**
         * 隐藏控制器
         */
        public static final PlayerIntent hideControlsRequest = new SimplePlayerIntent();
        public static final PlayerIntent muteRequest = new SimplePlayerIntent();
        public static final PlayerIntent rateRequest = new SimplePlayerIntent();
        /**
         * 继续播放，忽略蜂窝弹窗
         */
        public static final PlayerIntent continuePlayRequest = new SimplePlayerIntent();
        public static final PlayerIntent reloadRequest = new SimplePlayerIntent();
    }

    /**
     * Final and memberless; every constant above is a separate instance, so identity is all that
     * tells them apart.
     */
    final class SimplePlayerIntent implements PlayerIntent {
    }
}
