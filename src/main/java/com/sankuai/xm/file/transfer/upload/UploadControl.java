/*
 * State queries and callbacks through which an upload driver checks cancel, pause, finish,
 * success, failure and retry, and passes in responses.
 */
package com.sankuai.xm.file.transfer.upload;

import com.sankuai.xm.file.bean.UploadRequestInfo;
import com.sankuai.xm.file.proxy.FileProxyCallback;

public interface UploadControl {
    boolean isCancelled();

    boolean isFailed();

    boolean isFinished();

    boolean isPaused();

    boolean isSuccess();

    boolean needRetry();

    boolean onCallback(FileProxyCallback<Boolean> fileProxyCallback);

    boolean onResponse(UploadRequestInfo uploadRequestInfo);
}
