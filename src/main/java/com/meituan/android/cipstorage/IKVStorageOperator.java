/*
 * Declares a setter and a getter, keyed by string, for int, float, boolean, double, long, String,
 * byte array and String set values. It also declares existence checks, single and full removal, a
 * map of all entries, and generic objects passed through an ICIPSerializer. Each setter returns a
 * boolean, and each getter takes a fallback value of its own type.
 */
package com.meituan.android.cipstorage;

import java.util.Map;
import java.util.Set;

/**
 * 基本类型的set/get接口
 */
public interface IKVStorageOperator {
    public boolean setInteger(String key, int value);

    public int getInteger(String key, int defaultValue);

    public boolean setFloat(String key, float value);

    public float getFloat(String key, float defaultValue);

    public boolean setBoolean(String key, boolean value);

    public boolean getBoolean(String key, boolean defaultValue);

    public boolean setDouble(String key, double value);

    public double getDouble(String key, double defaultValue);

    public boolean setLong(String key, long value);

    public long getLong(String key, long defaultValue);

    public boolean setString(String key, String value);

    public String getString(String key, String defaultValue);

    public boolean setBytes(String key, byte[] value);

    public byte[] getBytes(String key, byte[] defaultValue);

    public boolean setStringSet(String key, Set<String> value);

    public Set<String> getStringSet(String key, Set<String> defaultValue);

    /**
     * The wildcard value type means entries of mixed types come back together, so callers must
     * cast each value by key.
     */
    public Map<String, ?> getAll();

    /**
     * 判断指定 key 对应的记录是否存在
     */
    public boolean isExist(String key);

    /**
     * 删除指定 key 对应的记录
     */
    public boolean remove(String key);

    /**
     * 删除全部记录
     */
    public boolean removeAll();

    /**
     * @param strategy the strategy for serialization
     */
    public <T> boolean setObject(String key, T obj, ICIPSerializer<T> strategy);

    /**
     * The type parameter ties the read to a serializer of the same type T as the one used in
     * setObject.
     */
    public <T> T getObject(String key, ICIPSerializer<T> strategy);
}
