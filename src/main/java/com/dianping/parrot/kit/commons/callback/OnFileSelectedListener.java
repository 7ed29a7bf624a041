package com.dianping.parrot.kit.commons.callback;

/**
 * Only selection changes are signalled; no file data is passed.
 */
public interface OnFileSelectedListener {
    /* 文件(图片、视频) 进行选择 */
    void onFileSelected();
    /* 文件(图片、视频) 取消选择 */
    void onFileDeselected();
}
