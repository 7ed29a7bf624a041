/*
 * Message model for Picasso content whose reported type can be overridden by an attached IMsgType.
 */
package com.dianping.communication.plugins.picasso;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.commons.model.BaseMessage;

/**
 * Picasso消息实体封装类对象
 */
public class PicassoMessage extends BaseMessage {
    public IMsgType multiType;

    public void setMultiType(IMsgType multiType) {
        this.multiType = multiType;
    }

    public static PicassoMessage build() {
        return new PicassoMessage();
    }

    @Override
    public String getType() {
        // When multiType is null, the type kept by BaseMessage is used.
        if (multiType != null) {
            return multiType.getType();
        }
        return super.getType();
    }
}
