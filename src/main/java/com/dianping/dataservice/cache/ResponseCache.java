/*
 * A cache contract that receives HTTP request and response-header callbacks and can be cleared.
 */
package com.dianping.dataservice.cache;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.ResponseHeaders;

public interface ResponseCache extends HttpCallback<HttpRequest2, ResponseHeaders> {
	public void clear();
}
