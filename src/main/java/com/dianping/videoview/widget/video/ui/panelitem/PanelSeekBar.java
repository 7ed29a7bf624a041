/*
 * A seek bar that works as a control-panel item. It shows or hides itself for each panel status,
 * drops back to zero at IDLE, and can refuse touch input. Its type comes from the seekBarType
 * attribute, with 300 when the attribute is absent, and that type decides at construction whether
 * it is seekable. setSeekable can change that later. Visibility uses the same two-table
 * PanelItemState lookup as the other panel items. drawableStateChanged re-centres a stateful thumb
 * at its intrinsic size after each drawable state change.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelSeekBar extends AppCompatSeekBar implements ControlPanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PanelItemState helper;
    /**
     * When false, onTouchEvent drops every touch, so the user can't drag the thumb. setProgress
     * called from code still moves it.
     */
    protected boolean seekable;

    public PanelSeekBar(@NonNull Context context) {
        // With no attributes, the type falls back to 300 and the bar is seekable.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e1e94d977097baf7e92e38c7885cebc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e1e94d977097baf7e92e38c7885cebc");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22958a7308fbc1574a0cc071d2351131", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22958a7308fbc1574a0cc071d2351131");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs in place of the setup below and
        // returns before any of it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c3b610d5090fe35016c5bd49c38fad6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c3b610d5090fe35016c5bd49c38fad6");
            return;
        }
        this.seekable = true;
        // Built with 2000, but panelItemType is then set from seekBarType, and getType returns
        // that field.
        this.helper = new PanelItemState(2000);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, VideoViewAttrs.styleable.PanelSeekBar);
        this.helper.panelItemType = obtainStyledAttributes.getInt(VideoViewAttrs.styleable.PanelSeekBar_seekBarType, 300);
        // Recycled as soon as its one value is read. The array must not be touched after this
        // call.
        obtainStyledAttributes.recycle();
        // Example: a seekBarType of 310 makes the bar not seekable, and 300 or any other value
        // makes it seekable.
        this.seekable = this.helper.panelItemType != 310;
        this.helper.parseAttributes(context, attributeSet);
    }

    /**
     * Overrides the value derived from the type at construction. getType is not affected.
     */
    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a0279789aedb14e8c814b2037434f24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a0279789aedb14e8c814b2037434f24")).booleanValue();
        }
        // Short-circuits. When not seekable, super never sees the event and false is returned, so
        // the bar consumes nothing and the thumb stays put.
        return this.seekable && super.onTouchEvent(motionEvent);
    }

    @Override
    public int getType() {
        return this.helper.panelItemType;
    }

    @Override
    public void onStatusChanged(SimpleControlPanel.PanelStatus panelStatus, SimpleControlPanel.PanelStatus lastStatus) {
        Object[] objArr = {panelStatus, lastStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52a27a29a0f46cc769f2b448eb572996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52a27a29a0f46cc769f2b448eb572996");
            return;
        }
        // A null panel counts as normal mode. The previous status plays no part.
        setItemVisible(panelStatus, this.helper.controlPanel == null ? false : this.helper.controlPanel.isFullscreen());
        // Visibility is applied first, then IDLE zeroes the progress. A bar hidden at IDLE
        // therefore starts from zero when it is shown again.
        if (panelStatus == SimpleControlPanel.PanelStatus.IDLE) {
            setProgress(0);
        }
    }

    public void setItemVisible(SimpleControlPanel.PanelStatus panelStatus, boolean fullscreen) {
        Object[] objArr = {panelStatus, new Byte(fullscreen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5f8315805306f2c7a0d4eceab4bb5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5f8315805306f2c7a0d4eceab4bb5d9");
        } else {
            // Same lookup as the layout item. Each table must cover every PanelStatus ordinal, and
            // true maps to VISIBLE, false to GONE.
            setVisibility((fullscreen ? this.helper.fullscreenVisibility : this.helper.normalVisibility)[panelStatus.ordinal()] ? VISIBLE : GONE);
        }
    }

    public void setPanelItemVisibility(String itemVisibility) {
        Object[] objArr = {itemVisibility};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02cf822af262448818ba35990e8f6f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02cf822af262448818ba35990e8f6f83");
            return;
        }
        // Re-parses the tables from the one string and applies them at once only when a panel is
        // attached. Otherwise they wait for the next status change.
        this.helper.parseVisibility(itemVisibility, itemVisibility);
        if (this.helper.controlPanel != null) {
            setItemVisible(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // A null panel makes onStatusChanged use the normal table and makes setPanelItemVisibility
        // skip its immediate update.
        this.helper.controlPanel = simpleControlPanel;
    }

    @Override
    public void drawableStateChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb0e74c8ea011d661fd389ae1403a55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb0e74c8ea011d661fd389ae1403a55c");
            return;
        }
        // The superclass applies the new drawable state first, which can change the thumb's
        // intrinsic size. The bounds are recomputed only after that.
        super.drawableStateChanged();
        Drawable thumb = getThumb();
        if (thumb != null && thumb.isStateful()) {
            // Keep the thumb centered on its old bounds at its intrinsic size
            Rect bounds = thumb.getBounds();
            // The shifts halve values, rounding down. Example: bounds (10,0,50,40) with a 20x20
            // thumb give centre (30,20), so left is 20, top is 10, and the new bounds are
            // (20,10,40,30).
            int left = ((bounds.left + bounds.right) >> 1) - (thumb.getIntrinsicWidth() >> 1);
            int top = ((bounds.top + bounds.bottom) >> 1) - (thumb.getIntrinsicHeight() >> 1);
            thumb.setBounds(new Rect(left, top, thumb.getIntrinsicWidth() + left, thumb.getIntrinsicHeight() + top));
        }
    }
}
