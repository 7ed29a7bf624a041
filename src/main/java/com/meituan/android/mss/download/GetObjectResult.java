package com.meituan.android.mss.download;

import com.sankuai.meituan.retrofit2.Response;

/**
 * A downloaded object: the response, and whether its content was written to the file asked for.
 */
public class GetObjectResult {
    public Response response;
    public boolean saved;

    public GetObjectResult(Response response) {
        this.response = response;
    }
}
