/*
 * Process-wide holder that forwards every provider request to one swappable ExtendProvider
 * delegate, which stays null until setDelegate is called. Most getters return null while no
 * delegate is set, so callers must check their results. setDelegate also makes LoggerWrapper
 * reload its cached logger, so wrapped logging follows the new delegate.
 */
package com.sankuai.xm.extend;

import com.sankuai.xm.extendwrapper.LoggerWrapper;
import com.sankuai.xm.network.NetworkManager;
import com.sankuai.xm.threadpool.ThreadPool;

public class ExtendManager implements ExtendProvider {
    private static ExtendManager instance;

    public static ExtendManager getInstance() {
        // Double-checked lazy creation: the outer check skips locking once the instance exists,
        // and the inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ExtendManager.class) {
                if (instance == null) {
                    instance = new ExtendManager();
                }
            }
        }
        return instance;
    }

    public ExtendManager() {
        delegate = null;
    }

    public void setDelegate(ExtendProvider delegate) {
        // Storing comes first because loadTarget reads the logger back through
        // ExtendManager.getInstance(), so it only sees this delegate when this object is the
        // singleton.
        this.delegate = delegate;
        // Let the logger wrapper pick up the new delegate's logger.
        LoggerWrapper.getInstance().loadTarget();
    }

    /**
     * Null until setDelegate runs; every getter reads it without locking.
     */
    private ExtendProvider delegate;


    @Override
    public PlatformHelper getPlatformHelper() {
        return delegate.getPlatformHelper();
    }

    @Override
    public Logger2 getLogger() {
        // A missing delegate yields null rather than an exception; the same guard repeats in each
        // getter below.
        if (delegate == null) {
            return null;
        }
        return delegate.getLogger();
    }

    @Override
    public ConfigFile getConfigFile() {
        if (delegate == null) {
            return null;
        }
        return delegate.getConfigFile();
    }

    @Override
    public ThreadPool getThreadPool() {
        if (delegate == null) {
            return null;
        }
        return delegate.getThreadPool();
    }

    @Override
    public EventReporter2 getEventReporter() {
        if (delegate == null) {
            return null;
        }
        return delegate.getEventReporter();
    }

    @Override
    public MonitorReporter getCatReporter() {
        if (delegate == null) {
            return null;
        }
        return delegate.getCatReporter();
    }

    @Override
    public StatsCallback getStatsCallback() {
        if (delegate == null) {
            return null;
        }
        return delegate.getStatsCallback();
    }

    @Override
    public NetworkManager getNetworkManager() {
        if (delegate == null) {
            return null;
        }
        return delegate.getNetworkManager();
    }

    @Override
    public StringProcessor getStringProcessor() {
        if (delegate == null) {
            return null;
        }
        return delegate.getStringProcessor();
    }
}
