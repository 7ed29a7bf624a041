/*
 * React Native view manager exposed to JS as "ListView". It creates MRNListView instances that
 * fill their parent and maps four props onto view setters. It also routes two numbered commands
 * and exports five direct event names. React children must be MRNListItemView and are passed to
 * the list through addItemView. Child counting and removal are delegated to the list view.
 * needsCustomLayoutForChildren returns true, so the list positions its items itself.
 */
package com.meituan.android.mrn.component.listview;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MRNListViewManager extends ViewGroupManager<MRNListView> {

    /**
     * Command IDs published by getCommandsMap and switched on in receiveCommand. A value changed
     * here changes what JS sends for that command name.
     */
    public static final int SCROLL_TO_INDEX_WITH_OFFSET_ID = 1;
    public static final int RELOAD_DATA_ID = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MRNListView createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "68e076aab5c480ec22a19201295c3502", 4611686018427387904L)) {
            return (MRNListView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "68e076aab5c480ec22a19201295c3502");
        }
        MRNListView view = new MRNListView(reactContext);
        // MATCH_PARENT in both directions makes each new list fill its parent until React layout
        // sets a size.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void addView(MRNListView listView, View child, int index) {
        if (PatchProxy.isSupport(new Object[]{listView, child, new Integer(index)}, this, changeQuickRedirect, false, "3cd6742fad1160c78c5bdf03a0536c1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listView, child, new Integer(index)}, this, changeQuickRedirect, false, "3cd6742fad1160c78c5bdf03a0536c1c");
            return;
        }
        // Any other child type throws, which aborts the UI operation. The message states that
        // MRNListView children must be MRNListItemView.
        if (child instanceof MRNListItemView) {
            listView.addItemView((MRNListItemView)child);
        } else {
            throw new RuntimeException("MRNListView子控件必须是MRNListItemView");
        }
    }

    @ReactProp(name = "dataViewTypeList")
    public void setDataViewTypeList(MRNListView view, ReadableArray dataViewTypeList) {
        if (PatchProxy.isSupport(new Object[]{view, dataViewTypeList}, this, changeQuickRedirect, false, "1ca248c8537ced444d56074f038841a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, dataViewTypeList}, this, changeQuickRedirect, false, "1ca248c8537ced444d56074f038841a3");
            return;
        }
        // A null array leaves the view's previous type list untouched. Otherwise the ints are
        // copied in order, so [0, 1, 1] becomes the list 0, 1, 1.
        if (dataViewTypeList != null) {
            List<Integer> typeList = new ArrayList<>();
            for (int i = 0; i < dataViewTypeList.size(); i++) {
                typeList.add(dataViewTypeList.getInt(i));
            }
            view.setDataViewTypeList(typeList);
        }
    }

    @ReactProp(name = "enablePullRefresh")
    public void setEnablePullRefresh(MRNListView view, Boolean enablePullRefresh) {
        if (PatchProxy.isSupport(new Object[]{view, enablePullRefresh}, this, changeQuickRedirect, false, "14e686fa43ca27e79282d130b87ed185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, enablePullRefresh}, this, changeQuickRedirect, false, "14e686fa43ca27e79282d130b87ed185");
            return;
        }
        // true enables only the pull-down mode, not pull-up. false turns pulling off entirely.
        MRNListPullToRefreshBaseLayout.Mode mode = enablePullRefresh ? MRNListPullToRefreshBaseLayout.Mode.PULL_DOWN_TO_REFRESH : MRNListPullToRefreshBaseLayout.Mode.DISABLED;
        view.setMode(mode);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(MRNListView view, Boolean refreshing) {
        if (PatchProxy.isSupport(new Object[]{view, refreshing}, this, changeQuickRedirect, false, "2fdd397d8bffa52a7490aa6e2c701580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, refreshing}, this, changeQuickRedirect, false, "2fdd397d8bffa52a7490aa6e2c701580");
            return;
        }
        // Only false has an effect here: it ends a running refresh. true does nothing, so a
        // refresh begins from the view's own pull handling, not from this prop.
        if (!refreshing) {
            view.onRefreshComplete();
        }
    }

    @ReactProp(name = "loadingData")
    public void setLoadingData(MRNListView view, ReadableMap data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, "fef710748f6f9fc28c68c8849c3e346e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, "fef710748f6f9fc28c68c8849c3e346e");
            return;
        }
        // The whole map goes to the view unchanged. MRNListView decides how to apply it.
        view.setLoadingData(data);
    }

    @Override
    public int getChildCount(MRNListView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "513be4fa3486b48f55d7d4f81f0b70b5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "513be4fa3486b48f55d7d4f81f0b70b5");
        }
        return parent.getChildCount();
    }

    @Override
    public void removeAllViews(MRNListView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "1f3c1b12e8366cc741e789e7cf501574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "1f3c1b12e8366cc741e789e7cf501574");
            return;
        }
        // Delegates to MRNListView.removeAllView, so the list controls which item views are
        // dropped.
        parent.removeAllView();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea011744f2d72129920335bc2b9a380c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea011744f2d72129920335bc2b9a380c");
        }
        // JS looks up these names to get the numeric IDs that receiveCommand later receives.
        return MapBuilder.of("scrollToIndexWithOffset", SCROLL_TO_INDEX_WITH_OFFSET_ID,
                "reloadData", RELOAD_DATA_ID);
    }

    @Override
    public void receiveCommand(MRNListView view, int commandType, @Nullable ReadableArray args) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(commandType), args}, this, changeQuickRedirect, false, "73396cf4b4a278f3465d758a2db61ad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(commandType), args}, this, changeQuickRedirect, false, "73396cf4b4a278f3465d758a2db61ad5");
            return;
        }
        switch (commandType) {
            case SCROLL_TO_INDEX_WITH_OFFSET_ID:
                // args[0] is the item index and args[1] an offset in dp, converted to pixels and
                // truncated to int. An offset of 10 at density 2.0 scrolls with a 20 px offset.
                // args must hold two ints.
                view.scrollToPositionWithOffset(args.getInt(0), (int)PixelUtil.toPixelFromDIP(args.getInt(1)));
                break;
            case RELOAD_DATA_ID:
                view.reloadData();
                break;
            // Unknown command IDs are ignored silently.
            default:
                break;
        }
    }

    @Override
    public
    @Nullable
    Map getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0e17e92ab5f5ef12c74eb0164e43021", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0e17e92ab5f5ef12c74eb0164e43021");
        }
        // Each event's registrationName equals its key, so native events reach the JS prop with
        // the same name, for example onEndReached.
        return MapBuilder.builder()
                .put("onPullRefresh", MapBuilder.of("registrationName", "onPullRefresh"))
                .put("onEndReached", MapBuilder.of("registrationName", "onEndReached"))
                .put("onScroll", MapBuilder.of("registrationName", "onScroll"))
                .put("onSelectIndex", MapBuilder.of("registrationName", "onSelectIndex"))
                .put("reinforceViewList", MapBuilder.of("registrationName", "reinforceViewList"))
                .build();
    }

    @Override
    public String getName() {
        // The component name JS uses to refer to this native view.
        return "ListView";
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // true stops React Native's layout pass from positioning the item children.
        return true;
    }
}
