/*
 * Callback pair for GetBgSourcesRequest, invoked on the main thread.
 */
package com.meituan.epassport.base.network;

import java.util.List;

/**
 * 获取后台数据回调
 */
public interface IGetBgSourcesCallback {
    void onGetBgSourcesSuccess(List<Integer> bgSources);

    void onGetBgSourcesFailed(Throwable throwable);
}
