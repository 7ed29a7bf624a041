/*
 * Abstract RelativeLayout base whose subclasses share an EditText bound from outside.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * 面板基类
 */
public abstract class BasePanel<T> extends RelativeLayout {

    /**
     * Null until setBindEditText runs; a later call replaces it.
     */
    protected EditText editText;

    public void setBindEditText(EditText editText){
        this.editText = editText;
    }

    protected BasePanel(Context context) {
        super(context);
    }
}
