package com.dianping.dataservice;

/**
 * A request that a data service runs, named by its key.
 */
public interface DataRequest {
    String getKey();
}
