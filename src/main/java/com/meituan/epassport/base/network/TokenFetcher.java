/*
 * Refreshes the stored access token using the refresh token, allowing at most one new attempt per
 * five-second window while a refresh is pending. asyncRequest checks both stored tokens, claims
 * the window under a lock, then calls the refresh API on io and handles the result on the main
 * thread. lastRefreshTime is the shared state: set when a request starts and reset to 0 on success
 * or failure, so a new refresh may start as soon as the previous one ends.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 统一的token获取管理
 */
public class TokenFetcher{

    public static ChangeQuickRedirect changeQuickRedirect;

    // 最小刷新时间间隔
    private static final int MIN_INTERVAL = 5;

    private static final String TAG = "TokenFetcher";

    /**
     * Start time in epoch seconds of the pending refresh, or 0 when none is in flight; volatile
     * since the result handlers write it outside the lock.
     */
    private static volatile int lastRefreshTime;

    private static final Object lock = new Object();

    /**
     * 触发tokenFetcher，直接刷新token
     */
    public static void asyncRequest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e330bef2652de2427a0ec47ba1a4985c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e330bef2652de2427a0ec47ba1a4985c");
        } else {
            // Same refresh with no view to notify.
            asyncRequest(null);
        }
    }

    public static void asyncRequest(final ITokenRefreshView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "9195614c65d477ab65d7c11947b72009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "9195614c65d477ab65d7c11947b72009");
            return;
        }
        String token = EPassportPersistUtil.getToken();
        String refreshToken = EPassportPersistUtil.getRefreshToken();
        // Without both tokens nothing is sent and the view, if any, gets no callback at all.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)){
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        // 在5秒内，刷新次数控制为 1 次
        synchronized (lock){
            // 在5秒内，刷新次数控制为 1 次
            if (lastRefreshTime != 0 && now - lastRefreshTime < MIN_INTERVAL) {
                return;
            }
            lastRefreshTime = now;
        }

        LogUtils.message(TAG, "epassport start to refresh token");
        HashMap<String, String> params = new HashMap<>();
        // Tokens are read from the store again rather than reused from the check above.
        params.put("accessToken", EPassportPersistUtil.getToken());
        params.put("refreshToken", EPassportPersistUtil.getRefreshToken());
        EpassportBaseApiService.getInstance()
            .refreshToken(params)
            .compose(RxTransformer.handleResumeResult())
            .subscribeOn(Schedulers.io())
            .map(TokenMapper.map())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "bc44e68c929b8d5c61384d51e5adca59", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "bc44e68c929b8d5c61384d51e5adca59");
                        return;
                    }
                    if (null != view) {
                        view.showLoading();
                    }
                }
            )
            .subscribe(
                r -> {
                    if (PatchProxy.isSupport(new Object[]{view, r}, null, changeQuickRedirect, true, "04a8418fc90f39e2b043cb4348e77acb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, r}, null, changeQuickRedirect, true, "04a8418fc90f39e2b043cb4348e77acb");
                        return;
                    }
                    LogUtils.message(TAG, "epassport refresh token success");
                    // Only the access token from the mapped response is saved; clearing
                    // lastRefreshTime lets the next request through at once.
                    EPassportPersistUtil.setToken(r.getData().getToken());
                    lastRefreshTime = 0;
                    if (null != view) {
                        view.hideLoading();
                        view.onTokenRefreshSuccess(r.getData());
                    }
                }
                ,
                e -> {
                    if (PatchProxy.isSupport(new Object[]{view, e}, null, changeQuickRedirect, true, "6c14150dfc7950ee7a7be9753c3ed7e1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, e}, null, changeQuickRedirect, true, "6c14150dfc7950ee7a7be9753c3ed7e1");
                        return;
                    }
                    LogUtils.message(TAG, "epassport refresh token failed");
                    // Failure also clears the window, so a retry right after an error is allowed;
                    // the error reaches only a supplied view.
                    lastRefreshTime = 0;
                    if (null != view) {
                        view.hideLoading();
                        view.onTokenRefreshFailed(e);
                    }
                }
            );
    }
}
