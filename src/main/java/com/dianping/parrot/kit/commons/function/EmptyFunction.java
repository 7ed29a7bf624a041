/*
 * Placeholder function with no name, icon or listener. It reports itself as always shown and sorts
 * with the highest possible order.
 */
package com.dianping.parrot.kit.commons.function;

import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;

public class EmptyFunction extends AFunction{

    public EmptyFunction() {
        super("");
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getDefIconId() {
        return 0;
    }

    /**
     * Ignores the listener, so getListener stays null.
     */
    @Override
    public void setListener(IFunctionSelectedListener listener) {

    }

    @Override
    public IFunctionSelectedListener getListener() {
        return null;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public int getOrder() {
        // Integer.MAX_VALUE places it after every other function when ordering ascends.
        return Integer.MAX_VALUE;
    }

    @Override
    public void loadResource() {

    }

    @Override
    public String getRemoteIcon() {
        return null;
    }
}
