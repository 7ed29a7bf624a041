/*
 * Declares a UI configuration contract: resolving an object by class, or by class and message,
 * checking for named methods, and invoking a named method with arguments.
 */
package com.sankuai.xm.imui.annotation;

import com.sankuai.xm.im.message.bean.BaseMessage2;

public interface IUIConfig {

    void init();

    void setCurrentSessionInfo(short cate);

    <T> T getUIClass(Class<?> clz);

    <T> T getUIClassByMsgType(Class<?> clz, BaseMessage2 msg);

    boolean isExistMethod(Class<?> clz, String methodName);

    boolean isExistMethodByMsgType(Class<?> clz, String methodName, BaseMessage2 msg);

    <T> T dealMethod(Class<?> clz, String methodName, Object... param);

}
