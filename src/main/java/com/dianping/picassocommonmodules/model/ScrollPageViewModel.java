/*
 * Holds the decoded description of a paged scrolling view: child models, size, margins, colours,
 * page count and index, and the loop, auto-scroll and scroll-enabled switches. FACTORY supplies
 * empty instances and arrays to the decoding library, and readExtraProperty fills one field for
 * each key it recognises. switchModel turns those values into view state, building the colour
 * params and a FrameLayout.LayoutParams sized and offset in pixels from the dp values read.
 */
package com.dianping.picassocommonmodules.model;

import android.widget.FrameLayout;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.ParsingJSHelper;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocommonmodules.widget.ScrollPageAdapter;
import com.dianping.picassocontroller.annotation.PCSIgnored;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPageViewModel extends PicassoModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance and createArray only forward to newInstance and newArray; of the four, only
     * newInstance checks for a patch redirect.
     */
    public static final DecodingFactory<ScrollPageViewModel> FACTORY = new DecodingFactory<ScrollPageViewModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ScrollPageViewModel[] createArray(int size) {
            return newArray(size);
        }

        @Override
        public ScrollPageViewModel createInstance() {
            return newInstance();
        }

        public ScrollPageViewModel[] newArray(int size) {
            return new ScrollPageViewModel[size];
        }

        public ScrollPageViewModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b55502917c992295a5e17adaa6afc860", 4611686018427387904L)) {
                return (ScrollPageViewModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b55502917c992295a5e17adaa6afc860");
            }
            return new ScrollPageViewModel();
        }
    };

    @Expose
    public PicassoModel[] children;

    @Expose
    public boolean clipsToBounds;

    @Expose
    public String textColor;

    @Expose
    public String backgroundColor;

    @Expose
    public int marginTop;

    @Expose
    public int marginLeft;

    @Expose
    public int height;

    @Expose
    public int width;

    @Expose
    public int zIndex;

    @Expose
    public int pageCount;

    @Expose
    public int pageIndex;

    @Expose
    public boolean loop;

    @Expose
    public boolean autoScroll;

    @Expose
    public boolean scrollEnabled;

    /**
     * Not assigned by readExtraProperty or switchModel, so it stays null unless set from outside
     * this class.
     */
    @PCSIgnored
    public ScrollPageAdapter adapter;

    /**
     * Null until switchModel builds it from width, height and the left and top margins.
     */
    public FrameLayout.LayoutParams layoutParams;

    @Override
    public void readExtraProperty(int key, Unarchived decoder) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[] {new Integer(key), decoder}, this, changeQuickRedirect, false, "f6b17803465cf01f618c5b369ad91488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(key), decoder}, (Object)this, changeQuickRedirect, false, "f6b17803465cf01f618c5b369ad91488");
            return;
        }
        // Each recognised numeric key fills one field; every other key goes to the superclass, so
        // properties this class does not declare are still read.
        switch(key) {
            case 2335:
                this.children = decoder.readArray(PICASSO_DECODER);
                break;
            case 28035:
                this.clipsToBounds = decoder.readBoolean();
                break;
            case 44321:
                this.backgroundColor = decoder.readString();
                break;
            case 48213:
                this.textColor = decoder.readString();
                break;
            case 3658:
                // Numbers arrive as doubles and the cast truncates toward zero, so 12.9 becomes 12
                // and -0.5 becomes 0; the same holds for every int field below.
                this.marginLeft = (int) decoder.readDouble();
                break;
            case 3659:
                this.marginTop = (int) decoder.readDouble();
                break;
            case 664:
                this.width = (int) decoder.readDouble();
                break;
            case 22165:
                this.height = (int) decoder.readDouble();
                break;
            case 1919:
                this.zIndex = (int) decoder.readDouble();
                break;
            case 26619:
                this.pageCount = (int) decoder.readDouble();
                break;
            case 6019:
                this.pageIndex = (int) decoder.readDouble();
                break;
            case 20207:
                this.loop = decoder.readBoolean();
                break;
            case 26769:
                this.autoScroll = decoder.readBoolean();
                break;
            case 10197:
                this.scrollEnabled = decoder.readBoolean();
                break;
            default:
                super.readExtraProperty(key, decoder);
                break;
        }
    }

    @Override
    public void switchModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "808cb57f12241687ce2a3f82fa4fde32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "808cb57f12241687ce2a3f82fa4fde32");
            return;
        }
        // A new params object is made on each call, so colours from an earlier call are replaced,
        // not merged.
        this.viewParams = new ScrollPageColorParams();
        // Passing this reaches ScrollPageColorParams.switchModel, which casts it back to
        // ScrollPageViewModel and fills textColor and backgroundColor.
        viewParams.switchModel(this);

        // Width and height are dp values converted to pixels with the context in
        // ParsingJSHelper.sContext; on a screen of density 2.0, 100 dp comes out at about 200 px.
        this.layoutParams = new FrameLayout.LayoutParams(PicassoUtils.dip2px(ParsingJSHelper.sContext, width), PicassoUtils.dip2px(ParsingJSHelper.sContext, height));
        // Only left and top margins are applied; right and bottom are fixed at 0.
        this.layoutParams.setMargins(PicassoUtils.dip2px(ParsingJSHelper.sContext, marginLeft),PicassoUtils.dip2px(ParsingJSHelper.sContext, marginTop), 0,0);
    }
}
