package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 消息信息封装对象
 *
 * @param <MESSAGE> {@link BaseMessage} 基类
 */
public final class MessageWrapper<MESSAGE extends BaseMessage> {

    /**
     * 选择按钮是否被选中
     */
    public boolean isSelected;

    /**
     * 消息对象参数
     */
    public MESSAGE message;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param message 消息对象
     */
    public MessageWrapper(MESSAGE message) {
        // The message is stored as given, and isSelected starts false.
        this.message = message;
    }

}
