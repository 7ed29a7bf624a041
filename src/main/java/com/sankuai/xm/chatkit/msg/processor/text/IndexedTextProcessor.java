package com.sankuai.xm.chatkit.msg.processor.text;

/**
 * 带有序号的文本处理器
 */
public interface IndexedTextProcessor extends TextProcessor {
    /**
     * 设置需要传入的序号
     */
    void setIndex(int position);
}
