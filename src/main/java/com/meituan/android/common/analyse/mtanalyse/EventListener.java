/*
 * Callback interface that receives an Event after it is logged.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

/**
 * 事件的接口
 */
public interface EventListener  {
    public void onEventLogged(Event event);
}
