/*
 * Pluggable conversion of an arbitrary object into a JSON string.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

/**
 * 序列化数据成json
 */
public interface JsonSerializer {

    public String serialize(Object object);

}
