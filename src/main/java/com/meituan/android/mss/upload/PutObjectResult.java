/*
 * Wraps the HTTP response of a finished upload so it can be handed to the success callback;
 * PutPartSize builds one from the completion call's response.
 */
package com.meituan.android.mss.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

/**
 * 文件上传成功后response
 *  {@link MssCompletedCallback#onSuccess(Object)}
 */
public class PutObjectResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Response response;

    public PutObjectResult(Response response) {
        this.response = response;
    }
}
