/*
 * Covers the activity with a full-screen popup, by default a dark translucent layer, and keeps the
 * screen on while it shows. The constructor builds a match-parent PopupWindow and a dim-screen
 * wake lock. showPopup acquires the lock and shows the window over the activity's content view,
 * and dismiss hides the window and releases the lock. destroy does the same and also drops every
 * reference. Because the wake lock is not reference counted, repeated shows still need only one
 * release.
 */
package com.sankuai.xm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    /**
     * Held only between showPopup and dismiss or destroy; null after destroy.
     */
    private PowerManager.WakeLock wakeLock;
    private PopupWindow popupWindow;

    /**
     * Accepts null or an unheld lock, so dismiss and destroy can run even when nothing was shown.
     */
    private static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (PatchProxy.isSupport(new Object[]{wakeLock}, null, changeQuickRedirect, true, "2e223a5793b087a7f4334c0fdb908ca4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{wakeLock}, null, changeQuickRedirect, true, "2e223a5793b087a7f4334c0fdb908ca4");
            return;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Skips acquire when the lock is already held, so showing twice in a row holds it just once.
     */
    private static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
        if (PatchProxy.isSupport(new Object[]{wakeLock}, null, changeQuickRedirect, true, "f9c72c12fa5dca4117dd02acf127e471", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{wakeLock}, null, changeQuickRedirect, true, "f9c72c12fa5dca4117dd02acf127e471");
            return;
        }
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public PopupHelper(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3b7cf79dd61326f769e71d5daeba01ff", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3b7cf79dd61326f769e71d5daeba01ff");
            return;
        }
        this.activity = activity;
        // -1 is MATCH_PARENT for both width and height, so the popup fills the window; the plain
        // View draws nothing itself, and what is seen comes from the background drawable.
        popupWindow = new PopupWindow(new View(activity), -1, -1);
        final PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held; the app needs the
        // WAKE_LOCK permission for acquire to succeed.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dim_wake_loc");
        // With reference counting off, a single release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
    }

    public final void showDimmedBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d119addc7541a49470972b0589eb648", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d119addc7541a49470972b0589eb648");
            return;
        }
        // Alpha 0xE0 is 224 of 255, so the layer is black at about 88% opacity.
        showPopup(new ColorDrawable(Color.argb(0xE0, 0, 0, 0)));
    }

    public final void showPopup(Drawable backgroundDrawable) {
        if (PatchProxy.isSupport(new Object[]{backgroundDrawable}, this, changeQuickRedirect, false, "4242b28efc6cb94885017296bb7bc1ed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{backgroundDrawable}, this, changeQuickRedirect, false, "4242b28efc6cb94885017296bb7bc1ed");
            return;
        }
        acquireWakeLock(wakeLock);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        // Anchored to the activity's android.R.id.content view, which must already be attached;
        // CENTER gravity with zero offsets, plus the match-parent size, covers the whole content
        // area.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    public final void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be8045e9d7d6713647836f1ea778438b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be8045e9d7d6713647836f1ea778438b");
            return;
        }
        popupWindow.dismiss();
        releaseWakeLock(wakeLock);
    }

    public final void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c1f60d1e795f5ffa86ca166fbfdedad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c1f60d1e795f5ffa86ca166fbfdedad");
            return;
        }
        // The lock is released before its field is nulled, because releaseWakeLock given null
        // would do nothing and leave the lock held.
        releaseWakeLock(wakeLock);
        wakeLock = null;
        popupWindow.dismiss();
        popupWindow = null;
        // After this the helper cannot be shown or dismissed again; a new PopupHelper is needed.
        activity = null;
    }
}
