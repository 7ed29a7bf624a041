/*
 * Holds a scroll view's content offsets converted from a model into pixels. The constructor
 * presets both offsets to -1. After the base class has applied its own fields, switchModel
 * overwrites an offset only when the model supplies it, scaling it with dip2px and the inherited
 * scaleInput.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.ScrollViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewParams extends PicassoModelParams<ScrollViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int contentOffsetX;
    public int contentOffsetY;

    public ScrollViewParams() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ScrollViewParams.changeQuickRedirect;
        // When a patch is registered for this constructor, the patched code runs instead, and the
        // -1 defaults below are never set.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a706f30df4ff6e23f1eb0744a0309129",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a706f30df4ff6e23f1eb0744a0309129");
            return;
        }
        // -1 marks an offset the model has not supplied, and switchModel keeps it whenever the
        // model field is null.
        contentOffsetX = -1;
        contentOffsetY = -1;
    }

    @Override
    public void switchModel(ScrollViewModel model) {
        Object[] os = {model};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d2d86a66f66e112197b70513c487e59d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d2d86a66f66e112197b70513c487e59d");
            return;
        }
        super.switchModel(model);
        // Each axis is checked separately, so a model with only contentOffsetY leaves
        // contentOffsetX at its previous value, which is -1 on a fresh instance.
        if (model.contentOffsetX != null) {
            contentOffsetX = dip2px(model.contentOffsetX.floatValue(), scaleInput);
        }
        if (model.contentOffsetY != null) {
            contentOffsetY = dip2px(model.contentOffsetY.floatValue(), scaleInput);
        }
    }
}
