/*
 * Provides shared interceptors, one per tag, that run every request through a two-node limiter
 * chain. getInstance caches interceptors in a concurrent map and creates missing ones under a
 * class-wide lock, so each tag maps to a single instance. Each instance gives its tag as the label
 * to a pass-through node and a rate node, and it stores the head node that linkNodes returns.
 * intercept simply hands the chain to that head node and returns whatever response the chain
 * produces.
 */
package com.sankuai.netlimiter.interceptor;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.retrofitlimitation.RetrofitLimiterNode;
import com.sankuai.netlimiter.retrofitlimitation.RetrofitPassThroughLimiter;
import com.sankuai.netlimiter.retrofitlimitation.RetrofitRateLimiter;
import com.sankuai.netlimiter.utils.LimiterUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按标签复用的拦截器，请求依次经过限流开关节点和频率限制节点处理。
 */
public final class NetLimiterInterceptor implements Interceptor {

    private static final Map<String, NetLimiterInterceptor> instances =
            new ConcurrentHashMap<String, NetLimiterInterceptor>();

    public static NetLimiterInterceptor getInstance(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A null or empty tag falls back to the fixed default tag, so all such callers share
            // one interceptor, and the recursion ends because the default is non-empty.
            return getInstance("netlimiter");
        }

        NetLimiterInterceptor interceptor = instances.get(tag);
        if (interceptor == null) {
            synchronized (NetLimiterInterceptor.class) {
                // Looking up again inside the lock stops two threads that both missed from each
                // creating and storing their own instance for the same tag.
                interceptor = instances.get(tag);
                if (interceptor == null) {
                    interceptor = new NetLimiterInterceptor(tag);
                    instances.put(tag, interceptor);
                }
            }
        }

        return interceptor;
    }

    private RetrofitLimiterNode rootLimiter;

    public NetLimiterInterceptor(String label) {
        RetrofitPassThroughLimiter reloadPolicyLimiter = new RetrofitPassThroughLimiter();
        reloadPolicyLimiter.setLabel(label);
        RetrofitRateLimiter speedRateLimiter = new RetrofitRateLimiter();
        speedRateLimiter.setLabel(label);
        rootLimiter = LimiterUtils.linkNodes(
                new RetrofitLimiterNode[]{reloadPolicyLimiter, speedRateLimiter});
    }

    public NetLimiterInterceptor() {
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return rootLimiter.limit(chain);
    }

}
