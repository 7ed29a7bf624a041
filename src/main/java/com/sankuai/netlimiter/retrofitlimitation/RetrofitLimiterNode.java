/*
 * Base for interceptor-chain limiter nodes. Every node registers itself with NetLimiter when
 * constructed. limit decides whether a request goes on, and reset clears the node's state.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.LimiterNode;

import java.io.IOException;

public abstract class RetrofitLimiterNode extends LimiterNode<RetrofitLimiterNode> {

    private RetrofitLimiterNode next;

    public RetrofitLimiterNode() {
        NetLimiter.addRetrofitLimitation(this);
    }

    @Override
    public void setNext(RetrofitLimiterNode next) {
        this.next = next;
    }

    public abstract RawResponse limit(Interceptor.Chain chain) throws IOException;

    public abstract void reset();

    /**
     * Passes the request to the next node, or sends it down the real interceptor chain when this
     * node is the last one.
     */
    public RawResponse proceedWithNext(Interceptor.Chain chain) throws IOException {
        if (next != null) {
            return next.limit(chain);
        }

        return chain.proceed(chain.request());
    }
}
