/*
 * Exposes SwitchView to React Native under the name MRNSwitchView. It creates one view per
 * component instance and forwards the value, disabled and three color props to the matching view
 * setters. Toggle events travel back from the view itself rather than through this manager.
 */
package com.meituan.android.mrn.component.switchview;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.mrn.component.utils.YellowBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchViewManager extends SimpleViewManager<SwitchView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The component name JS uses to look up this native view.
     */
    private final static String NAME = "MRNSwitchView";

    @Override
    public SwitchView createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "6cd5fdb355ed8b0e113cb4ee4dd4bd66", 4611686018427387904L)) {
            return (SwitchView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "6cd5fdb355ed8b0e113cb4ee4dd4bd66");
        }
        // Adds a YellowBox notice to the React context each time a switch view is created, then
        // builds the view on that same context, which sendNativeMessage later casts to
        // ReactContext.
        YellowBox.add(reactContext, "MRNComponents 组件库的 Switch 组件已被废弃不再维护，请尽快使用 MTD 中的 Switch 替代");
        return new SwitchView(reactContext);
    }

    /**
     * When the prop is removed, React Native passes the default false, which snaps the switch off
     * with no event.
     */
    @ReactProp(name = "value", defaultBoolean = false)
    public void setValue(SwitchView view, boolean value) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef4df35298a78ec09ddaa1ced78ca480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef4df35298a78ec09ddaa1ced78ca480");
            return;
        }
        view.setValue(value);
    }

    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setDisabled(SwitchView view, boolean disabled) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5528ff31f50317d472d9cc25b5ce9328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5528ff31f50317d472d9cc25b5ce9328");
            return;
        }
        view.setDisabled(disabled);
    }

    /**
     * Color props arrive as Integer and may be null when unset. The view setters ignore null and
     * keep their current color.
     */
    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(SwitchView view, Integer colorId) {
        if (PatchProxy.isSupport(new Object[]{view, colorId}, this, changeQuickRedirect, false, "6d28629d4e845d8266eeae5750badf44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, colorId}, this, changeQuickRedirect, false, "6d28629d4e845d8266eeae5750badf44");
            return;
        }
        view.setTintColor(colorId);
    }

    @ReactProp(name = "onTintColor", customType = "Color")
    public void setOnTintColor(SwitchView view, Integer colorId) {
        if (PatchProxy.isSupport(new Object[]{view, colorId}, this, changeQuickRedirect, false, "3fad139c592996b403033a2b01f320c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, colorId}, this, changeQuickRedirect, false, "3fad139c592996b403033a2b01f320c6");
            return;
        }
        view.setOnTintColor(colorId);
    }

    @ReactProp(name = "thumbTintColor", customType = "Color")
    public void setThumbTintColor(SwitchView view, Integer colorId) {
        if (PatchProxy.isSupport(new Object[]{view, colorId}, this, changeQuickRedirect, false, "5322beadfaf17d01176ddf0465180633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, colorId}, this, changeQuickRedirect, false, "5322beadfaf17d01176ddf0465180633");
            return;
        }
        view.setThumbTintColor(colorId);
    }

}
