/*
 * Registers the group-deal chat function that, when chosen, records a tap event and opens a
 * selector dialog. The constructor passes a label to AFunction and installs an anonymous listener,
 * which getListener hands to whatever dispatches the selection and setListener can replace. The
 * listener reads getType, getName and getJsVCName back from this item to fill the dialog's
 * arguments, so those getters decide how the dialog is set up.
 */
package com.dianping.communication.plugins.tuan;

import com.dianping.communication.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.plugins.picasso.VCPicassoSelectorDialog;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.widget.view.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * The linkName "Tuan" is the same as the one on TuanItemInChatViewHolder's ExtraViewHolder
 * annotation.
 */
@ExtraFunctionItem(linkName = "Tuan")
public class TuanFuntionItem extends AFunction {
    /**
     * Robust patch slot: when a patch is loaded, PatchProxy.isSupport returns true for the patched
     * method and accessDispatch runs the patch in place of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IFunctionSelectedListener tuanFunction;

    public TuanFuntionItem() {
        // The super call has to come first, so the label is set even when a patch then takes over
        // the constructor.
        super("团购");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch replaces the constructor, the default listener below is never assigned and
        // tuanFunction stays null unless the patch sets it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e361cb58c4ef2342f1cd3910dbf51b8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e361cb58c4ef2342f1cd3910dbf51b8");
            return;
        }
        this.tuanFunction = new IFunctionSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFunctionSelected(IFunction iFunction, WeakReference<Activity> activityWeakReference) {
                Object[] objArr = {iFunction, activityWeakReference};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a0c07fb416927a81f98395dca1881a5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a0c07fb416927a81f98395dca1881a5");
                    return;
                }
                // The activity is held weakly; if it has already been collected, the tap does
                // nothing, not even the tracking event.
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    new EventTracker().reportEvent(activity, "function_tuangou_click", "function_tuangou_click", Integer.MAX_VALUE, null, "tap", null);
                    VCPicassoSelectorDialog vCPicassoSelectorDialog = new VCPicassoSelectorDialog();
                    Bundle bundle = new Bundle();
                    // The arguments carry this item's own type (6), name and JS VC name, so a
                    // subclass overriding those getters changes the dialog too.
                    bundle.putInt("type", TuanFuntionItem.this.getType());
                    bundle.putString("title", TuanFuntionItem.this.getName());
                    bundle.putString("jsVcName", TuanFuntionItem.this.getJsVCName());
                    vCPicassoSelectorDialog.setArguments(bundle);
                    // The host has to be a FragmentActivity; any other Activity throws
                    // ClassCastException at this cast.
                    vCPicassoSelectorDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "picasso_selector");
                }
            }
        };
    }

    /**
     * Replaces the constructor's listener; passing null makes getListener return null.
     */
    public void setListener(IFunctionSelectedListener iFunctionSelectedListener) {
        this.tuanFunction = iFunctionSelectedListener;
    }

    public int getDefIconId() {
        return R.drawable.chatplug_button_tuan;
    }

    public IFunctionSelectedListener getListener() {
        return this.tuanFunction;
    }

    /**
     * Type 6 matches viewType "6" on TuanItemInChatViewHolder and the 6 that TuanIMMessage passes
     * to BellKit.getTranslate.
     */
    public int getType() {
        return 6;
    }
}
