package com.meituan.android.cipstorage;

/**
 * 既带有基本类型的set/get，也带有对象的set/get、同步异步的set/get、回调的注册以及删除
 */
public interface ICIPStorageOperator extends IKVStorageOperator{
    /**
     * 存储一个对象
     *
     * @param key      存取key
     * @param obj      值
     * @param strategy 序列化策略
     * @param <T>      存取数据类型
     * @param callback 回调数据
     */
    public <T> void setObjectAsync(String key, T obj,ICIPSerializer<T> strategy, ICIPStorageHandleListener<T> callback);

    /**
     * 获取一个对象
     *
     * @param key      存取key
     * @param strategy 反序列化策略
     * @param <T>      存取数据类型
     * @param callback 回调数据
     */
    public <T> void getObjectAsync(String key, ICIPSerializer<T> strategy, ICIPStorageHandleListener<T> callback);

    /**
     * 注册监听接口
     */
    public void registerOnCIPStorageListener(ICIPStorageChangeListener listener);

    /**
     * 反注册监听接口
     */
    public void unregisterOnCIPStorageListener(ICIPStorageChangeListener listener);

}
