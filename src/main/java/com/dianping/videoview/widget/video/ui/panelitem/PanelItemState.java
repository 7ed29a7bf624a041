/*
 * Holds the settings that panel views share: a type code, the owning panel and two visibility
 * tables indexed by PanelStatus ordinal, one for normal and one for fullscreen mode.
 * parseAttributes reads the visibility strings from layout attributes and passes them to
 * parseVisibility, which fills both tables through parseVisibilityFlags. The views then pick a
 * table by fullscreen flag and index it by panel status to choose VISIBLE or GONE.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.imagemanager.videoview.VideoViewAttrs;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelItemState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 after the no-argument constructor; the views write -1 when no type attribute is
     * given and map -1 to their own default in getType.
     */
    public int panelItemType;
    /**
     * One entry per PanelStatus value, true meaning visible; both tables start all false, so an
     * item is hidden in every status until a parse fills them.
     */
    public boolean[] normalVisibility;
    public boolean[] fullscreenVisibility;

    public SimpleControlPanel controlPanel;

    public PanelItemState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec86ba863a244c7a1f040e7d285fb417", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec86ba863a244c7a1f040e7d285fb417");
            return;
        }
        normalVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
        fullscreenVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public PanelItemState(int panelItemType) {
        Object[] args = {new Integer(panelItemType)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "65c7778bae729da4cbe8bf98380582b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "65c7778bae729da4cbe8bf98380582b5");
            return;
        }
        this.panelItemType = panelItemType;
        normalVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
        fullscreenVisibility = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "76b7e886e302cb5a54f2d2d7a25e5629", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "76b7e886e302cb5a54f2d2d7a25e5629");
            return;
        }
        // With no context nothing is read and the tables keep their earlier contents.
        if(context == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, VideoViewAttrs.Styleable.PanelItemAttributes);
        try {
            String visibilityValue = a.getString(VideoViewAttrs.Styleable.PanelItemAttributes_panelItemVisibility);
            // The fullscreen string falls back to the normal one, so a layout that sets only
            // panelItemVisibility gets the same rule in both modes; if neither is set, both
            // strings are null and every status becomes visible.
            String fullscreenVisibilityValue = visibilityValue;
            if(a.hasValue(VideoViewAttrs.Styleable.PanelItemAttributes_panelItemVisibilityFullscreen)) {
                fullscreenVisibilityValue = a.getString(VideoViewAttrs.Styleable.PanelItemAttributes_panelItemVisibilityFullscreen);
            }
            parseVisibility(visibilityValue, fullscreenVisibilityValue);
        } finally {
            a.recycle();
        }
    }

    public void parseVisibility(String normal, String fullscreen) {
        Object[] args = {normal, fullscreen};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "831d21ecfe48cf6479739671a2f4c777", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "831d21ecfe48cf6479739671a2f4c777");
            return;
        }
        parseVisibilityFlags(normal, normalVisibility);
        parseVisibilityFlags(fullscreen, fullscreenVisibility);
    }

    // 每个字符对应一种面板状态，'1'为可见；未指定的状态默认可见
    private static void parseVisibilityFlags(String values, boolean[] args) {
        Object[] patchArgs = {values, args};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, true, "80badcc92b26ec5b3109a31c6dc6e55b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, true, "80badcc92b26ec5b3109a31c6dc6e55b");
            return;
        }
        int i;
        // Characters map to ordinals from left to right, and only '1' means visible; characters
        // beyond the table are ignored, and every status past the end of the string (all of them
        // for null) is set visible. For example "10" shows ordinal 0, hides ordinal 1 and shows
        // every later ordinal.
        for(i = 0; values != null && i < values.length() && i < args.length; i++) {
            args[i] = values.charAt(i) == '1';
        }
        for(; i < SimpleControlPanel.PanelStatus.values().length; i++) {
            args[i] = true;
        }
    }
}
