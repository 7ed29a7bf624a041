/*
 * Callbacks for scan page milestones: opening, user exit, start of image decoding, and a
 * successful scan.
 */
package com.google.zxing.client.android;

public interface ScanStatusObserver {

    /**
     * 开启扫码页面
     */
    void scanActivityEnter();

    /**
     * 扫码页面接收到用户的离开事件
     */
    void scanActivityUserExit();

    /**
     * 开始解码图片
     */
    void scanParseBegin();

    /**
     * 扫码成功
     */
    void scanSuccess();
}
