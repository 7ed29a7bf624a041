/*
 * Adapts a grid item model to a PicassoGroupView. The framework creates the plain group view and
 * decodes models through GridItemModel's decoder. On each update the shared reuse routine rebuilds
 * or reuses the child view tree from the model. The model's subviews are exposed as sub-models,
 * and actions try click binding before they go to the base wrapper.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;

public class GridItemWrapper extends BaseViewWrapper<PicassoGroupView, GridItemModel> {

    @Override
    @Keep
    public PicassoGroupView createView(Context context) {
        return new PicassoGroupView(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Keep
    public void updateView(PicassoGroupView view, PicassoView picassoView, GridItemModel model, GridItemModel preModel) {
        // Children are laid out only from the new model; preModel is not read here.
        PicassoUtils.reUseViewTree(model,view,picassoView);
    }

    @Override
    @Keep
    public void unbindActions(PicassoGroupView view, GridItemModel model) {
        // Only the clickable and long-clickable flags are cleared.
        view.setLongClickable(false);
        view.setClickable(false);
    }

    @Override
    @Keep
    public DecodingFactory<GridItemModel> getDecodingFactory() {
        return GridItemModel.decoder;
    }

    @Override
    @Keep
    public PicassoModel[] getSubModels(GridItemModel model) {
        return model.subviews;
    }

    @Override
    @Keep
    public boolean bindAction(final PicassoGroupView view, final GridItemModel model, final String action) {
        // A click action that was handled ends here; any other action goes to the base wrapper.
        if(bindClickAction(view, model, action)) {
            return true;
        }
        return super.bindAction(view, model, action);
    }
}
