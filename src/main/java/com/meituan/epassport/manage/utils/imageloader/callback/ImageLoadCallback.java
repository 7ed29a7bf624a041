/*
 * Reports a load's outcome with its model: the resource on success, the exception on failure.
 */
package com.meituan.epassport.manage.utils.imageloader.callback;

public interface ImageLoadCallback {

    void onSuccess(Object model, Object resource);

    void onFailed(Object model, Exception e);

}
