package com.dianping.babel.cache;

import com.dianping.babel.CacheRequest;
import com.dianping.babel.CacheResponse;

/**
 * Looks up cached responses for a request and checks whether they are still usable.
 */
public interface CacheAccess {

    /**
     * <p>
     * 根据缓存请求信息查询数据.
     * </p>
     *
     * @param request 缓存请求信息
     * @return 查询结果
     */
    rx.Observable<CacheResponse> load(CacheRequest request);

    /**
     * 校验缓存数据是否有效
     *
     * @param request 缓存请求信息
     * @param response 校验的缓存响应对象
     * @return 验证结果
     */
    boolean validate(CacheRequest request, CacheResponse response);

}
