package com.dianping.parrot.kit.commons.callback;

/**
 * 相机拍照/摄像回调
 *
 */

public interface OnCameraCallbackListener {
    /**
     * 拍照完成
     */
    void onTakePictureCompleted(String photoFile);

    /**
     * 开始录制视频
     */
    void onStartVideoRecord();

    /**
     * 录制视频结束
     */
    void onFinishVideoRecord(String videoFile);

    /**
     * 取消录制视频
     */
    void onCancelVideoRecord();

}
