/*
 * Resets recorder state in one call, run from Recorder.unbind(): it empties the DataKeeper
 * singleton, recycles three helper tools and clears the static caches of four entry types.
 */
package com.meituan.android.yoda.model.behavior;

import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.android.yoda.model.behavior.entry.AcceleratorEntry;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;
import com.meituan.android.yoda.model.behavior.entry.InputEntry;
import com.meituan.android.yoda.model.behavior.entry.TouchEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityLifecycleHookTool;
import com.meituan.android.yoda.model.behavior.tool.ConsumerFinder;
import com.meituan.android.yoda.model.behavior.tool.TouchEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Recycler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void recycle() {
        // When a Robust patch handles recycle(), none of the resets below run.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "45cadfc21629d1f688191415da983e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "45cadfc21629d1f688191415da983e63");
            return;
        }
        // The collected data is dropped first, before the hook and dispatch tools are recycled.
        DataKeeper.getSingleInstance().recycle();
        ConsumerFinder.recycle();
        TouchEventDispatcher.recycle();
        ActivityLifecycleHookTool.recycle();
        // The click, input, touch and accelerator entry caches are static, so they are cleared
        // here by class and not through an instance.
        ClickEntry.clearCache();
        InputEntry.clearCache();
        TouchEntry.clearCache();
        AcceleratorEntry.clearCache();
    }
}
