/*
 * Decodable model for one waterfall item. The static decoder creates empty instances and arrays,
 * and readExtraProperty handles one property code itself, storing it in nameHash, while every
 * other code goes on to GroupModel.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.GroupModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterfallItemModel extends GroupModel {
    public static ChangeQuickRedirect changeRedirect;

    public static final DecodingFactory<WaterfallItemModel> decoder = new DecodingFactory<WaterfallItemModel>() {
        public static ChangeQuickRedirect changeRedirect;
        @Override
        public WaterfallItemModel[] createArray(int size) {
            return new WaterfallItemModel[size];
        }

        @Override
        public WaterfallItemModel createInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d51999c794bd656d360ed44e5373a586", 4611686018427387904L)) {
                return (WaterfallItemModel) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d51999c794bd656d360ed44e5373a586");
            } else {
                return new WaterfallItemModel();
            }
        }
    };
    public int nameHash;

    @Keep
    @Override
    public void readExtraProperty(int code, Unarchived in) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), in}, this, changeRedirect, false, "998b23e611517ae81f7c5fede1d080d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), in}, this, changeRedirect, false, "998b23e611517ae81f7c5fede1d080d8");
        } else if (code != 25263) {
            super.readExtraProperty(code, in);
        } else {
            // Only the string's hashCode is kept, not the text. Equal strings give equal nameHash
            // values, two different strings can share a hash, and the text can't be rebuilt from
            // the number.
            this.nameHash = in.readString().hashCode();
        }
    }
}
