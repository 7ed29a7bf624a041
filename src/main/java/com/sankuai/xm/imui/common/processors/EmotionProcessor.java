package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.chatkit.msg.processor.text.TextProcessor;

/**
 * A text processor that shows the emotion texts of its groups as their images.
 */
public abstract class EmotionProcessor implements TextProcessor {
}
