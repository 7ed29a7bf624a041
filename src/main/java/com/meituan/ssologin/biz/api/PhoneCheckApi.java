/*
 * Declares one call that sends a CheckedPhoneAndMisRequest and emits a CheckedPhoneAndMisResponse
 * as an RxJava Observable.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

public interface PhoneCheckApi {

    public io.reactivex.Observable<CheckedPhoneAndMisResponse> checkPhoneAndMis(CheckedPhoneAndMisRequest request);
}
