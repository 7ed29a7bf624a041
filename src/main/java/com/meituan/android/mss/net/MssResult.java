package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Response;

/**
 * A successful answer, kept whole so that its status, headers and body stay readable.
 */
public class MssResult {
    public Response response;

    public MssResult(Response response) {
        this.response = response;
    }
}
