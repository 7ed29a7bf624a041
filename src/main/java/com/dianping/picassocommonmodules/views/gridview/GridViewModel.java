/*
 * Holds the decoded state of a grid view: its type, sections, load state, the optional header,
 * footer and loading sub-models, and the adapter that the wrapper attaches at update time.
 * readExtraProperty maps numeric property keys to fields and hands unknown keys to the base model.
 * The helper predicates work out the grid's mode from type and, for flow grids, from
 * layoutModel.title.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.support.annotation.Keep;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;

@SuppressWarnings({"unused", "NullableProblems"})
public class GridViewModel extends PicassoModel {

    public GridItem layoutModel;
    public GridSpacing otherModel;
    public String type;
    public GridSection[] items;
    public String loadState;

    public PicassoModel headerModel;
    public PicassoModel footerModel;
    public PicassoModel loadingModel;
    // Not decoded from the archive. GridViewWrapper sets it and moves it from the previous model
    // to the new one, so one adapter lasts across updates.
    @PCSIgnored
    @Keep
    public PicassoGridViewAdapter adapter;

    public static final DecodingFactory<GridViewModel> decoder = new DecodingFactory<GridViewModel>() {
        @Override
        public GridViewModel[] createArray(int size) {
            return new GridViewModel[size];
        }

        @Override
        public GridViewModel createInstance() {
            return new GridViewModel();
        }
    };

    @Override
    @Keep
    public void readExtraProperty(int prop, Unarchived in) throws ArchiveException {
        switch (prop) {
            case 24110: {
                items = in.readArray(GridSection.FACTORY);
                break;
            }
            case 23584: {
                headerModel = in.readObject(PicassoModel.PICASSO_DECODER);
                break;
            }
            case 37377: {
                footerModel = in.readObject(PicassoModel.PICASSO_DECODER);
                break;
            }
            case 32429: {
                loadState = in.readString();
                break;
            }
            case 22916: {
                type = in.readString();
                break;
            }
            case 33014: {
                loadingModel = in.readObject(PicassoModel.PICASSO_DECODER);
                break;
            }
            // isFlow reads type, so the branch taken depends on property 22916 having been read
            // before this one. If it hasn't been, type is still null and the layout is decoded
            // into otherModel.
            case 58124: {
                // the layout is decoded according to the grid type
                if (isFlow()) {
                    layoutModel = in.readObject(GridItem.FACTORY);
                } else {
                    otherModel = in.readObject(GridSpacing.FACTORY);
                }
                break;
            }
            default:
                super.readExtraProperty(prop, in);
                break;
        }
    }

    public boolean isFlow() {
        return "flow".equals(type);
    }

    public boolean isVertical() {
        // Precondition: a flow grid must have layoutModel decoded. For a non-flow grid the &&
        // stops early and layoutModel is never read.
        return isFlow() && "vertical".equals(layoutModel.title);
    }

    public boolean isHorizontal() {
        return isFlow() && "horizontal".equals(layoutModel.title);
    }
    // GridViewWrapper refuses the onPullDown action for this type, so a circle menu gets no
    // pull-to-refresh listener.
    public boolean isCircleMenu(){return "circleMenu".equals(type);} 

}
