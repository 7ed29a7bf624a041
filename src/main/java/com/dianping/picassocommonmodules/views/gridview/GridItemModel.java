/*
 * Decodes a grid item as a group model with one extra property: for property 25263 the string is
 * read and only its hash code is kept in nameHash. Every other property goes to the group model's
 * own decoding. The static decoder lets the framework create instances and arrays.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.GroupModel;

public class GridItemModel extends GroupModel {

    public static final DecodingFactory<GridItemModel> decoder = new DecodingFactory<GridItemModel>() {
        @Override
        public GridItemModel[] createArray(int size) {
            return new GridItemModel[size];
        }

        @Override
        public GridItemModel createInstance() {
            return new GridItemModel();
        }
    };
    public int nameHash;

    @Override
    @Keep
    public void readExtraProperty(int prop, Unarchived in) throws ArchiveException {
        switch (prop) {
            case 25263:
                // Only the hash is stored, so the name itself can't be recovered later, and two
                // names with equal hash codes can't be told apart.
                nameHash = in.readString().hashCode();
                break;
            default:
                super.readExtraProperty(prop, in);
        }
    }
}
