/*
 * Pages read this to decide how they are placed; the default implementation keeps its values in
 * protected fields that only a subclass can change.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.interfaces.IEventParamCallback;

/**
 * How a verification page is shown: full screen (0), in part of a page (1) or in all of it (2).
 */
public interface ILaunchConfig {

    int embedMode();

    /**
     * The view id that holds the page when it is embedded; -1 in the default means none.
     */
    int containerId();

    /**
     * May be null; the default has none.
     */
    IEventParamCallback<Integer> statusWatcher();

    /**
     * Full screen, no container, no watcher, until a setter changes it.
     */
    class DefaultLaunchConfig implements ILaunchConfig {

        protected int mEmbedMode = 0;
        protected int mContainerId = -1;
        protected IEventParamCallback<Integer> mStatusWatcher;

        @Override
        public int embedMode() {
            return mEmbedMode;
        }

        @Override
        public int containerId() {
            return mContainerId;
        }

        @Override
        public IEventParamCallback<Integer> statusWatcher() {
            return mStatusWatcher;
        }
    }
}
