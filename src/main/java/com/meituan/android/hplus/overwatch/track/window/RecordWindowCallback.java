/*
 * Wraps a window's existing Window.Callback so that key, key-shortcut and touch events are handed
 * to Recorder before the wrapped callback sees them, while every other callback is passed through
 * unchanged. Each method, including the constructor, first asks PatchProxy.isSupport about the
 * static changeQuickRedirect hook; when it reports support, PatchProxy.accessDispatch runs instead
 * and its result is returned in place of the body. Otherwise the call goes to originCallback, the
 * only instance state, which is set once in the constructor. With no wrapped callback, boolean
 * methods return false, View and ActionMode methods return null, and void methods do nothing.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.os.Build;
import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecordWindowCallback implements Window.Callback {
    /**
     * Static, so one value is shared by every wrapper. Each method copies it into a local before
     * the check so that isSupport and accessDispatch see the same value even if the field is
     * reassigned in between.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback that every event is forwarded to after any recording. It is assigned only in
     * the constructor, and it may be null, which every method checks before forwarding.
     */
    private Window.Callback originCallback;

    public RecordWindowCallback(Window.Callback originCallback) {
        // The args array lists the parameters in declaration order so that PatchProxy receives the
        // same values the plain body would use.
        Object[] args = {originCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the dispatch path is taken, the constructor returns before the assignment below, so
        // originCallback stays null and every method later falls through to its default result.
        if (PatchProxy.isSupport(args, this, redirect, false, "c7270cf6a11338447d0014ecb47438b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c7270cf6a11338447d0014ecb47438b5");
            return;
        }
        this.originCallback = originCallback;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Object[] args = {keyEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bc607d20a60da2c2c2eedd515d51b7a7", 4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed, so for boolean methods the
            // replacement must return a non-null Boolean or this line throws.
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "bc607d20a60da2c2c2eedd515d51b7a7")).booleanValue();
        }
        // Recording happens before forwarding, so the key event reaches Recorder whether or not
        // the wrapped callback consumes it. Recorder's call does not change the value returned
        // here.
        Recorder.action(keyEvent);
        if (this.originCallback != null) {
            return this.originCallback.dispatchKeyEvent(keyEvent);
        }
        // With nothing wrapped, the key event is reported as not handled.
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        Object[] args = {keyEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1655844f7192c3b7b6b101573df061a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1655844f7192c3b7b6b101573df061a8")).booleanValue();
        }
        // Shortcut key events go to the same Recorder.action entry as ordinary key events, again
        // before forwarding.
        Recorder.action(keyEvent);
        if (this.originCallback != null) {
            return this.originCallback.dispatchKeyShortcutEvent(keyEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "986b4e95a22fcd2b1843396abb568937", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "986b4e95a22fcd2b1843396abb568937")).booleanValue();
        }
        // Touch events use Recorder.recordAction rather than the action method that the two key
        // paths use, and are likewise recorded before the wrapped callback runs.
        Recorder.recordAction(motionEvent);
        if (this.originCallback != null) {
            return this.originCallback.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a51264dfacca5043709ecee8f96bcb08", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "a51264dfacca5043709ecee8f96bcb08")).booleanValue();
        }
        // Trackball events are not recorded; they are only forwarded.
        if (this.originCallback != null) {
            return this.originCallback.dispatchTrackballEvent(motionEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2c0aa9115af947f7e476ad0cf110c35d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "2c0aa9115af947f7e476ad0cf110c35d")).booleanValue();
        }
        // Generic motion events are also forwarded without being recorded.
        if (this.originCallback != null) {
            return this.originCallback.dispatchGenericMotionEvent(motionEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Object[] args = {accessibilityEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f158fa5316c9d2ad321042dbc5f2e222", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "f158fa5316c9d2ad321042dbc5f2e222")).booleanValue();
        }
        // Accessibility population is passed straight through, with false when nothing is wrapped.
        if (this.originCallback != null) {
            return this.originCallback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    @Nullable
    public View onCreatePanelView(int featureId) {
        // The int feature id is boxed into an Integer because args is an Object array. The same
        // boxing is used in the other feature-id methods below.
        Object[] args = {new Integer(featureId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "29e2abdcac1f171d206f91bbe0b344f1", 4611686018427387904L)) {
            // The dispatched result is cast to View, and a null result is passed back as is.
            return (View) PatchProxy.accessDispatch(args, this, redirect, false, "29e2abdcac1f171d206f91bbe0b344f1");
        }
        if (this.originCallback != null) {
            return this.originCallback.onCreatePanelView(featureId);
        }
        // Returning null leaves the window to use its default panel view.
        return null;
    }

    @Override // android.view.Window.Callback
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Object[] args = {new Integer(featureId), menu};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f0a4eca2d21806c80b090e55aa800aba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "f0a4eca2d21806c80b090e55aa800aba")).booleanValue();
        }
        // A false result here tells the window not to show the panel menu, which is also what
        // happens when nothing is wrapped.
        if (this.originCallback != null) {
            return this.originCallback.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        Object[] args = {new Integer(featureId), view, menu};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5b4323f639a845be1cd29f692b59c718", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "5b4323f639a845be1cd29f692b59c718")).booleanValue();
        }
        // As with panel creation, false from the preparation step keeps the panel from being
        // displayed.
        if (this.originCallback != null) {
            return this.originCallback.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onMenuOpened(int featureId, Menu menu) {
        Object[] args = {new Integer(featureId), menu};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "97ada2f16e1a0bb2ff7880b7fda2e135", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "97ada2f16e1a0bb2ff7880b7fda2e135")).booleanValue();
        }
        // Menu opening is forwarded unchanged, with no recording.
        if (this.originCallback != null) {
            return this.originCallback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        Object[] args = {new Integer(featureId), menuItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8ca02cc10c0d18b0c258903f9fab6a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "d8ca02cc10c0d18b0c258903f9fab6a4")).booleanValue();
        }
        // Menu item selection is forwarded without being recorded; false means the selection was
        // not handled.
        if (this.originCallback != null) {
            return this.originCallback.onMenuItemSelected(featureId, menuItem);
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        Object[] args = {layoutParams};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // For void callbacks the dispatched result is discarded. The else-if means the wrapped
        // callback runs only when no dispatch happened, never both.
        if (PatchProxy.isSupport(args, this, redirect, false, "f12f81028c955b8cb1189eeb53ff8fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f12f81028c955b8cb1189eeb53ff8fe3");
        } else if (this.originCallback != null) {
            this.originCallback.onWindowAttributesChanged(layoutParams);
        }
    }

    @Override // android.view.Window.Callback
    public void onContentChanged() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // No parameters, so an empty args array is passed to PatchProxy.
        if (PatchProxy.isSupport(args, this, redirect, false, "691eef91f04ee7a56f672a8c437dc27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "691eef91f04ee7a56f672a8c437dc27e");
        } else if (this.originCallback != null) {
            this.originCallback.onContentChanged();
        }
    }

    @Override // android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte for the args array: hasFocus true becomes Byte 1 and
        // false becomes Byte 0.
        Object[] args = {new Byte(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6ef7c38d370865703884bb7c3d4a5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b6ef7c38d370865703884bb7c3d4a5a0");
        } else if (this.originCallback != null) {
            this.originCallback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override // android.view.Window.Callback
    public void onAttachedToWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Attach is forwarded only when the dispatch path is not taken and a callback is wrapped.
        if (PatchProxy.isSupport(args, this, redirect, false, "a472ee3f99285f21d1f933532dd1e9ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a472ee3f99285f21d1f933532dd1e9ad");
        } else if (this.originCallback != null) {
            this.originCallback.onAttachedToWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onDetachedFromWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Detach follows the same rule as attach.
        if (PatchProxy.isSupport(args, this, redirect, false, "de127bb542238b6710c3cdb6d73507af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "de127bb542238b6710c3cdb6d73507af");
        } else if (this.originCallback != null) {
            this.originCallback.onDetachedFromWindow();
        }
    }

    @Override // android.view.Window.Callback
    public void onPanelClosed(int featureId, Menu menu) {
        Object[] args = {new Integer(featureId), menu};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Panel closing is forwarded with its feature id and menu unchanged.
        if (PatchProxy.isSupport(args, this, redirect, false, "ca503f0640588ab4fa2bb3caf99ce5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ca503f0640588ab4fa2bb3caf99ce5fc");
        } else if (this.originCallback != null) {
            this.originCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override // android.view.Window.Callback
    public boolean onSearchRequested() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "31f855f27f28968bca24b8feae5be47c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "31f855f27f28968bca24b8feae5be47c")).booleanValue();
        }
        // The no-argument search request needs no API-level check, unlike the SearchEvent overload
        // below.
        if (this.originCallback != null) {
            return this.originCallback.onSearchRequested();
        }
        return false;
    }

    @Override // android.view.Window.Callback
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Object[] args = {searchEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea88cf36aaa6e71fe04710beb576a178", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "ea88cf36aaa6e71fe04710beb576a178")).booleanValue();
        }
        // Window.Callback gained the SearchEvent overload in API level M (23). Below that level,
        // or with nothing wrapped, this returns false without touching the wrapped callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.originCallback == null) {
            return false;
        }
        return this.originCallback.onSearchRequested(searchEvent);
    }

    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8c6d7c6b381fe757b09b457dab4428e2", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(args, this, redirect, false, "8c6d7c6b381fe757b09b457dab4428e2");
        }
        // The single-argument form is forwarded on every API level, and null is returned when
        // nothing is wrapped.
        if (this.originCallback != null) {
            return this.originCallback.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @Override // android.view.Window.Callback
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Object[] args = {callback, new Integer(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b6399e354c19c1d7eec11d990fc0164", 4611686018427387904L)) {
            return (ActionMode) PatchProxy.accessDispatch(args, this, redirect, false, "8b6399e354c19c1d7eec11d990fc0164");
        }
        // The typed overload likewise appeared in API level M (23), so on older releases, or with
        // no wrapped callback, null is returned and no action mode is created here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.originCallback == null) {
            return null;
        }
        return this.originCallback.onWindowStartingActionMode(callback, type);
    }

    @Override // android.view.Window.Callback
    public void onActionModeStarted(ActionMode actionMode) {
        Object[] args = {actionMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "74e5fa70ff752a319d294d88214d8db7", 4611686018427387904L)) {
            // For the action-mode notifications below, the dispatched result is discarded and the
            // call is forwarded only when no dispatch happened.
            PatchProxy.accessDispatch(args, this, redirect, false, "74e5fa70ff752a319d294d88214d8db7");
        } else if (this.originCallback != null) {
            this.originCallback.onActionModeStarted(actionMode);
        }
    }

    @Override // android.view.Window.Callback
    public void onActionModeFinished(ActionMode actionMode) {
        Object[] args = {actionMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "597c10c63e1ab7530cfe81a0df7de5fa", 4611686018427387904L)) {
            // Finished notifications use the same guard as started ones.
            PatchProxy.accessDispatch(args, this, redirect, false, "597c10c63e1ab7530cfe81a0df7de5fa");
        } else if (this.originCallback != null) {
            this.originCallback.onActionModeFinished(actionMode);
        }
    }
}
