/*
 * Decodable model for a waterfall layout. The static decoder builds empty instances, the
 * constructor sets defaults, and readExtraProperty fills fields from numbered property codes,
 * handing unknown codes to PicassoModel. Numeric values arrive as doubles and are cut to int. The
 * adapter field is marked @PCSIgnored and is never filled by this decoding.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.IPicassoFST;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterfallModel extends PicassoModel implements IPicassoFST {
    public static ChangeQuickRedirect changeRedirect;

    public static final DecodingFactory<WaterfallModel> decoder = new DecodingFactory<WaterfallModel>() {
        public static ChangeQuickRedirect changeRedirect;
        @Override
        public WaterfallModel[] createArray(int size) {
            return new WaterfallModel[size];
        }

        @Override
        public WaterfallModel createInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f5548c97c09cd7b2686012ae3833ff41", 4611686018427387904L)) {
                return (WaterfallModel) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f5548c97c09cd7b2686012ae3833ff41");
            } else {
                return new WaterfallModel();
            }
        }
    };
    public int itemWidth;
    public int gapSize;
    public int columns;
    /**
     * rows, scale, label and names have no case in readExtraProperty, so decoding leaves them at
     * their defaults.
     */
    public int rows;

    public boolean scrollable;
    public int currentIndex;
    public int lastIndex;
    public boolean wrapContent;
    public boolean enabled;
    public int padding;
    public float scale;
    public String label;
    public String[] names;
    public String title;
    public int span;
    public PicassoModel contentModel;
    public PicassoModel headerModel;
    public PicassoModel[] children;

    public int itemCount;
    public int[] indexes;
    @PCSIgnored
    @Keep
    public PCSWaterfallAdapter adapter;

    /**
     * Boxed, so null means no value was decoded, which is distinct from an explicit 0.
     */
    public Integer minWidth;
    public Integer maxWidth;

    public WaterfallModel() {
        // When this PatchProxy check succeeds, none of the defaults below are assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c005c4becb27e20bce2cdea721efd193", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c005c4becb27e20bce2cdea721efd193");
            return;
        }
        // These defaults remain whenever the archive leaves out the matching code: one column,
        // padding 15, both indices -1, and enabled true.
        this.columns = 1;
        this.rows = 1;
        this.padding = 15;
        this.currentIndex = -1;
        this.lastIndex = -1;
        this.wrapContent = false;
        this.scrollable = false;
        this.enabled = true;
    }

    @Keep
    @Override
    public void readExtraProperty(int code, Unarchived in) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), in}, this, changeRedirect, false, "6e723460e9de0e825d3f02518c6c4521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), in}, this, changeRedirect, false, "6e723460e9de0e825d3f02518c6c4521");
            return;
        }
        // Each case reads exactly one value from in and returns. An (int) cast on a double drops
        // the fraction toward zero (2.9 gives 2, -1.5 gives -1), clamps values outside the int
        // range, and turns NaN into 0.
        switch (code) {
            case 32429:
                this.title = in.readString();
                return;
            case 55740:
                // The cast applies before the addition. A value of 4.0 (or 4.7) gives itemCount 5
                // and a one-element indexes array holding 4.
                this.itemCount = (int) in.readDouble() + 1;
                this.indexes = new int[1];
                this.indexes[0] = this.itemCount - 1;
                return;
            case 34603:
                this.maxWidth = (int)in.readDouble();
                return;
            case 34602:
                this.minWidth = (int)in.readDouble();
                return;
            case 59328:
                this.children = in.readArray(PicassoModel.PICASSO_DECODER);
                return;
            case 19523:
                this.lastIndex = (int) in.readDouble();
                return;
            case 32162:
                this.currentIndex = (int) in.readDouble();
                return;
            case 65013:
                this.padding = (int) in.readDouble();
                return;
            case 23565:
                this.gapSize = (int) in.readDouble();
                return;
            case 13145:
                this.columns = (int) in.readDouble();
                return;
            case 60580:
                this.itemWidth = (int) in.readDouble();
                return;
            case 4754:
                this.scrollable = in.readBoolean();
                return;
            case 26040:
                this.wrapContent = in.readBoolean();
                return;
            case 55561:
                this.span = (int)in.readDouble();
                return;
            case 37377:
                // headerModel and contentModel each decode one nested model, and children an array
                // of them, all through PicassoModel.PICASSO_DECODER.
                this.headerModel = in.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 23584:
                this.contentModel = in.readObject(PicassoModel.PICASSO_DECODER);
                return;
            case 60080:
                this.enabled = in.readBoolean();
                return;
            default:
                super.readExtraProperty(code, in);
                return;
        }
    }
}
