package com.meituan.android.mrn.utils.config;

/**
 * 配置处理器，负责ValueSlot的注册、反注册和取值。
 */
public interface IConfigHandler<V extends ValueSlot> {

    /**
     * 注册一个ValueSlot。
     *
     * @param slot 待注册的ValueSlot
     */
    void register(V slot);

    /**
     * 反注册一个ValueSlot。
     *
     * @param slot 待反注册的ValueSlot
     */
    void unregister(V slot);

    /**
     * 检查是否存在对应的value值。
     *
     * @param slot 待检查的ValueSlot
     * @return 检查结果
     */
    boolean existsValue(V slot);

    /**
     * 获取对应的value值。
     *
     * @param slot 待获取的ValueSlot
     * @return 对应的value值
     */
    Object getValue(V slot);

}
