package com.dianping.communication.callback;

/**
 * 标记接口
 */
public interface CallbackMarker {

}
