/*
 * Abstract RelativeLayout base for per-message status widgets. The constructors all chain to the
 * three-argument form. bindView stores the owning BaseCommonView, and getMessage reads the message
 * through it, so bindView must run before getMessage is called.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.BaseCommonView;

public abstract class BaseMessageStatusView extends RelativeLayout {

    protected BaseCommonView commonView;

    public BaseMessageStatusView(Context context) {
        this(context, null);
    }

    public BaseMessageStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMessageStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses that override this must call super first, so commonView is set before they call
     * getMessage.
     */
    @CallSuper
    public void bindView(BaseCommonView view){
        commonView = view;
    }

    public ChatMessage getMessage() {
        return commonView.getMessage();
    }
}
