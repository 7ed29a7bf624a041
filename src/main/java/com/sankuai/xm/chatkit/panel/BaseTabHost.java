/*
 * Abstract RelativeLayout base for the tab hosts, whose only shared state is an optional EditText
 * that subclasses can reach through the protected field once a caller binds it. Each constructor
 * passes its arguments to RelativeLayout and then lets a registered hot patch take over.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 各Tab管理类的基类
 */
public abstract class BaseTabHost<T> extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setBindEditText is called, so subclasses must handle the unbound case.
     */
    protected EditText editText;

    /**
     * Hot-patch check runs after the superclass constructor so the layout itself is always built.
     */
    public BaseTabHost(Context context, AttributeSet attr) {
        super(context, attr);
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeQuickRedirect, false, "f179ff3ac11f3c6fda732fd9391fa8f8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeQuickRedirect, false, "f179ff3ac11f3c6fda732fd9391fa8f8", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public BaseTabHost(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attr, defStyleAttr}, this, changeQuickRedirect, false, "b15d9430fef9e09a1604274c0859f001", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attr, defStyleAttr}, this, changeQuickRedirect, false, "b15d9430fef9e09a1604274c0859f001", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        }
    }

    /**
     * 设置绑定的输入框
     *
     * @param et 输入框
     */
    public void setBindEditText(EditText et) {
        // Only stores the reference; binding again replaces the previous field, and passing null
        // clears it.
        this.editText = et;
    }

}
