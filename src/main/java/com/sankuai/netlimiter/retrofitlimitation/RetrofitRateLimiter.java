/*
 * Holds back a request for one minute after the same request got a 429, returning a locally built
 * response in its place and counting each block. Keys come from RequestKeyUtils. The per-key times
 * live in a concurrent map that NetLimiterLogger.recordResponse fills and clears.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.common.CommonConstants;
import com.sankuai.netlimiter.logger.NetLimiterLogger;
import com.sankuai.netlimiter.utils.LimiterUtils;
import com.sankuai.netlimiter.utils.RequestKeyUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求被限流后的一分钟内，相同请求不再发出。
 */
public class RetrofitRateLimiter extends RetrofitLimiterNode {

    private Map<String, Long> timestamps;

    public RetrofitRateLimiter() {
        timestamps = new ConcurrentHashMap<String, Long>();
    }

    @Override
    public RawResponse limit(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String key = RequestKeyUtils.buildKey(request);
        Long firstRequest = timestamps.get(key);
        // Example: a 429 stored at t=1000 blocks the key while now is before 61000; at 61000 the
        // difference equals one minute, so the request is sent.
        if (firstRequest != null &&
                System.currentTimeMillis() - firstRequest < CommonConstants.ONE_MINUTE_MILLIS) {
            NetLimiterLogger.reportCount(getLabel(), key);
            return LimiterUtils.cachedResponse(request);
        }

        RawResponse response = proceedWithNext(chain);
        // Recording after every sent response lets a new 429 start a block and any other code lift
        // one.
        NetLimiterLogger.recordResponse(key, response.code(), getLabel(), this.timestamps);

        return response;
    }

    @Override
    public void reset() {
        // Clearing drops every pending block, so all keys are sent again on their next request.
        timestamps.clear();
    }
}
