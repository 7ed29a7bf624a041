package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.chatkit.msg.processor.text.TextProcessor;
import com.sankuai.xm.imui.common.entity.EmotionGroup;

import java.util.List;

/**
 * A text processor that shows the emotion texts of its groups as their images.
 */
public abstract class EmotionProcessor implements TextProcessor {

    /** The emotion groups this processor knows, in tab order. */
    public abstract List<EmotionGroup> getGroups();
}
