/*
 * Base class for a group of lazily built debug values. A subclass adds entries in initialize
 * through registerItem. DebugRegistry.loadModule then calls initialize and copies getItems into
 * its own map.
 */
package com.meituan.tripBiz.library.debug;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于灵活地初始化启动debug程序
 *
 */
public abstract class DebugModule {

    /**
     * 应用级 Context
     */
    protected Context appContext;

    /**
     * Keyed by item name; registering the same name again replaces the earlier value.
     */
    protected Map<String, LazyDebugValue> items;

    public DebugModule(Context context) {
        // Fails fast on null. Only the application context is kept, so a module does not hold on
        // to the Context it was given.
        if (context == null) {
            throw new IllegalStateException("Context is Null!");
        }

        this.appContext = context.getApplicationContext();
        items = new HashMap<String, LazyDebugValue>();
    }

    /**
     * 初始化过程，重写此方法，动态注册一些debug数据
     */
    public abstract void initialize();

    /**
     *
     * @return debug项
     */
    public Map<String, LazyDebugValue> getItems(){
        // The constructor always sets items, so this empty map is reached only if a subclass
        // clears the field. Entries put into it are not kept.
        if (items == null) {
            return new HashMap<String, LazyDebugValue>();
        }

        return items;
    }

    /**
     * 注册一个项
     * @param name 项的名字
     * @param item 项的值
     * @param <T> 值的类型
     */
    public <T> void registerItem(String name, LazyDebugValue<T> item) {
        if (items == null) {
            items = new HashMap<String, LazyDebugValue>();
        }

        items.put(name, item);
    }

}
