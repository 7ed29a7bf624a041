/*
 * Debug value built by create on the first get and cached after that. Double-checked locking on
 * this instance keeps create to a single run, unless create returns null.
 */
package com.meituan.tripBiz.library.debug;

/**
 * 懒加载的debug值，首次获取时创建
 *
 */
public abstract class LazyDebugValue<T> {

    private volatile T value;

    public T get(){
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }

    public abstract T create();
}
