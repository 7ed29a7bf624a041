/*
 * Developer settings that keep some flags only in memory and read others from the shared CIP
 * storage store. The FPS, hot module replacement, element inspector and remote debugging flags
 * live in fields, start false and reset with each instance. The animation FPS, JS dev mode and JS
 * minify flags are read from storage on each call, so values written elsewhere take effect at
 * once. The constructor registers the instance as a storage listener that forwards dev-mode and
 * minify changes to the Listener. onReactInstanceDestroyed unregisters it.
 */
package com.facebook.react.devsupport;

import android.content.Context;

import com.facebook.react.common.ReactCIPStorageCenter;
import com.facebook.react.packagerconnection.PackagerConnectionSettings;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPStorageChangeListener;

public class MRNDevInternalSettings extends DevInternalSettings implements ICIPStorageChangeListener {
    private boolean mIsHotModuleReplacementEnabled = false;
    private boolean mIsElementInspectorEnabled = false;
    private boolean mIsRemoteJSDebugEnabled = false;
    private boolean mSetFpsDebugEnabled = false;

    private static final String PREFS_ANIMATIONS_DEBUG_KEY = "animations_debug";
    private static final String PREFS_JS_DEV_MODE_DEBUG_KEY = "js_dev_mode_debug";
    private static final String PREFS_JS_MINIFY_DEBUG_KEY = "js_minify_debug";

    private final PackagerConnectionSettings mPackagerConnectionSettings;
    private final CIPStorageCenter mStorageCenter;
    private final DevInternalSettings.Listener mListener;

    public MRNDevInternalSettings(Context applicationContext, Listener listener) {
        super(applicationContext, listener);
        mListener = listener;
        mStorageCenter = ReactCIPStorageCenter.getRNCIPStorageCenter(applicationContext);
        // Stays registered until onReactInstanceDestroyed unregisters it.
        mStorageCenter.registerOnCIPStorageListener(this);
        // A separate packager settings object, so its server host can be changed at runtime
        // through setDebugServerHost.
        mPackagerConnectionSettings = new MRNPackagerConnectionSettings(applicationContext);
    }

    @Override
    public PackagerConnectionSettings getPackagerConnectionSettings() {
        return mPackagerConnectionSettings;
    }

    @Override
    public boolean isNuclideJSDebugEnabled() {
        // mrn端不支持nuclide调试
        return false;
    }

    public boolean isStartSamplingProfilerOnInit() {
        // mrn不支持samplingProfiler
        return false;
    }

    @Override
    public boolean isFpsDebugEnabled() {
        return mSetFpsDebugEnabled;
    }

    @Override
    public void setFpsDebugEnabled(boolean enabled) {
        mSetFpsDebugEnabled = enabled;
    }

    @Override
    public boolean isAnimationFpsDebugEnabled() {
        return mStorageCenter.getBoolean(PREFS_ANIMATIONS_DEBUG_KEY, false);
    }

    @Override
    public boolean isJSDevModeEnabled() {
        // Defaults to true when the key was never stored, unlike the other stored flags, which
        // default to false.
        return mStorageCenter.getBoolean(PREFS_JS_DEV_MODE_DEBUG_KEY, true);
    }

    public void setJSDevModeEnabled(boolean enabled) {
        mStorageCenter.setBoolean(PREFS_JS_DEV_MODE_DEBUG_KEY, enabled);
    }

    @Override
    public boolean isJSMinifyEnabled() {
        return mStorageCenter.getBoolean(PREFS_JS_MINIFY_DEBUG_KEY, false);
    }

    @Override
    public void onStorageChanged(String appId, CIPStorageConfig config, String key) {
        if (mListener != null) {
            // Only these two keys notify the listener; a change to animations_debug or to any
            // other key in the shared store is ignored.
            if (PREFS_JS_DEV_MODE_DEBUG_KEY.equals(key) || PREFS_JS_MINIFY_DEBUG_KEY.equals(key)) {
                mListener.onInternalSettingsChanged();
            }
        }
    }

    @Override
    public boolean isHotModuleReplacementEnabled() {
        return mIsHotModuleReplacementEnabled;
    }

    @Override
    public void setHotModuleReplacementEnabled(boolean enabled) {
        // The listener is called only on a real change and before the field is updated, so if it
        // reads isHotModuleReplacementEnabled during the call it sees the old value.
        if (mListener != null && enabled != mIsHotModuleReplacementEnabled){
            mListener.onInternalSettingsChanged();
        }
        mIsHotModuleReplacementEnabled = enabled;
    }

    @Override
    public boolean isElementInspectorEnabled() {
        return mIsElementInspectorEnabled;
    }

    @Override
    public void setElementInspectorEnabled(boolean enabled) {
        mIsElementInspectorEnabled = enabled;
    }

    @Override
    public boolean isRemoteJSDebugEnabled() {
        return mIsRemoteJSDebugEnabled;
    }

    @Override
    public void setRemoteJSDebugEnabled(boolean enabled) {
        mIsRemoteJSDebugEnabled = enabled;
    }

    public void onReactInstanceDestroyed() {
        if (mStorageCenter != null) {
            mStorageCenter.unregisterOnCIPStorageListener(this);
        }
    }

    @Override
    public void onAllRemoved(String appId, CIPStorageConfig config) {
        // no-op
    }
}
