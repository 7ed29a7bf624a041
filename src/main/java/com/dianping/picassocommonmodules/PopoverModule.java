/*
 * Shows a child VC's rendered view as a popover on top of the activity's decor view, placed next
 * to an anchor view found by tag. A show call goes to computePopVc, which marks the popover shown,
 * dispatches onLoad and subscribes to the child's computed model. Each model that arrives while
 * still shown goes to showPopView, which replaces any earlier popover, paints the model and
 * attaches it using margins from createLayoutParams. hide clears the flag and posts removal to the
 * UI thread. The fields shown, mArgument, popView and mDecorView are shared across these paths
 * under mLock, and init/destroy bracket the module's life with PageEventDispatcher show/hide
 * notices.
 */
package com.dianping.picassocommonmodules;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;

import rx.Observer;

@Keep
@PCSBModule(name = "popover")
public class PopoverModule extends PicassoModule {
    /**
     * Key under which init and destroy report this module to PageEventDispatcher.
     */
    public static final String KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE = "KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE";

    @Keep
    @PCSModel
    public static class PopoverArgument {
        public int vcId;
        public String anchorViewTag;
        /**
         * When non-null, the anchor is searched under this child VC's view instead of the host's
         * root view.
         */
        public Integer rootVCId;
        /**
         * One of the TYPE_ codes below; any other value leaves both margins at zero, so only the
         * offsets place the popover.
         */
        public int position;
        public int offsetX;
        public int offsetY;
    }

    /**
     * Position codes: the first word names the anchor side the popover sits on, the second its
     * alignment along that side.
     */
    private static final int TYPE_TOPLEFT = 1;
    private static final int TYPE_TOPCENTER = 2;
    private static final int TYPE_TOPRIGHT = 3;

    private static final int TYPE_BOTTOMLEFT = 4;
    private static final int TYPE_BOTTOMCENTER = 5;
    private static final int TYPE_BOTTOMRIGHT = 6;

    private static final int TYPE_LEFTTOP = 7;
    private static final int TYPE_LEFTCENTER = 8;
    private static final int TYPE_LEFTBOTTOM = 9;

    private static final int TYPE_RIGHTTOP = 10;
    private static final int TYPE_RIGHTCENTER = 11;
    private static final int TYPE_RIGHTBOTTOM = 12;

    private static final int TYPE_TOPFULLSCREEN = 13;
    private static final int TYPE_BOTTOMFULLSCREEN = 14;

    /**
     * Guards the popover fields, which are touched from the JS-facing bridge methods and from the
     * UI thread.
     */
    private Object mLock = new Object();

    /**
     * Set when show is requested, before any model arrives; hide clears it so a late model is
     * dropped.
     */
    private boolean shown = false;
    private PopoverArgument mArgument;
    private FrameLayout mDecorView;

    private PopoverContainer popView;

    @Override
    public void destroy() {
        // Removes the popover (posted to the UI thread) before the dispatcher is told about the
        // hide and the base class tears down.
        hide(host);

        if (host instanceof PicassoVCHost) {
            PageEventDispatcher.getInstance().notifyHide(KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE, (PicassoVCHost) host, null);
        }

        super.destroy();
    }

    @Override
    public void init() {
        super.init();
        if (host instanceof PicassoVCHost) {
            PageEventDispatcher.getInstance().notifyShow(KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE, (PicassoVCHost) host, null);
        }
    }

    @Keep
    @PCSBMethod(name = "show")
    public void show(PicassoHost vc, PopoverArgument argument, BridgeCallback callback) {
        if (vc instanceof PicassoVCHost) {
            computePopVc((PicassoVCHost) vc, argument);
        }
    }

    @Keep
    @PCSBMethod(name = "hide")
    public void hide(PicassoHost vc) {
        if (!(vc instanceof PicassoVCHost)) return;
        synchronized (mLock) {
            shown = false;
            // The flag is cleared at once so a pending compute result is discarded, while the view
            // removal itself is posted to the UI thread.
            removePopViewJSThread();
        }
    }

    @Keep
    @PCSBMethod(name = "isPopoverShow")
    public void isPopoverShow(PicassoHost vc, PopoverArgument argument, BridgeCallback callback) {
        synchronized (mLock) {
            // Reports the flag, which is already true between the show request and the view being
            // attached.
            callback.success(new JSONBuilder().put("isShown", shown).toJSONObject());
        }
    }

    private void computePopVc(final PicassoVCHost vc, final PopoverArgument argument) {
        shown = true;

        // onLoad is dispatched to the child before its model is computed.
        vc.callChildVC(argument.vcId, "dispatchOnLoad", null);
        // Errors and completion are ignored, so a failed compute shows nothing yet leaves shown
        // true until hide.
        vc.computeChildVC(new JSONBuilder().put("vcId", argument.vcId).toJSONObject())
            .subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    handleModel((PicassoModel) o);
                }

                private void handleModel(PicassoModel picassoModel) {
                    if (!shown) {
                        return;
                    }
                    showPopView(vc, picassoModel, argument);
                }
            });
    }

    private void showPopView(PicassoVCHost vc, PicassoModel rootModel, final PopoverArgument argument) {
        synchronized (mLock) {
            if (!valid()){
                return;
            }

            // Called directly rather than posted; it removes the current popover and dispatches
            // onDisappear to its VC, so at most one popover is attached.
            removePopViewUIThread();

            // Remembered so the next removal can dispatch onDisappear to this child VC.
            mArgument = argument;

            popView = createPopView();
            popView.picassoView.setChildVCPicassoView(true);
            popView.picassoView.setVCHost(vc);

            FrameLayout decorView = getDecorView();
            // If no decor view is available, the new popView stays set but is never attached.
            if (decorView == null) {
                return;
            }

            vc.callChildVC(argument.vcId, "dispatchOnAppear", null);
            vc.paintChildVC(rootModel, argument.vcId, popView.picassoView);

            // Built after painting, because createLayoutParams reads the PicassoView's layout
            // params for the popover's size.
            FrameLayout.LayoutParams usedLayoutParams = createLayoutParams(vc, argument, popView.picassoView);
            decorView.addView(popView, usedLayoutParams);

            // When the painted content has a focused view, the soft keyboard is requested for it.
            if (popView.picassoView.getFocusedView() != null){
                InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(popView.picassoView.getFocusedView(), 0);
                }
            }
        }
    }

    private void removePopViewJSThread() {
        if (host instanceof PicassoVCHost) {
            ((PicassoVCHost) host).postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    removePopViewUIThread();
                }
            });
        }
    }

    /**
     * Java monitors are reentrant, so this can be entered from showPopView while mLock is already
     * held.
     */
    private void removePopViewUIThread() {
        synchronized (mLock){
            try {
                if (mArgument != null && host instanceof PicassoVCHost) {
                    ((PicassoVCHost) host).callChildVC(mArgument.vcId, "dispatchOnDisappear", null);
                }
                // endViewTransition before removeView, so a view with a pending disappearing
                // transition is detached now.
                if (popView != null && getDecorView() != null && popView.getParent() != null && valid()) {
                    popView.clearAnimation();
                    getDecorView().endViewTransition(popView);
                    getDecorView().removeView(popView);
                }
                popView = null;
                mArgument = null;
                // Cleared so the next getDecorView call looks up the window again.
                mDecorView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the PicassoView and keeps a reference to it, so showPopView can reach the inner view
     * through popView.
     */
    private static class PopoverContainer extends FrameLayout {
        public PopoverContainer(@NonNull Context context) {
            this(context, null);
        }

        public PopoverContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PopoverContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private PicassoView picassoView;

        public void setPicassoView(PicassoView view) {
            picassoView = view;
            addView(view);
        }
    }

    private PopoverContainer createPopView() {
        PicassoView picassoView = new PicassoView(host.getContext());
        picassoView.setAutoAdjust(true);
        picassoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clickable, so touches on the popover content are consumed there.
        picassoView.setClickable(true);

        PopoverContainer container = new PopoverContainer(host.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setPicassoView(picassoView);

        return container;
    }

    /**
     * False when the host context is not an Activity (the cast throws) or the activity is
     * finishing.
     */
    private boolean valid() {
        boolean isFinishing = false;
        try{
            isFinishing = ((Activity)host.getContext()).isFinishing();
        } catch (Exception e) {
            return false;
        }

        return !isFinishing;
    }

    private FrameLayout.LayoutParams createLayoutParams(PicassoVCHost vc, PopoverArgument argument, View popView) {
        // The popover size comes from the view's layout params, not from a measure pass.
        int height = popView.getLayoutParams().height;
        int width = popView.getLayoutParams().width;
        int offsetX = PicassoUtils.dip2px(vc.getContext(), argument.offsetX);
        int offsetY = PicassoUtils.dip2px(vc.getContext(), argument.offsetY);

        // Full-size params; the popover is placed only through topMargin and leftMargin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!TextUtils.isEmpty(argument.anchorViewTag)) {
            // The anchor is searched under the view for rootVCId when one is given, otherwise
            // under vc.getPicassoView().
            View rootView = argument.rootVCId != null ? vc.getChildView(argument.rootVCId) : vc.getPicassoView();
            View view = null;
            if (rootView != null) {
                view = rootView.findViewWithTag(argument.anchorViewTag);
            }

            // Without a tag or a found anchor, both margins stay 0 and only the offsets below
            // apply.
            if (view != null) {
                int[] point = new int[2];
                view.getLocationOnScreen(point);
                int left = point[0];
                int top = point[1];
                int anchorWidth = view.getWidth();
                int anchorHeight = view.getHeight();

                switch (argument.position) {
                    case TYPE_TOPLEFT:
                        params.topMargin = top - height;
                        params.leftMargin = left;
                        break;
                    // Centered on the anchor: left 100, anchor width 80, popover width 200 gives
                    // 100 - (200 - 80) / 2 = 40, so both centers sit at x = 140.
                    case TYPE_TOPCENTER:
                        params.topMargin = top - height;
                        params.leftMargin = left - (width - anchorWidth) / 2;
                        break;
                    case TYPE_TOPRIGHT:
                        params.topMargin = top - height;
                        params.leftMargin = left + anchorWidth - width;
                        break;
                    // Ignores the anchor and starts at the screen's top-left corner.
                    case TYPE_TOPFULLSCREEN:
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        break;
                    case TYPE_BOTTOMLEFT:
                        params.topMargin = top + anchorHeight;
                        params.leftMargin = left;
                        break;
                    case TYPE_BOTTOMCENTER:
                        params.topMargin = top + anchorHeight;
                        params.leftMargin = left - (width - anchorWidth) / 2;
                        break;
                    case TYPE_BOTTOMRIGHT:
                        params.topMargin = top + anchorHeight;
                        params.leftMargin = left + anchorWidth - width;
                        break;
                    // Just below the anchor, spanning from the left edge.
                    case TYPE_BOTTOMFULLSCREEN:
                        params.topMargin = top + anchorHeight;
                        params.leftMargin = 0;
                        break;
                    case TYPE_LEFTTOP:
                        params.topMargin = top;
                        params.leftMargin = left - width;
                        break;
                    case TYPE_LEFTCENTER:
                        params.topMargin = top - (height - anchorHeight) / 2;
                        params.leftMargin = left - width;
                        break;
                    case TYPE_LEFTBOTTOM:
                        params.topMargin = top + anchorHeight - height;
                        params.leftMargin = left - width;
                        break;
                    case TYPE_RIGHTTOP:
                        params.topMargin = top;
                        params.leftMargin = left + anchorWidth;
                        break;
                    case TYPE_RIGHTCENTER:
                        params.topMargin = top - (height - anchorHeight) / 2;
                        params.leftMargin = left + anchorWidth;
                        break;
                    case TYPE_RIGHTBOTTOM:
                        params.topMargin = top + anchorHeight - height;
                        params.leftMargin = left + anchorWidth;
                        break;
                    default:
                        break;
                }

            }
        }

        // Offsets arrive in dp and are converted to pixels, then added for every position,
        // anchored or not.
        params.topMargin += offsetY;
        params.leftMargin += offsetX;

        // Convert screen coordinates into the decor view's coordinates, clamped at zero
        if (getDecorView() != null) {
            int[] point = new int[2];
            getDecorView().getLocationOnScreen(point);
            // Screen to decor coordinates. For example, with the decor at screen y 75 and
            // topMargin 60, the result is -15, which is clamped to 0.
            int top = params.topMargin - point[1];
            int left = params.leftMargin - point[0];

            params.topMargin = top > 0 ? top : 0;
            params.leftMargin = left > 0 ? left : 0;
        }

        return params;
    }

    /**
     * Cached until removal resets it; returns null if the host context is not an Activity or the
     * decor view is not a FrameLayout.
     */
    private FrameLayout getDecorView() {
        synchronized (mLock) {
            try {
                if (mDecorView == null) {
                    mDecorView = (FrameLayout) ((Activity) host.getContext()).getWindow().getDecorView();
                }

                return mDecorView;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
