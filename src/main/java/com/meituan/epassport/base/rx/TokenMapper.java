/*
 * Func1 for an Rx map step that turns an access token's relative refresh and expiry times into
 * absolute seconds since the epoch. It handles TokenBaseModel and RefreshToken payloads, changes
 * their token in place and returns the same response object; other payload types pass through
 * unchanged.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Access token 映射
 */
public class TokenMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static <T> Func1<EPassportApiResponse<T>, EPassportApiResponse<T>> map() {
        return response -> {
            if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "3f98af3f10c49a8fdc4c99c6824e2480", 4611686018427387904L)) {
                return (EPassportApiResponse) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "3f98af3f10c49a8fdc4c99c6824e2480");
            }
            // instanceof is false for null, so a response without data passes through untouched.
            if (response.getData()instanceof TokenBaseModel) {
                TokenBaseModel data = (TokenBaseModel) response.getData();
                if (data != null) {
                    handleToken(data.getAccessToken());
                }
            } else if (response.getData()instanceof RefreshToken) {
                RefreshToken data = (RefreshToken) response.getData();
                if (data != null) {
                    handleToken(data.getToken());
                }
            }
            return response;
        };
    }

    private static void handleToken(AccessToken accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, null, changeQuickRedirect, true, "5dffdf09deb12544412f3d912879de7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, null, changeQuickRedirect, true, "5dffdf09deb12544412f3d912879de7d");
            return;
        }
        if (accessToken == null) {
            return;
        }
        // Example: refreshIn 300 and expireIn 600 at a current time of 1000 s become 1300 and
        // 1600. Because the token is changed in place, mapping the same response twice adds the
        // current time twice.
        int refreshIn = accessToken.getRefreshIn();
        int expireIn = accessToken.getExpireIn();
        // Milliseconds are divided down to whole seconds and narrowed to int to match the token's
        // int fields.
        int currentTimeOfSecond = (int) (System.currentTimeMillis() / 1000);
        accessToken.setRefreshIn(refreshIn + currentTimeOfSecond);
        accessToken.setExpireIn(expireIn + currentTimeOfSecond);
    }
}
