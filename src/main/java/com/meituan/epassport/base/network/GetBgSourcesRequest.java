/*
 * Fetches the merchant's backend resource list for the current SDK token and hands it to a
 * callback on the Android main thread. The request goes through
 * EpassportBaseApiService.getBgSources, and the list is read from the response's business account.
 * Errors delivered to the subscriber go to onGetBgSourcesFailed.
 */
package com.meituan.epassport.base.network;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 获取商户后台资源数据请求
 */
public class GetBgSourcesRequest {

    public static void requestBgSourcesAsync(@NonNull final IGetBgSourcesCallback callback) {
        // The token is read from EPassportSdkManager at call time, so it must already be set
        // before this method runs.
        EpassportBaseApiService.getInstance().getBgSources(EPassportSdkManager.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                    // Runs on the main thread because of observeOn, so the callback may touch UI.
                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> response) {
                        // getData() and getBizAcct() are dereferenced without checks, so AndroidSchedulers
                        // successful response must carry both.
                        callback.onGetBgSourcesSuccess(response.getData().getBizAcct().getBgSources());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onGetBgSourcesFailed(e);
                    }
                }));
    }

}
