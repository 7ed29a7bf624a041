/*
 * Switch node: while limiting is enabled it hands the request to the next node. Otherwise it sends
 * the request directly, and every later node is skipped.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.NetLimiter;

import java.io.IOException;

/**
 * 限流开启时交给后续节点处理，否则直接发出请求。
 */
public class RetrofitPassThroughLimiter extends RetrofitLimiterNode {

    @Override
    public RawResponse limit(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (NetLimiter.isLimitEnabled()) {
            return proceedWithNext(chain);
        }

        return chain.proceed(request);
    }

    @Override
    public void reset() {
        //Nothing
    }
}
