/*
 * Error hook for Rx API calls. When a server error asks for single sign-on, it shows SSOFragment.
 * Once login succeeds, it hands the caller's params, now with an ssoId, to a retry action.
 * onErrorSSOLogin always returns the original error, so the failing stream still ends, and any
 * retry happens later through the action.
 */
package com.meituan.epassport.base.sso;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class SSOTransform {

    public static final String TAG_SSO = "sso";

    public static <T> Observable<EPassportApiResponse<T>> onErrorSSOLogin(FragmentActivity context, Throwable t, Map<String, String> params, Action1<Map<String, String>> action1) {

        // A finishing activity cannot host the dialog, so the error passes through untouched.
        if (LifecycleUtils.isActivityFinish(context)) {
            return Observable.error(t);
        }

        if (!(t instanceof ServerException)) {
            return Observable.error(t);
        }
        ServerException serverException = (ServerException) t;
        //单点登录
        switch (serverException.getErrorCode()) {
            // Only server error code 2034 opens the login dialog; every other code just returns
            // the error.
            case 2034:
                post(context.getSupportFragmentManager(), params, action1);
                break;
            default:
                break;
        }
        return Observable.error(t);
    }


    private static void post(FragmentManager fragmentManager, final Map<String, String> params, final Action1<Map<String, String>> action) {
        SSOFragment ssoFragment = new SSOFragment();
        ssoFragment.setSSOLoginCallback(new SSOLoginCallback() {
            @Override
            public void onLoginSuccess(String ssoid) {
                // Writes into the caller's map, so params must be mutable, and the action receives
                // that same map.
                params.put("ssoId", ssoid);
                if (action != null) {
                    action.call(params);
                }
            }

            @Override
            public void onLoginFailed() {

            }
        });
        try {
            // Flushes pending commits so that a dialog added just before can be found by tag and
            // removed, which keeps one sign-on dialog at a time.
            fragmentManager.executePendingTransactions();
            Fragment oldFragment = fragmentManager.findFragmentByTag(TAG_SSO);
            if (oldFragment != null) {
                fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
            ssoFragment.show(fragmentManager, TAG_SSO);
        } catch (Exception e) {
            // Any failure while swapping or showing the dialog is logged, not thrown to the
            // caller.
            LogUtils.error(TAG_SSO, e);
        }
    }

}
