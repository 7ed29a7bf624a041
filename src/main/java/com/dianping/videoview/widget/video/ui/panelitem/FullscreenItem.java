/*
 * A toggle image item that, on each status change, sets the player's fullscreen mode from that
 * status and then asks the control panel to refresh. Its type is 220 unless the shared state holds
 * a panelItemType other than -1.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullscreenItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constructor calls the matching superclass constructor directly, and none chains to
     * another. This class keeps no fields of its own beyond the redirect hook.
     */
    public FullscreenItem(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966");
        }
    }

    @Override
    public int getType() {
        // Example: a panelItemType of -1 yields 220, and any other value, including 0, is returned
        // unchanged.
        return this.state.panelItemType == -1 ? 220 : this.state.panelItemType;
    }

    @Override
    public void notifyStatusChanged(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef");
            return;
        }
        // The superclass handles the status first, and the player is changed only afterwards.
        super.notifyStatusChanged(status);
        // Both a panel and a player are required. If either is null, only the superclass step runs
        // and no refresh happens.
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            // Status 1 turns fullscreen on, and every other value, not only 0, turns it off.
            // Example: status 2 calls setFullscreen(false).
            this.state.controlPanel.getMediaPlayerControl().setFullscreen(status == 1);
            // Refreshed after the mode is set, so the refresh runs with the player already
            // switched.
            this.state.controlPanel.refreshPanel();
        }
    }
}
