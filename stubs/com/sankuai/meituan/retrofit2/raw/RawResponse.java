// Stand-in for the Retrofit fork's RawResponse (com.sankuai.meituan.retrofit2.raw), an outside
// library no registry serves.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

/**
 * A response as a network stack returns it, before any conversion.
 */
public interface RawResponse {
    String url();

    int code();

    String reason();

    List<Header> headers();

    ResponseBody body();
}
