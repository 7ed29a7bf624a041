package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The page's proxied request: the body is posted to the adapter's base URL itself.
 */
public interface SendService {
    @POST
    Call<String> getSendMessage(@Body String body);
}
