/*
 * Declares what a box view host must provide: its React root view, an optional transformer, a
 * click handler and an exception handler, plus the React packages to register. Callers load a
 * named component from a bundle through loadData, passing optional JSON data, and report view
 * exposure through onViewTrack.
 */
package com.meituan.android.mrn.component.boxview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;
import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;

import java.util.List;

public interface IBoxViewInterface {

    ReactRootView getReactRootView();
    IBoxTransformer getTransformer();
    IBoxEventHandler getBoxClickHandler();
    NativeModuleCallExceptionHandler getExceptionHandler();
    List<ReactPackage> buildReactPackage();

    void loadData(@NonNull String bundleName, @NonNull String name, @Nullable String json);
    void onViewTrack(View view, Object object);
    String getBundleName();
    String getBundleVersion();
}
