package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

/**
 * Checks or requests access to a data type under an access mode. checkPermission blocks and must
 * run on a worker thread. checkPermissionAsync may be called from any thread and answers through
 * its non-null callback. requestPermission needs an Activity and the UI thread.
 */
public interface IPermissionGuard {

    /**
     * 检查是否授权等，只是检查，不授权
     *
     * @param context 上下文
     * @param perm    所需检查数据类型
     * @param accessMode 检查类型，如扫描，读取，写入或其他
     * @return 检查结果
     */
    @WorkerThread
    int checkPermission(@Nullable Context context, String perm, String accessMode);

    /**
     * 检查是否授权，只是检查，不授权，异步实现
     *
     * @param context 上下文
     * @param perm    所需检查数据类型
     * @param accessMode 检查类型，如扫描，读取，写入或其他
     * @param callback 结果回调
     */
    @AnyThread
    void checkPermissionAsync(@Nullable Context context, String perm, String accessMode, @NonNull IPermissionCallback callback);

    /**
     * 检查授权并申请权限
     *
     * @param activity Activity 上下文
     * @param perm     所需检查数据类型
     * @param accessMode  检查类型，如扫描，读取，写入或其他
     * @param callback 结果回调
     */
    @UiThread
    void requestPermission(@NonNull Activity activity, String perm, String accessMode, IPermissionCallback callback);
}
