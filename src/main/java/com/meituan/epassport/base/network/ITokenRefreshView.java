/*
 * View contract for token refresh that receives the refreshed token or the failure, on top of the
 * loading hooks inherited from IView.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.ui.IView;

public interface ITokenRefreshView extends IView {
    void onTokenRefreshSuccess(RefreshToken refreshToken);

    void onTokenRefreshFailed(Throwable throwable);
}
