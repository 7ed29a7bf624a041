package com.meituan.android.mrn.utils.config;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface IValidator {

    /**
     * 对配置值进行验证。
     *
     * @param value 待检查的配置值
     * @return 检查结果
     */
    boolean validate(Object value);
}
