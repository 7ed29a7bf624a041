/*
 * Registers a chat function entry linked by the name TaoCan that, when selected, records a click
 * event and opens a Picasso selector dialog set up with this item's type, name and JS
 * view-controller name. The default listener is built in the constructor, and setListener can
 * replace it, so getListener returns whichever listener was set last.
 */
package com.dianping.communication.plugins.taocan;

import com.dianping.communication.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.plugins.picasso.VCPicassoSelectorDialog;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.widget.view.EventTracker;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "TaoCan")
public class TaoCanFuntionItem extends com.dianping.parrot.kit.commons.function.AFunction {

    private IFunctionSelectedListener taocanFunction;


    public TaoCanFuntionItem() {
        super("\u5957\u9910");

        // The listener holds the activity only through a weak reference and does nothing once it
        // has been collected; the dialog is shown through the support fragment manager, so the
        // host activity must be a FragmentActivity.
        taocanFunction = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction function, WeakReference<Activity> weakReference) {
                Activity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                //统计
                new EventTracker().reportEvent(activity, "function_taocan_click", "function_taocan_click", Integer.MAX_VALUE, null, "tap", null);
                VCPicassoSelectorDialog vcPicassoSelectorDialog = new VCPicassoSelectorDialog();
                Bundle bundle = new Bundle();
                // The dialog gets its settings only through this bundle, under the keys type,
                // title and jsVcName.
                bundle.putInt("type", getType());
                bundle.putString("title", getName());
                bundle.putString("jsVcName", getJsVCName());
                vcPicassoSelectorDialog.setArguments(bundle);
                vcPicassoSelectorDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "picasso_selector");
            }
        };
    }

    @Override
    public int getType() {
        // The same value 3 is the viewType of TaoCanItemInChatViewHolder and the translator key
        // used in TaoCanIMMessage.getTranslate, so the three must stay in agreement.
        return 3;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_taocan;

    }

    @Override
    public IFunctionSelectedListener getListener() {
        return taocanFunction;
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        // Replacing the listener drops the default dialog behaviour built in the constructor.
        this.taocanFunction = listener;
    }
}
