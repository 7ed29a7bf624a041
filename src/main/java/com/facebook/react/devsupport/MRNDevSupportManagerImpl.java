/*
 * Dev support manager that reuses the base implementation but replaces its collaborators right
 * after the base constructor runs: a shake detector that never listens, MRNDevInternalSettings,
 * and a DevServerHelper built on those settings. It also supplies its own red box dialog and FPS
 * overlay controller through the base factory hooks and leaves the dev options dialog empty.
 * Instance destruction is forwarded to the settings so they unregister from storage.
 */
package com.facebook.react.devsupport;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.packagerconnection.RequestHandler;

import java.util.Map;

/**
 * 1. 去除debug模式下的摇一摇
 * 2. 覆写{@link com.facebook.react.devsupport.DevSupportManagerBase#createRedBoxDialog}注入一个RedBox
 * 3. 覆写{@link com.facebook.react.devsupport.DevSupportManagerBase#createDebugOverlayController}注入一个DebugOverlayController
 */
@Keep
public class MRNDevSupportManagerImpl extends DevSupportManagerBase {

    /**
     * Writes this class's simple name, without package, into the factory's static
     * DEVSUPPORT_IMPL_CLASS field, which is process-wide state.
     */
    public static void enableMRNDevSupportManagerImpl() {
        DevSupportManagerFactory.DEVSUPPORT_IMPL_CLASS = "MRNDevSupportManagerImpl";
    }

    private final ReactInstanceManagerDevHelper mReactInstanceManagerHelper;

    public MRNDevSupportManagerImpl(
            Context applicationContext,
            ReactInstanceManagerDevHelper reactInstanceManagerHelper,
            @Nullable String packagerPathForJSBundleName,
            boolean enableOnCreate,
            @Nullable RedBoxHandler redBoxHandler,
            @Nullable DevBundleDownloadListener devBundleDownloadListener,
            int minNumShakes,
            @Nullable Map<String, RequestHandler> customPackagerCommandHandlers) {
        super(
                applicationContext,
                reactInstanceManagerHelper,
                packagerPathForJSBundleName,
                enableOnCreate,
                redBoxHandler,
                devBundleDownloadListener,
                minNumShakes,
                customPackagerCommandHandlers);
        // These assignments replace the values the base constructor set. DevServerHelper must come
        // after mDevSettings, because it is built from the new settings and their packager
        // connection settings.
        mShakeDetector = new MuteShakeDetector();
        mDevSettings = new MRNDevInternalSettings(applicationContext, this);
        mReactInstanceManagerHelper = reactInstanceManagerHelper;
        mDevServerHelper = new DevServerHelper(mDevSettings, applicationContext.getPackageName(),
            new InspectorPackagerConnection.BundleStatusProvider() {
                @Override
                public InspectorPackagerConnection.BundleStatus getBundleStatus() {
                    // Reads mBundleStatus on each call, so the provider reports the current status
                    // rather than the one at construction.
                    return mBundleStatus;
                }
            });

        if (mDevSettings.isStartSamplingProfilerOnInit()) {
            // Only start the profiler. If its already running, there is an error
            if (!mIsSamplingProfilerEnabled) {
                toggleJSSamplingProfiler();
            } else {
                Toast.makeText(
                    mApplicationContext,
                    "JS Sampling Profiler was already running, so did not start the sampling "
                        + "profiler",
                    Toast.LENGTH_LONG)
                    .show();
            }
        }
    }

    @Override
    protected RedBoxDialog createRedBoxDialog(Context context,
                                              DevSupportManager devSupportManager,
                                              @Nullable RedBoxHandler redBoxHandler) {
        // Returns the red box variant that has the stack symbolication button.
        return new MRNRedBoxDialog(context, devSupportManager, redBoxHandler);
    }

    @Override
    protected DebugOverlayController createDebugOverlayController(ReactContext reactContext) {
        return new MRNDebugOverlayController(reactContext);
    }

    @Override
    public void showDevOptionsDialog() {
        // debug 模式不再出现dialog.
        // 默认什么都不做.
    }

    @Override
    public void onReactInstanceDestroyed(ReactContext reactContext) {
        super.onReactInstanceDestroyed(reactContext);
        // The type check covers the case where mDevSettings holds another settings class; only
        // MRNDevInternalSettings has a storage listener to release.
        if (mDevSettings instanceof MRNDevInternalSettings) {
            ((MRNDevInternalSettings) mDevSettings).onReactInstanceDestroyed();
        }
    }

    /**
     * Sets the flag first, then asks the helper to toggle, so the helper sees the new value if it
     * reads the settings.
     */
    public void toggleElementInspector(boolean isRender) {
        mDevSettings.setElementInspectorEnabled(isRender);
        mReactInstanceManagerHelper.toggleElementInspector();
    }

}
