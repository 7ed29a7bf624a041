/*
 * Result provider that also exposes a header count and the header list.
 */
package com.dianping.dataservice.http;

import com.dianping.dataservice.ResultProvider;

import java.util.List;

public interface ResponseHeaders extends ResultProvider {

	public int getCount();

	public List<com.dianping.apache.http.a> getHeaders();
	
}
