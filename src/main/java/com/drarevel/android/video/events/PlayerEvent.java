/*
 * Defines the marker type for everything the player publishes to its layers, plus shared singleton
 * events that carry no data. Subscribers such as the layers in this package tell the singletons
 * apart with ==. Events that carry data, like PlayStateEvent and PositionEvent, are matched with
 * instanceof instead.
 */
package com.drarevel.android.video.events;

/**
 * 播放器事件
 */
public interface PlayerEvent {

    class Constants {

        /**
         * 手机流量可用的事件
         */
        public static final PlayerEvent mobileDataStart = new SimplePlayerEvent();

        /**
         * 移动流量关闭的事件
         */
        public static final PlayerEvent mobileDataStop = new SimplePlayerEvent();

        public static final PlayerEvent playbackPause = new SimplePlayerEvent();

        public static final PlayerEvent playbackStart = new SimplePlayerEvent();

        /**
         * 控制层显示事件
         */
        public static final PlayerEvent controlsShow = new SimplePlayerEvent();

        /**
         * 控制层隐藏事件
         */
        public static final PlayerEvent controlsHide = new SimplePlayerEvent();
        /**
         * 播放视频的信息变化
         */
        public static final PlayerEvent videoInfoUpdate = new SimplePlayerEvent();
        /**
         * bufferingStartAlias below points at this same instance, so a reference check against
         * either name matches the same event.
         */
        public static final PlayerEvent bufferingStart = new SimplePlayerEvent();
        /**
         * 别名，等同于 bufferingStart
         */
        public static final PlayerEvent bufferingStartAlias = bufferingStart;
        public static final PlayerEvent sourceChanged = new SimplePlayerEvent();
        public static final PlayerEvent surfaceReady = new SimplePlayerEvent();
        public static final PlayerEvent playbackEnd = new SimplePlayerEvent();
        public static final PlayerEvent playbackRestart = new SimplePlayerEvent();
        public static final PlayerEvent released = new SimplePlayerEvent();
        public static final PlayerEvent playerError = new SimplePlayerEvent();
    }

    /**
     * Final and memberless, so the constants differ only by identity; equals is Object's, which is
     * identity as well.
     */
    final class SimplePlayerEvent implements PlayerEvent {
    }
}
