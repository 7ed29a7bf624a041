/*
 * Delivers the chosen function and a weak activity reference, which may already be cleared.
 */
package com.dianping.parrot.kit.commons.callback;

import android.app.Activity;

import com.dianping.parrot.kit.commons.interfaces.IFunction;

import java.lang.ref.WeakReference;

/**
 * 点击事件
 */

public interface IFunctionSelectedListener {
    void onFunctionSelected(IFunction function, final WeakReference<Activity> act);
}
