/*
 * Shows a draggable floating button over an MRN scene that opens the debug page, and removes it
 * again. open picks the container (the fragment's root view when a stored flag allows, an activity
 * scene's root view, else the window decor view), picks the label and calls showKit. showKit
 * records the button and its layout-change listener as tags on the container; these tags make
 * repeated showKit calls no-ops and let removeKit find what to take down. close calls removeKit on
 * the decor view and on the scene's root view, since open may have used either. FloatView follows
 * the finger and clicks only when released near where it was pressed.
 */
package com.meituan.android.mrn.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class MRNDebugKit {

    /**
     * Padding in pixels on each side of the button.
     */
    private static final int BUTTON_PADDING = 20;

    /**
     * Storage key deciding whether a MRNBaseFragment scene gets the button in its own root view;
     * read with a default of true.
     */
    public static final String STORE_KEY_SHOW_DEBUG_KIT_IN_FRAGMENT = "mrn_show_debug_kit_in_fragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronized on the class, as are both close overloads, so opening and closing do not
     * interleave. A null scene, or the bundle named rn_mrn_mrn-debug, gets no button.
     */
    public static synchronized void open(final MRNSceneCompatDelegate mrnScene) {
        if (PatchProxy.isSupport(new Object[]{mrnScene}, null, changeQuickRedirect, true, "1f9767b70573f69fa1c0c98f580df29b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnScene}, null, changeQuickRedirect, true, "1f9767b70573f69fa1c0c98f580df29b");
            return;
        }
        if (mrnScene == null) {
            return;
        }
        if (!"rn_mrn_mrn-debug".equals(mrnScene.getBundleName())) {
            String btTxt;
            MRNInstance instance = mrnScene.getMRNInstance();
            // A missing instance or bundle counts as unlocked and gets the plain "MRN" label.
            if (instance == null || instance.bundle == null || !instance.bundle.isLocked()) {
                btTxt = "MRN";
            } else {
                btTxt = "\uD83D\uDD12MRN";
            }
            IMRNScene scene = mrnScene.getMRNScene();
            // A fragment scene uses its root only when the stored flag is on; a fragment with the
            // flag off, or any scene that is neither type, falls through to the decor view of the
            // plain activity.
            ViewGroup container = scene instanceof MRNBaseFragment && isShowDebugKitInBaseFragment() ? ((MRNBaseFragment) scene).getRootView()
                    : scene instanceof MRNBaseActivity ? ((MRNBaseActivity) scene).getRootView()
                    : (ViewGroup) mrnScene.getPlainActivity().getWindow().getDecorView();
            showKit(container, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "60d7791ffaf5ff7bfde0b32f90a8206c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "60d7791ffaf5ff7bfde0b32f90a8206c");
                        return;
                    }
                    // The activity is looked up at click time rather than at open; when it is
                    // null, no page is started.
                    Activity current = mrnScene.getPlainActivity();
                    if (current == null) {
                        return;
                    }
                    MRNDebugUtils.startDebugPage(current, mrnScene, null, current.getClass().getCanonicalName());
                }
            }, btTxt);
        }
    }

    /**
     * Read from the app context with a default of true when nothing is stored.
     */
    private static boolean isShowDebugKitInBaseFragment() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cc62a0f87a5d9f110aeed4ce42da2de7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cc62a0f87a5d9f110aeed4ce42da2de7");
        }
        return MRNCIPStorageCenter.getBoolean(AppContextGetter.getContext(), STORE_KEY_SHOW_DEBUG_KIT_IN_FRAGMENT, true);
    }

    /**
     * The body is empty; calling this overload removes nothing.
     */
    @Deprecated
    public static synchronized void close(final Activity activity) {
    }

    /**
     * Both containers are tried, the decor view only while the activity is not finishing; a
     * container with no tagged button or listener is left unchanged by removeKit.
     */
    public static synchronized void close(final MRNSceneCompatDelegate scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, null, changeQuickRedirect, true, "4f3fcaeb63dbb936884a92eaa9d6d7e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, null, changeQuickRedirect, true, "4f3fcaeb63dbb936884a92eaa9d6d7e0");
            return;
        }
        if (scene == null) {
            return;
        }
        Activity current = scene.getPlainActivity();
        if (current != null && !current.isFinishing()) {
            removeKit((ViewGroup) current.getWindow().getDecorView());
        }
        IMRNScene mrnScene = scene.getMRNScene();
        if (mrnScene instanceof MRNBaseFragment) {
            removeKit(((MRNBaseFragment) mrnScene).getRootView());
        } else if (mrnScene instanceof MRNBaseActivity) {
            removeKit(((MRNBaseActivity) mrnScene).getRootView());
        }
    }

    /**
     * Each tag is cleared after its removal, so a later showKit on the same container adds a fresh
     * button instead of returning early.
     */
    private static void removeKit(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, "2f7ffc61e4a93a6124da932681a05a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, "2f7ffc61e4a93a6124da932681a05a44");
            return;
        }
        if (container == null) {
            return;
        }
        View button = (View) container.getTag(R.id.mrn_dev_kit_tag_id);
        if (button != null) {
            container.removeView(button);
            container.setTag(R.id.mrn_dev_kit_tag_id, null);
        }
        Object give = container.getTag(R.id.mrn_dev_kit_tag_layout_change_listener);
        if (give instanceof View.OnLayoutChangeListener) {
            container.removeOnLayoutChangeListener((View.OnLayoutChangeListener) give);
            container.setTag(R.id.mrn_dev_kit_tag_layout_change_listener, null);
        }
    }

    /**
     * Returns without adding anything when the container already carries a button tag, so one
     * container never holds two buttons.
     */
    private static void showKit(final ViewGroup container, View.OnClickListener cb, String text) {
        if (PatchProxy.isSupport(new Object[]{container, cb, text}, null, changeQuickRedirect, true, "383f570f557948ebd552835e99aafc56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, cb, text}, null, changeQuickRedirect, true, "383f570f557948ebd552835e99aafc56");
            return;
        }
        if (container == null) {
            return;
        }
        if (TextUtils.isEmpty(text))
            text = "MRN";

        if (container.getTag(R.id.mrn_dev_kit_tag_id) != null) {
            return;
        }

        int minHeight;
        int minWidth = 0;

        Rect frameRect = new Rect();
        // The visible frame's right edge sets the button's horizontal position.
        container.getWindowVisibleDisplayFrame(frameRect);
        // Example with 1dp = 3px: minWidth = 180 and minHeight = 270, so on a frame whose right
        // edge is 1080 the button lands at x = 810, y = 180. If conversion throws, minWidth stays
        // 0 and minHeight becomes 200, giving x = right - 200 and y = 0.
        try {
            minWidth = (int) PixelUtil.toPixelFromDIP(60);
            minHeight = (int) PixelUtil.toPixelFromDIP(90);
        } catch (Throwable t) {
            minHeight = 200;
            t.printStackTrace();
        }

        // minWidth also becomes the tap threshold; when it falls back to 0, any finger movement
        // before release means no click.
        FloatView b = new FloatView(container.getContext(), minWidth);
        b.setPadding(BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING);
        b.setText(text);
        b.setTextColor(Color.GREEN);
        b.setBackgroundColor(Color.GRAY);
        b.getBackground().setAlpha(200);
        // The id shares its resource with the tag key that marks the container.
        b.setId(R.id.mrn_dev_kit_tag_id);
        b.setX(frameRect.right - minHeight);
        b.setY(minWidth);
        b.setOnClickListener(cb);
        // The tag is set before addView; later showKit and removeKit calls rely on it.
        container.setTag(R.id.mrn_dev_kit_tag_id, b);
        container.addView(b, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bringToFront runs only while this weak reference still resolves to the button.
        final WeakReference<Button> ref = new WeakReference<>(b);
        // keeps the debug button above the container's other children after each layout pass
        View.OnLayoutChangeListener l = new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int left1, int top1, int right1, int bottom1) {
                if (PatchProxy.isSupport(new Object[]{view, left, top, right, bottom, left1, top1, right1, bottom1}, this, changeQuickRedirect, false, "61f362961940a4cca5d791ccbb30a837", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, left, top, right, bottom, left1, top1, right1, bottom1}, this, changeQuickRedirect, false, "61f362961940a4cca5d791ccbb30a837");
                    return;
                }
                if (ref != null && ref.get() != null) {
                    b.bringToFront();
                }
            }
        };
        // Stored as a tag so removeKit can unregister exactly this listener.
        container.setTag(R.id.mrn_dev_kit_tag_layout_change_listener, l);
        container.addOnLayoutChangeListener(l);
    }

    /**
     * The distance field is the most raw movement allowed on each axis for a release to still
     * count as a tap.
     */
    private static class FloatView extends Button {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float downX;
        private float downY;
        private float startX;
        private float startY;
        private int distance;
        private float moveX;
        private float moveY;

        public FloatView(Context context, int distance) {
            super(context, null, 0);
            Object[] args = {context, distance};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a0ddd3c7aade0950bfe2e109cc08d872", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a0ddd3c7aade0950bfe2e109cc08d872");
                return;
            }
            this.distance = distance;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "e13040a0e086ba4cffef9a30a1ef1a6a", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "e13040a0e086ba4cffef9a30a1ef1a6a");
            }
            // Raw screen coordinates are used because the view itself moves while dragging, which
            // would shift view-relative coordinates.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = this.getX();
                    startY = this.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    // New position is the start position plus the finger delta; for example start
                    // x 810, pressed at raw 900 and moved to raw 850, giving x 760.
                    this.setX(startX + (moveX - downX));
                    this.setY(startY + (moveY - downY));
                    break;
                case MotionEvent.ACTION_UP:
                    final float absMoveX = Math.abs(event.getRawX() - downX);
                    final float absMoveY = Math.abs(event.getRawY() - downY);
                    // With distance 180, a release after moving 100 px across and 50 px down
                    // clicks, while 200 px across only ends the drag; both axes must stay within
                    // range.
                    if (absMoveX <= distance && absMoveY <= distance) {
                        performClick();
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed and the superclass is never called, so the click listener
            // fires only through performClick above.
            return true;
        }
    }
}
