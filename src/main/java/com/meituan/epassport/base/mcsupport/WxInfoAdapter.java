/*
 * Starts a WeChat login-token request for an activity, acting as the view of an
 * EPassportWXLoginPresentDelegate. getWxInfo keeps a weak reference to the activity, builds the
 * presenter with this object as its view plus the SDK's third-party bind type and scan URI, and
 * asks it for a token. It then ties the presenter's cleanup to the activity's destroy event. The
 * presenter reaches the activity through getFragmentActivity, which reads the weak reference.
 */
package com.meituan.epassport.base.mcsupport;

import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WxInfoAdapter implements IWxInfoAdapter, IEPassportWXLoginView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so this adapter does not keep a destroyed activity reachable. It is read back in
     * getFragmentActivity.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Set by getWxInfo; the lifecycle observer calls its onDestroy.
     */
    private IEPassportWXLoginPresenter wxLoginPresenter;

    @Override
    public void getWxInfo(FragmentActivity activity, final WxInfoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, false, "388fd83b6249f947f65df670fdb8770e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, false, "388fd83b6249f947f65df670fdb8770e");
            return;
        }
        // Set first so getFragmentActivity already has an activity if the presenter calls it while
        // handling the request below.
        activityRef = new WeakReference<>(activity);
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        wxLoginPresenter.requestThirdPlatformToken();
        // With a null activity no observer is registered, so nothing calls the presenter's
        // onDestroy.
        monitorLifeCycle(activity);
    }

    // Releases the presenter when the activity is destroyed
    private void monitorLifeCycle(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1289724cfd34d148ce871f004de31300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1289724cfd34d148ce871f004de31300");
            return;
        }
        if (activity == null) {
            return;
        }
        // The anonymous observer reaches wxLoginPresenter through this adapter, so the adapter
        // stays reachable for as long as the activity's lifecycle keeps the observer.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bce88c7b874fa1a11204cf140059684", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bce88c7b874fa1a11204cf140059684");
                    return;
                }
                // The field is read at destroy time, so this targets the presenter set by the most
                // recent getWxInfo call on this adapter.
                wxLoginPresenter.onDestroy();
            }
        });
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dcef3c27be35d00ab96fcc19f93cffd", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dcef3c27be35d00ab96fcc19f93cffd");
        }
        // Valid only after getWxInfo has set activityRef; returns null once the activity has been
        // garbage collected.
        return activityRef.get();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onWXCodeFail() {

    }

    @Override
    public void onWXCodeSuccess(String code) {

    }

    @Override
    public void onWXLoginSuccess(TokenBaseModel data) {

    }

    @Override
    public void onWXLoginFail(Throwable e) {

    }

    @Override
    public void onWXLoginNeedBind(String wechatCode, boolean isWechatBeBound) {

    }
}
