/*
 * Shows or hides an FPS overlay on top of the current activity's content view. A view tag
 * (R.id.fps_view) on the content view both records whether an overlay exists and holds it for
 * removal. The calling thread only reads the tag to decide whether to add or remove. The change
 * itself runs on the UI thread and checks the state again there.
 */
package com.facebook.react.devsupport;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.R;

public class MRNDebugOverlayController extends DebugOverlayController {
    private final ReactContext mReactContext;

    public MRNDebugOverlayController(ReactContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Assumes a current activity exists; setFpsDebugViewVisible checks this before its first call.
     */
    private ViewGroup getParentViewGroup() {
        return (ViewGroup) mReactContext.getCurrentActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    @Override
    public void setFpsDebugViewVisible(boolean enabled) {
        if (mReactContext.getCurrentActivity() == null) {
            return;
        }

        final ViewGroup parentViewGroup = getParentViewGroup();
        if (parentViewGroup == null) {
            return;
        }

        Object target = parentViewGroup.getTag(R.id.fps_view);

        if (enabled && target == null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ViewGroup parentViewGroup = getParentViewGroup();
                    // Checked again because the state may change between scheduling and running,
                    // so two queued enable requests cannot add two overlays.
                    if (parentViewGroup == null || parentViewGroup.getTag(R.id.fps_view) != null) {
                        return;
                    }
                    FpsView fpsView = new FpsView(mReactContext);
                    parentViewGroup.setTag(R.id.fps_view, fpsView);
                    // debugger作为界面最上层元素.
                    parentViewGroup.addView(fpsView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        } else if (!enabled && target != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ViewGroup parentViewGroup = getParentViewGroup();
                    if (parentViewGroup == null) {
                        return;
                    }
                    FrameLayout fpsView = (FrameLayout) parentViewGroup.getTag(R.id.fps_view);
                    if (fpsView != null) {
                        // Clearing the tag first lets a later enable create a fresh overlay.
                        parentViewGroup.setTag(R.id.fps_view, null);
                        fpsView.removeAllViews();
                        parentViewGroup.removeView(fpsView);
                    }
                }
            });
        }
    }

}
