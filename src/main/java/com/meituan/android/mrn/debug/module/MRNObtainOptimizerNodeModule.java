/*
 * Dumps the layout of the current activity's React views to JS as a flat map keyed by view id
 * string. Each entry holds x, y, width and height in dp and a "children" array with the ids of its
 * direct children. The entry points pick a start view, either the first ReactRootView under the
 * decor view or a view found by id. travelTreeNode then walks it recursively, calling handleView
 * to add entries. With no current activity, both entry points resolve null.
 */
package com.meituan.android.mrn.debug.module;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import javax.annotation.Nonnull;

@ReactModule(name = MRNObtainOptimizerNodeModule.MODULE_NAME)
public class MRNObtainOptimizerNodeModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNObtainOptimizerNodeModule";

    public MRNObtainOptimizerNodeModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void obtainOptimizerNode(Promise promise) {
        if (getCurrentActivity() == null) {
            promise.resolve(null);
            return;
        }

        try {
            View decoderView = getCurrentActivity().getWindow().getDecorView();
            WritableMap map = Arguments.createMap();
            // When no ReactRootView exists this is null; travelTreeNode then does nothing and an
            // empty map is returned.
            ReactRootView rootView = (ReactRootView) findFirstReactRootView(decoderView);
            travelTreeNode(map, rootView);
            promise.resolve(map);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void obtainOptimizerNodeById(@Nullable int id, Promise promise) {
        if (getCurrentActivity() == null) {
            promise.resolve(null);
            return;
        }

        try {
            View decoderView = getCurrentActivity().getWindow().getDecorView();
            WritableMap map = Arguments.createMap();
            View view = null;
            // An id of 0 skips the lookup and goes straight to the root-view fallback.
            if (id != 0 && getCurrentActivity().getWindow() != null && getCurrentActivity().getWindow().getDecorView() != null) {
                view = getCurrentActivity().getWindow().getDecorView().findViewById(id);
            }

            // Fall back to the first React root view when no view matches the id
            if (view == null) {
                view = findFirstReactRootView(decoderView);
            } else if (!(view instanceof ViewGroup)) {
                // travelTreeNode only records views that sit inside a ViewGroup, so a matched leaf
                // view is recorded here or it would be left out.
                handleView(map, view);
            }
            travelTreeNode(map, view);
            promise.resolve(map);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * For each child the group itself is recorded again, leaf children are recorded directly and
     * group children are handled recursively. A group with no children gets no entry of its own.
     * Because keys are id strings, views sharing an id, such as several with no id set (-1),
     * overwrite each other and the last one written stays.
     */
    private void travelTreeNode(WritableMap map, View rootView) {
        if(rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            int childCount = rootViewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = rootViewGroup.getChildAt(i);
                map = handleView(map, rootView);
                if (childView instanceof ViewGroup) {
                    travelTreeNode(map, childView);
                } else {
                    map = handleView(map, childView);
                }
            }
        }
    }

    /**
     * Rounds to the nearest dp, e.g. 101 px at density 2.0 gives 50.5 + 0.5 = 51, and 100 px at
     * density 3.0 gives 33.83, truncated to 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * x and y come from getLeft/getTop, so they are relative to the parent, not the screen. A null
     * view leaves the map unchanged.
     */
    private WritableMap handleView(WritableMap map, View childView) {
        if (childView == null) {
            return map;
        }
        int width = px2dip(childView.getContext(), childView.getWidth());
        int height = px2dip(childView.getContext(), childView.getHeight());
        int x = px2dip(childView.getContext(), childView.getLeft());
        int y = px2dip(childView.getContext(), childView.getTop());


        WritableMap node = Arguments.createMap();
        node.putInt("x", x);
        node.putInt("y", y);
        node.putInt("height", height);
        node.putInt("width", width);

        WritableArray childrenArray = Arguments.createArray();
        if (childView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) childView).getChildCount(); ++i) {
                View view = ((ViewGroup) childView).getChildAt(i);
                if (view != null) {
                    // Children without an id are listed as -1.
                    childrenArray.pushInt(view.getId());
                }
            }
        }
        node.putArray("children", childrenArray);
        map.putMap(String.valueOf(childView.getId()), node);
        return map;
    }


    /**
     * Searches depth-first, children in index order, and stops at the first ReactRootView. When
     * none is found under a group, the last child's search result is returned, which is null.
     */
    private View findFirstReactRootView(View view) {
        View ret = null;
        if (view instanceof ReactRootView) {
            ret = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                ret = findFirstReactRootView(((ViewGroup) view).getChildAt(i));
                if (ret instanceof ReactRootView) {
                    break;
                }
            }
        }
        return ret;
    }

}
