package com.sankuai.xm.live;

import com.sankuai.xm.live.connect.ConnectStatus;

/**
 * 直播模块对外回调 Callbacks
 *
 */
public class LiveCallbacks {


    /**
     * 全连接状态监听器
     */
    public interface ConnectStatusListener {
        /**
         * 连接状态发生改变
         */
        void onStatusChanged(ConnectStatus status);
    }
}
