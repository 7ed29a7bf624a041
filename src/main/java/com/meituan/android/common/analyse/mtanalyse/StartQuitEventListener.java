/*
 * Callback interface for start and quit events; each method gets the Event and the Activity
 * involved.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

/**
 * 开始退出事件回调接口
 */
public interface StartQuitEventListener {

    public void onStart(Event event, Activity activity);

    public void onQuit(Event event, Activity activity);

}
