/*
 * Keeps the Context passed to init until release clears it; subclasses read it through getContext,
 * which yields null before init or after release, and overrides of either lifecycle method must
 * call super.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.sankuai.xm.imui.session.view.adapter.IMsgAdapter;

/**
 * Class Note: 模版适配器基类实现
 */
public abstract class BaseMsgAdapter implements IMsgAdapter {
    /*
     * Class Functions
     */
    // 获取上下文对象
    public final Context getContext() {
        return context;
    }

    /*
     * Base Implements(IMsgAdapter)
     */
    @Override
    @CallSuper
    public void init(Context context) {
        this.context = context;
    }

    @Override
    @CallSuper
    public void release() {
        this.context = null;
    }

    /*
     * Private Field
     */
    private Context context;
}
