// Stand-in for the Retrofit fork's RawCall (com.sankuai.meituan.retrofit2.raw), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One request sent through a network stack.
 */
public interface RawCall {
    RawResponse execute() throws IOException;

    void cancel();

    /**
     * Opens raw calls on one network stack (OkHttp, NV network, URLConnection, ...).
     */
    interface Factory {
        RawCall get(Request request);
    }
}
