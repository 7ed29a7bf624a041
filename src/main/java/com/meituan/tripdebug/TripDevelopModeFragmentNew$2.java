/*
 * Saves a config row's switch state. Each toggle writes the new checked value under the item's
 * switch key through CollectionUtils, using the owning fragment's context.
 */
package com.meituan.tripdebug;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.PageConfig;

public final class TripDevelopModeFragmentNew$2 implements CompoundButton.OnCheckedChangeListener {
    public final TripDevelopModeFragmentNew fragment;
    public final PageConfig.ConfigItem item;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TripDevelopModeFragmentNew$2(TripDevelopModeFragmentNew fragment, PageConfig.ConfigItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The boolean is passed to PatchProxy as a byte. If a redirect exists, it handles the
        // toggle and nothing is written here.
        if (PatchProxy.isSupport(new Object[]{button, checked?(byte)1:0}, this, changeQuickRedirect, false, "0295aef198417dc62809bd7fb2022352", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, checked?(byte)1:0}, this, changeQuickRedirect, false, "0295aef198417dc62809bd7fb2022352", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // This listener is attached only after the row's initial setChecked, so only later
            // toggles reach this write.
            CollectionUtils.setSwitchValue(this.fragment.getContext(), this.item.getSwitchKey(), checked);
        }

    }
}
