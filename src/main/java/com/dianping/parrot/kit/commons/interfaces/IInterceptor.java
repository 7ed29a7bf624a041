/*
 * Declares a boolean hook that receives a BaseMessage subtype together with received
 * ImMessageData, with type parameters binding both.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.BaseMessage;

public interface IInterceptor<MESSAGE extends BaseMessage, RECEIVE extends ImMessageData> {
    boolean interceptorTranslator(MESSAGE message, RECEIVE receive);
}
