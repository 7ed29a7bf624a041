/*
 * Base for view controllers: subclasses must implement onCreate, onPause and onDestroy, while the
 * layout id, attach, stop and detach hooks do nothing by default.
 */
package com.meituan.epassport.core.basis;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

public abstract class BasicViewController {

    public BasicViewController() {
    }

    public abstract void onCreate();

    /**
     * Layout resource of this controller; 0 by default.
     */
    @LayoutRes
    public int resLayoutId() {
        return 0;
    }

    public void onAttach(ViewGroup contentView) {

    }

    public abstract void onPause();

    public void onStop() {
    }

    public abstract void onDestroy();

    public void onDetach() {

    }

}
