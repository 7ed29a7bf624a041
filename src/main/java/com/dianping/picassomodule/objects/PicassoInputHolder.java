/*
 * Adapts a PicassoInput to the DynamicViewModel interface and reports the size of its view model
 * truncated to int, or 0 while the input or its viewModel is null; setData ignores values of other
 * types.
 */
package com.dianping.picassomodule.objects;

import com.dianping.picasso.PicassoInput;
import com.dianping.shield.dynamic.objects.DynamicViewModel;

public class PicassoInputHolder extends DynamicViewModel {

    public PicassoInput picassoInput;

    @Override
    public void setData(Object model) {
        if (model instanceof PicassoInput) {
            picassoInput = (PicassoInput) model;
        }
    }

    @Override
    public Object getData() {
        return picassoInput;
    }

    @Override
    public int getHeight() {
        if (picassoInput != null && picassoInput.viewModel != null) {
            return (int) picassoInput.viewModel.height;
        }
        return 0;
    }

    @Override
    public int getWidth() {
        if (picassoInput != null && picassoInput.viewModel != null) {
            return (int) picassoInput.viewModel.width;
        }
        return 0;
    }
}
