/*
 * Declares access to a result object and to its raw form.
 */
package com.dianping.dataservice;

public interface ResultProvider {
	public Object getResult();
	public Object getRawResult();
}
