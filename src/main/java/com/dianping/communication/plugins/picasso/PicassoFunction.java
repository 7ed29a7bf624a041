/*
 * Adds a "Picasso" entry to the function panel that, when selected, opens a
 * VCPicassoSelectorDialog built from this function's type, name and JS view-controller name. The
 * default listener can be replaced through setListener. generate hands out an object made by the
 * no-argument constructor, so each copy starts with the default listener.
 */
package com.dianping.communication.plugins.picasso;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "Picasso")
public class PicassoFunction extends AFunction implements Cloneable {
    public PicassoFunction() {
        super("Picasso");
    }

    /**
     * Bound to this instance, so getType, getName and getJsVCName are read at selection time, not
     * at construction.
     */
    private IFunctionSelectedListener iFunctionSelectedListener = new IFunctionSelectedListener() {

        @Override
        public void onFunctionSelected(IFunction iFunction, WeakReference<Activity> activity) {
            Activity current = activity.get();
            // The activity is only weakly held and may already be collected; then nothing is
            // shown.
            if (current == null) {
                return;
            }
            VCPicassoSelectorDialog dialog = new VCPicassoSelectorDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", getType());
            bundle.putString("title", getName());
            bundle.putString("jsVcName", getJsVCName());
            dialog.setArguments(bundle);
            // The activity must be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            dialog.show(((FragmentActivity) current).getSupportFragmentManager(), "picasso_selector");
        }
    };

    @Override
    public void setListener(IFunctionSelectedListener iFunctionSelectedListener) {
        this.iFunctionSelectedListener = iFunctionSelectedListener;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return iFunctionSelectedListener;
    }

    @Override
    public int getType() {
        // Returns the type field inherited from AFunction.
        return type;
    }


    @Override
    public boolean isAlwaysShow() {
        return true;
    }


    @Override
    public int getDefIconId() {
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh object instead of calling super.clone, so no fields are copied and
        // nothing is thrown here.
        return new PicassoFunction();
    }

    @Override
    public IFunction generate() {
        try {
            return (IFunction) clone();
        } catch (CloneNotSupportedException e) {
            return new PicassoFunction();
        }
    }
}
