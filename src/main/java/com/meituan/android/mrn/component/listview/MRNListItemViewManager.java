/*
 * Registers a React Native view manager under the JS name "ListItemView" that creates
 * MRNListItemView instances and maps two props onto them. The "itemPositionInfo" prop reads an int
 * "position" from a map, hands it to the view with a false flag, and then makes the view visible.
 * The "viewType" prop is forwarded unchanged. The manager also exports "onUpdateItemPosition" as a
 * direct event. Each method except getName first asks PatchProxy whether a redirect exists for it;
 * if one does, it returns the dispatched result instead of running its own body.
 */
package com.meituan.android.mrn.component.listview;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MRNListItemViewManager extends ViewGroupManager<MRNListItemView> {

    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        // The JS component must use this exact string for its views to be created by this manager.
        return "ListItemView";
    }

    @Override
    public MRNListItemView createViewInstance(ThemedReactContext reactContext) {
        if (!com.meituan.robust.PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "ac7337985fa37a46fb811ecffb7675f9", 4611686018427387904L)) {
            return new MRNListItemView(reactContext);
        }
        return (MRNListItemView) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "ac7337985fa37a46fb811ecffb7675f9");
    }

    @ReactProp(name = "itemPositionInfo")
    public void setItemPositionInfo(MRNListItemView view, ReadableMap map) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, map}, this, changeQuickRedirect, false, "3dbfa7ab67c3589dcbda20d18d1ad71d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, map}, this, changeQuickRedirect, false, "3dbfa7ab67c3589dcbda20d18d1ad71d");
            return;
        }
        // The map is expected to hold an int under "position"; this method checks neither the map
        // nor the key.
        int position = map.getInt("position");
        view.setPosition(position, false);
        // Visibility is set only after the position is applied, so the item shows once it has a
        // position.
        view.setVisibility(View.VISIBLE);
    }

    @ReactProp(name = "viewType")
    public void setViewType(MRNListItemView view, int viewType) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, "1140e994bd40fb1ad665b527ca802fb7", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, "1140e994bd40fb1ad665b527ca802fb7");
            return;
        }
        view.setViewType(viewType);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac2cf45270091ac85a8f716654f3429e", 4611686018427387904L)) {
            return (Map) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac2cf45270091ac85a8f716654f3429e");
        }
        // Maps the event name to an identical registration name, so a JS prop called
        // onUpdateItemPosition receives the events the view sends under that name.
        return MapBuilder.builder()
                .put(
                        "onUpdateItemPosition",
                        MapBuilder.of("registrationName", "onUpdateItemPosition"))
                .build();
    }


}
