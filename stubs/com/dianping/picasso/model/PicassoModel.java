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

    @Override
    public void decode(Unarchived in) throws ArchiveException {
        for (int hash = in.readMemberHash16(); hash > 0; hash = in.readMemberHash16()) {
            readExtraProperty(hash, in);
        }
    }

    public void readExtraProperty(int hash, Unarchived in) throws ArchiveException {
        in.skipAny();
    }
}
