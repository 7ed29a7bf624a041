/*
 * Contract for a screen that hosts a React Native bundle. It supplies the root view, the bundle
 * and component names, launch options, packages and a back-button handler, and it switches between
 * loading, error and root views.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

public interface IMRNScene {

    ReactRootView getReactRootView();

    String getJSBundleName();

    String getMainComponentName();

    Bundle getLaunchOptions();

    List<ReactPackage> getRegistPackages();

    DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler();

    @Deprecated
    boolean renderApplicationImmediately();

    @Deprecated
    boolean unmountReactApplicationWhenHidden();
    /**
     * Delay in milliseconds that goes with the unmount-when-hidden flag above.
     */
    @Deprecated
    long unmountReactApplicationDelayMillisWhenHidden();

    /**
     * progress view
     */
    void showLoadingView();
    View getProgressView();
    /**
     * error view
     */
    void showErrorView();
    View getErrorView();
    /**
     * react root view
     */
    void showRootView();
}
