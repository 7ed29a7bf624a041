/*
 * An enum singleton whose getters both return null until setParams has run.
 */
package com.meituan.epassport.base;

/**
 * Holds the params the host app hands to install. Reads go through getRequiredParams; later
 * updates go through getParamsUpdater, and both are the same delegate, so an update is seen by
 * every later read.
 */
public enum ParamsManager {
    INSTANCE;

    private RequiredParamsDelegate delegate;

    public void setParams(IRequiredParams params) {
        // Each call replaces the delegate, so readers or updaters obtained earlier keep pointing
        // at the previous one.
        delegate = new RequiredParamsDelegate(params);
    }

    public IRequiredParams getRequiredParams() {
        return delegate;
    }

    public IParamsUpdater getParamsUpdater() {
        return delegate;
    }
}
