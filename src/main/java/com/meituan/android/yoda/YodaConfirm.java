/*
 * Builds a verification for a host activity and starts it. getInstance runs Utils.init before it
 * builds. setStyle and registerBusinessUIConfig write into the shared UIConfigEntrance, not into
 * this object, so they apply to every later verification and have to come before startConfirm.
 * startConfirm reads the launch config at call time and hands the request code to the type-1
 * confirm, which fetches the page data and reports to the listener.
 */
package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.config.launch.ILaunchConfig;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.util.Utils;

/**
 * The SDK's entry: verifies the user for a request code that a business server handed out, and
 * tells the listener the response code, a cancel or an error.
 */
public final class YodaConfirm {

    private final FragmentActivity mActivity;
    private final YodaResponseListener mListener;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        Utils.init(activity);
        return new YodaConfirm(activity, listener);
    }

    /**
     * The style of the verification pages.
     */
    public YodaConfirm setStyle(int styleId) {
        UIConfigEntrance.get().setTheme(styleId);
        return this;
    }

    /**
     * The business's look for the verification pages that follow.
     */
    public YodaConfirm registerBusinessUIConfig(YodaUIConfig config) {
        UIConfigEntrance.get().setBusinessUIConfig(config);
        return this;
    }

    /**
     * No earlier request code is passed, so this request code is the one the listener hears back.
     */
    public void startConfirm(String requestCode) {
        ILaunchConfig config = LaunchConfigEntrance.get();
        ConfirmFactory.getConfirmByType(1).confirm(config.embedMode(), null, requestCode, mActivity,
                config.containerId(), mListener, config.statusWatcher());
    }
}
