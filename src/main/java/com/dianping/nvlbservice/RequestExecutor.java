/*
 * Single-method contract for turning a Request into a RawResponse, implemented by
 * HttpRequestExecutor.
 */
package com.dianping.nvlbservice;

import com.dianping.nvnetwork.RawResponse;
import com.dianping.nvnetwork.Request;

public interface RequestExecutor {
    RawResponse execute(Request request);
}
