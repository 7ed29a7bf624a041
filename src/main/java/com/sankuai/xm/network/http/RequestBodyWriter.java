package com.sankuai.xm.network.http;

import java.io.OutputStream;

/**
 * writeBody declares no checked exception, so stream write errors cannot propagate as IOException.
 */
public interface RequestBodyWriter {

    /**
     * 写入数据
     *
     * @param os 输出流
     */
    void writeBody(OutputStream os);
}
