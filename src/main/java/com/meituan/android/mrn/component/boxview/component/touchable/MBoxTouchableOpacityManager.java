/*
 * View manager that creates MBoxTouchableOpacity views under the React name
 * MRNBoxTouchableOpacity. It maps activeOpacity onto the view's touchable opacity and exports
 * onPress as a direct event. The clickLxReport and viewLxReport props are declared, but their
 * setters keep nothing.
 */
package com.meituan.android.mrn.component.boxview.component.touchable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = MBoxTouchableOpacityManager.REACT_CLASS)
public class MBoxTouchableOpacityManager extends ReactViewManager {

    @VisibleForTesting
    public static final String REACT_CLASS = "MRNBoxTouchableOpacity";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        // The new view has no click handler until registerClickHandler is called, and until then
        // it ignores presses.
        return new MBoxTouchableOpacity(reactContext);
    }

    @ReactProp(name = "activeOpacity")
    public void setOpacity(MBoxTouchableOpacity view, Dynamic dynamic) {
        // Only numeric values are applied, so other types leave the opacity unchanged; for
        // example, 0.5 is narrowed to 0.5f.
        if (dynamic.getType() == ReadableType.Number) {
            view.setTouchableOpacity((float) dynamic.asDouble());
        }
    }

    @Override
    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Exports onPress as a direct event whose registration name is also onPress.
        return MapBuilder.<String, Object>builder()
                .put("onPress", MapBuilder.of("registrationName", "onPress"))
                .build();
    }

    /**
     * This setter discards the value; MBoxTouchableOpacity reads clickLxReport only from the JSON
     * passed to handleEvent.
     */
    @ReactProp(name = "clickLxReport")
    public void clickLxReport(MBoxTouchableOpacity view, Dynamic dynamic) {
    }

    /**
     * Like clickLxReport, this setter discards the value and leaves the view unchanged.
     */
    @ReactProp(name = "viewLxReport")
    public void viewLxReport(MBoxTouchableOpacity view, Dynamic dynamic) {
    }
}
