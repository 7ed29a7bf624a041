/*
 * Adapts a WaterfallItemModel to a PicassoGroupView. createView builds an empty group, updateView
 * hands the model's child views to PicassoUtils for reuse, getSubModels exposes those children,
 * and bindAction and unbindActions add and remove click handling. Each method except
 * getDecodingFactory and getSubModels first asks PatchProxy whether to dispatch the call
 * elsewhere; if so, it returns that result and skips its own body.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picassocommonmodules.widget.WaterfallItemModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterfallItemViewWrapper extends BaseViewWrapper<PicassoGroupView, WaterfallItemModel> {
    /**
     * Read by each PatchProxy.isSupport check in this class to decide whether a call is
     * redirected.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Keep
    @Override
    public PicassoGroupView createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "964ed0c77b040782cd55b1fc9bd68906", 4611686018427387904L)) {
            return (PicassoGroupView) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "964ed0c77b040782cd55b1fc9bd68906");
        }
        return new PicassoGroupView(context);
    }


    @Keep
    @Override
    public void updateView(PicassoGroupView view, PicassoView container, WaterfallItemModel model, WaterfallItemModel oldModel) {
        if (PatchProxy.isSupport(new Object[]{view, container, model, oldModel}, this, patchRedirect, false, "3c0437f6f96174ff159018a4ead51b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, container, model, oldModel}, this, patchRedirect, false, "3c0437f6f96174ff159018a4ead51b56");
            return;
        } /* reuse subviews */
        // No comparison with oldModel happens here, so every update, first or later, goes through
        // this same call with the new model and the existing view.
        PicassoUtils.reUseViewTree(model, view, container);
    }


    @Keep
    @Override
    public DecodingFactory<WaterfallItemModel> getDecodingFactory() {
        return WaterfallItemModel.decoder;
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(WaterfallItemModel model) {
        // The model's array is returned as is, with no null check or copy made here.
        return model.subviews;
    }

    @Keep
    @Override
    public boolean bindAction(PicassoGroupView view, WaterfallItemModel model, String action) {
        if (PatchProxy.isSupport(new Object[]{view, model, action}, this, patchRedirect, false, "d80110699fb8ea6124322fdb9df942b4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, model, action}, this, patchRedirect, false, "d80110699fb8ea6124322fdb9df942b4");
        }
        // Click binding is tried first, and only an action that bindClickAction declines falls
        // through to the base class.
        if (bindClickAction(view, model, action)) return true;
        return super.bindAction(view, model, action);
    }

    @Keep
    @Override
    public void unbindActions(PicassoGroupView view, WaterfallItemModel model) {
        if (PatchProxy.isSupport(new Object[]{view, model}, this, patchRedirect, false, "46dfb954f4a9f42d8148067efa8324c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, model}, this, patchRedirect, false, "46dfb954f4a9f42d8148067efa8324c5");
            return;
        }
        // Both flags are reset, so after unbinding the group stops taking click and long-click
        // events.
        view.setLongClickable(false);
        view.setClickable(false);
    }
}
