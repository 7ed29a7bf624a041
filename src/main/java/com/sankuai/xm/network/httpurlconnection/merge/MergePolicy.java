/*
 * Gives the merge key and interval that group requests, and folds the earlier request into the
 * newer one.
 */
package com.sankuai.xm.network.httpurlconnection.merge;

import com.sankuai.xm.network.NetTask;

/**
 * How requests of one kind are folded together: requests with the same key that come within the
 * interval (ms) are merged, the earlier one into the newer one, and only the newer is sent.
 */
public interface MergePolicy {

    String getMergeKey();

    void merge(NetTask last, NetTask newer);

    long getMergeInterval();
}
