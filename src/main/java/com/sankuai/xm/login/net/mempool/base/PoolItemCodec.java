package com.sankuai.xm.login.net.mempool.base;

import java.io.IOException;

// 处理pool item的序列化与反序列化
public interface PoolItemCodec<T> {

    // 序列化item
    int writeItem(T item) throws IOException;

    // 反序列化item
    int readItem(T item) throws IOException;
}
