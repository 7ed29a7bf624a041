package com.sankuai.xm.chatkit.msg.processor.text;

/**
 * 文本处理器
 */
public interface TextProcessor {
    /**
     * 算法处理
     *
     * @param src 原始的文本内容
     * @return 处理之后的内容
     */
    CharSequence process(CharSequence src);
}
