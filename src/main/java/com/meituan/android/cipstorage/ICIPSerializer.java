/*
 * Implementations turn a T into a String and back again.
 */
package com.meituan.android.cipstorage;

/**
 * 序列化与反序列化的接口
 */
public interface ICIPSerializer<T> {
    String serializeAsString(T t);

    T deserializeFromString(String data);
}
