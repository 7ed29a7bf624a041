/*
 * Renders a GridViewModel through GridViewWrapper inside a ViewHost and PicassoView container, as
 * the renderer does, then checks the resulting cells. setUp registers GridItemWrapper for
 * CELL_TYPE and builds a fresh host and container for each test. grid() builds a single-section
 * model of equal cells, and show() runs createView, refreshView, measure and layout in that order
 * at 300 by 1000. The tests cover the flow layout's row heights, the circle menu's arc placement
 * and a flow section that has only a header.
 */
package com.dianping.picassocommonmodules.views.gridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.ViewHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The grid as the renderer shows a script's model: through its wrapper, in its host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridViewWrapperTest {
    /**
     * Must match the type grid() gives every cell, so that the registered GridItemWrapper builds
     * them.
     */
    private static final int CELL_TYPE = 902;
    private final Context context = RuntimeEnvironment.getApplication();
    private ViewHost host;
    private PicassoView container;

    @Before
    public void setUp() {
        PicassoEnvironment.globalContext = context;
        PicassoViewMap.registerViewWrapper(CELL_TYPE, new GridItemWrapper());
        host = new ViewHost(context, null, null, null);
        container = new PicassoView(context);
        host.setPicassoView(container);
    }

    @Test
    public void flowGridSizesItsRowsWithTheSpanEdges() {
        GridViewModel model = grid("flow", 5);
        model.layoutModel = new GridItem();
        model.layoutModel.title = "vertical";
        model.layoutModel.rowIndex = 2;
        model.layoutModel.startColumn = 8;
        model.layoutModel.span = new GridItem.GridItemSpan();
        model.layoutModel.span.columnStart = 12;
        model.layoutModel.span.rowSpan = 30;

        PicassoGridView view = show(model);

        assertSame(view, host.findView("grid"));
        // Only the five cells become children here.
        assertEquals(5, view.getInnerView().getChildCount());
        // First row: top edge and row gap; middle row: row gap; last row: bottom edge.
        assertEquals(120, view.getInnerView().getChildAt(0).getLayoutParams().height);
        assertEquals(108, view.getInnerView().getChildAt(2).getLayoutParams().height);
        assertEquals(130, view.getInnerView().getChildAt(4).getLayoutParams().height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleMenuSpreadsItsItemsOverTheArcFromItsLeftEnd() {
        GridViewModel model = grid("circleMenu", 3);
        model.width = 300;
        model.height = 150;
        // The asserted centres all lie 100 from (150, 150): the left end at (50, 150), the top at
        // (150, 50) and the right end at (250, 150).
        model.otherModel = new GridSpacing();
        model.otherModel.bottom = 100;
        model.otherModel.top = 180;
        model.otherModel.right = 3;

        PicassoGridView view = show(model);

        // The cells sit at the arc's left end, top and right end; the slots before and after
        // them lie one gap beyond the ends, still on the laid-out path.
        assertCentre(view.getInnerView().getChildAt(1), 50, 150);
        assertCentre(view.getInnerView().getChildAt(2), 150, 50);
        assertCentre(view.getInnerView().getChildAt(3), 250, 150);
        assertArrayEquals(new int[]{0, 4}, view.getVisibleItems());
    }

    private static void assertCentre(View child, float x, float y) {
        // Centres are compared within 3 pixels, so rounding in the arc layout does not fail the
        // test.
        assertEquals(x, (child.getLeft() + child.getRight()) / 2f, 3f);
        assertEquals(y, (child.getTop() + child.getBottom()) / 2f, 3f);
    }

    private GridViewModel grid(String type, int cells) {
        GridViewModel model = new GridViewModel();
        model.type = type;
        model.hostId = host.getHostId();
        model.viewId = "grid";
        GridSection section = new GridSection();
        // cells may be 0, which gives an empty array that a test can then replace.
        section.cellModels = new PicassoModel[cells];
        for (int i = 0; i < cells; i++) {
            GridItemModel cell = new GridItemModel();
            ((PicassoModel) cell).type = CELL_TYPE;
            cell.width = 40;
            cell.height = 100;
            section.cellModels[i] = cell;
        }
        model.items = new GridSection[]{section};
        return model;
    }

    /**
     * The order matters: refreshView needs the view from createView and the container whose host
     * the model names. The exact measure gives the children their sizes before layout places them.
     */
    private PicassoGridView show(GridViewModel model) {
        GridViewWrapper wrapper = new GridViewWrapper();
        PicassoGridView view = wrapper.createView(context);
        wrapper.refreshView(view, model, container);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 1000);
        return view;
    }

    @Test
    public void flowSectionWithoutCellsStillShowsItsHeader() {
        GridViewModel model = grid("flow", 0);
        model.layoutModel = new GridItem();
        model.layoutModel.rowIndex = 2;
        model.layoutModel.span = new GridItem.GridItemSpan();
        // Setting cellModels to null, rather than leaving it empty, covers a section with no cell
        // array at all; the header alone must still give one child.
        model.items[0].cellModels = null;
        model.items[0].headerModel = new GroupModel();

        PicassoGridView view = show(model);

        assertEquals(1, view.getInnerView().getChildCount());
    }
}
