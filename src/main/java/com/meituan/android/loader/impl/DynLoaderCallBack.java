package com.meituan.android.loader.impl;

import java.util.List;

/**
 * Hooks the loader calls to report errors and logs, and the result of each stage of listing,
 * fetching, checking and applying dyn files.
 */
public interface DynLoaderCallBack {
    void exceptionNotify(Throwable error, String message);
    void logNotify(String log, String type);

    /**
     * 允许接入方通过这个接口自定义缓存更新策略
     * 在本次启动可用dynFile列表决定时，决定是否需要下载更新。
     * @param existenceLocal 上次有可用workers
     * @param onlyFromLocal 对于初次启动需要判断是否只依赖本地结果，如果是对于依赖网络则需要进一步处理
     * @param dynFileList 更新的workers
     */
    void onDynListFetched(boolean existenceLocal,boolean onlyFromLocal,List<DynFile> dynFileList);

    /**
     * 从网络获取到dynFile
     * @param success
     * @param noInternet
     * @param dynFile
     */
    void onDynFileFetched(boolean success, boolean noInternet, DynFile dynFile);

    /**
     * dynFile 是否可用
     * @param success
     * @param dynFile
     */
    void onDynAvailable(boolean success, DynFile dynFile);

    /**
     * dynFile 是否应用
     * @param success
     * @param dynFile
     */
    void onDynApplied(boolean success, DynFile dynFile);

}
