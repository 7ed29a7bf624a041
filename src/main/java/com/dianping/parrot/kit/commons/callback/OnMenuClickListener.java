package com.dianping.parrot.kit.commons.callback;

import com.dianping.parrot.kit.commons.model.FileItem;

import java.util.List;

/**
 * Text and files are sent through separate calls; only text returns a boolean.
 */
public interface OnMenuClickListener {
    /**
     * 发送文本消息
     * @param input 输入的文本
     */
    boolean onSendTextMessage(CharSequence input);

    /**
     * 发送多类型消息
     * @param fileItems 文件（图片/视频）列表
     */
    void onSendFiles(List<FileItem> fileItems);
}
