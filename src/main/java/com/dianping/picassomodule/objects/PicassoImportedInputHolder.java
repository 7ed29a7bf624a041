/*
 * Adapts a PicassoImportedInput to the DynamicViewModel interface, reporting its size from the
 * model the input has built.
 */
package com.dianping.picassomodule.objects;

import com.dianping.shield.dynamic.objects.DynamicViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoImportedInputHolder extends DynamicViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept unchanged when setData receives a value of any other type.
     */
    public PicassoImportedInput input;

    @Override
    public void setData(Object model) {
        if (model instanceof PicassoImportedInput) {
            input = (PicassoImportedInput) model;
        }
    }

    @Override
    public Object getData() {
        return input;
    }

    /**
     * Returns the model height truncated to int, so 48.9 gives 48, or 0 while the input or its
     * model is still missing.
     */
    @Override
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "017f7907fb0cc9efbab5cfd7ced991b5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "017f7907fb0cc9efbab5cfd7ced991b5");
        }
        if (input != null && input.getModel() != null) {
            return (int) input.getModel().height;
        }
        return 0;
    }

    /**
     * Same rule as getHeight, applied to width; 0 before a model exists.
     */
    @Override
    public int getWidth() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8a82029834d33b3278523a9c06506ba9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8a82029834d33b3278523a9c06506ba9");
        }
        if (input != null && input.getModel() != null) {
            return (int) input.getModel().width;
        }
        return 0;
    }

}
