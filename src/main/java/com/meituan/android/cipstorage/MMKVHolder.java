/*
 * Pairs an MMKV instance with a set of subscribers that it holds only weakly, so a subscriber
 * nothing else references can be garbage-collected and drop out of the set. Callers register or
 * unregister subscribers, and notifyInstanceInvalid calls onInstanceInvalid on whoever is still
 * registered.
 */
package com.meituan.android.cipstorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 持有MMKV实例
 */
public class MMKVHolder {

    public MMKV mmkv;

    /*
     * CIPStorage 不持有订阅者的强引用
     */
    private Set<IMMKVInstanceSubscriber> subscribers;

    public MMKVHolder(MMKV mmkv) {
        this.mmkv = mmkv;

        subscribers = Collections.newSetFromMap(new WeakHashMap<IMMKVInstanceSubscriber, Boolean>());
    }

    public void addSubscriber(IMMKVInstanceSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void removeSubscriber(IMMKVInstanceSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void notifyInstanceInvalid() {
        // Copying first lets callbacks add or remove subscribers without disturbing the loop, and
        // the list's strong references keep each subscriber alive until it has been notified.
        List<IMMKVInstanceSubscriber> subSnapshot = getSnapshot(subscribers);
        for (IMMKVInstanceSubscriber subscriber : subSnapshot) {
            subscriber.onInstanceInvalid();
        }
    }

    /**
     * 获取一个集合的快照。快照是一个新的列表。
     *
     * @param collection 要获取快照的集合
     * @param <T>        集合元素的类型
     * @return collection 的一个快照
     */
    public static <T> List<T> getSnapshot(Collection<T> collection) {
        List<T> list = new ArrayList<>(collection.size());
        for (T t : collection) {
            list.add(t);
        }
        return list;
    }
}
