/*
 * Stand-in for the Picasso renderer's view model: what a view controller's script computes for a
 * view to draw. The renderer is not in this build: a model reads its members from the JS core's
 * data (each member hash goes to readExtraProperty) and skips those it does not know.
 */
package com.dianping.picasso.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.params.PicassoModelParams;

public class PicassoModel implements Decoding {

    /**
     * Decodes a child model; without the renderer's view types each child is a plain model.
     */
    public static final DecodingFactory<PicassoModel> PICASSO_DECODER = new DecodingFactory<PicassoModel>() {
        @Override
        public PicassoModel[] createArray(int size) {
            return new PicassoModel[size];
        }

        @Override
        public PicassoModel createInstance() {
            return new PicassoModel();
        }
    };

    /**
     * The view's computed size.
     */
    public float width;
    public float height;

    /** The view's type (which wrapper shows it), its id and its host's id, and its list key. */
    public int type;
    public String viewId;
    public String hostId;
    public int key = -1;
    public boolean hidden;
    /** The actions that the script handles for this view. */
    public String[] actions;
    protected PicassoModelParams viewParams;
    private boolean empty;

    /** The params that the view takes from this model. */
    public PicassoModelParams getViewParams() {
        if (viewParams == null) {
            viewParams = new PicassoModelParams();
            viewParams.switchModel(this);
        }
        return viewParams;
    }

    /** Whether the model was decoded from a value that held no members. */
    public boolean isNull() {
        return empty;
    }

    @Override
    public void decode(Unarchived in) throws ArchiveException {
        empty = true;
        for (int hash = in.readMemberHash16(); hash > 0; hash = in.readMemberHash16()) {
            empty = false;
            readExtraProperty(hash, in);
        }
    }

    public void readExtraProperty(int hash, Unarchived in) throws ArchiveException {
        in.skipAny();
    }
}
