/*
 * Runs the waterfall list through WaterfallViewWrapper as the renderer would: a ViewHost with a
 * PicassoView container, a WaterfallModel naming that host, then createView, refreshView and a
 * real measure and layout. An item wrapper is registered for the item type so the adapter can
 * build rows. The host's callMethod is overridden to record which view actions the list calls back
 * into the script. A second test checks PCSWaterfallAdapter's position-to-section arithmetic on
 * its own.
 */
package com.dianping.picassocommonmodules.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallItemModel;
import com.dianping.picassocommonmodules.widget.WaterfallModel;
import com.dianping.picassocontroller.vc.ViewHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The waterfall list as the renderer shows a script's model: through its wrapper, in its host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterfallViewWrapperTest {
    /**
     * Any number works here, as long as registerViewWrapper and item() both use the same one.
     */
    private static final int ITEM_TYPE = 901;

    @Test
    public void waterfallShowsItsItemsAndAsksTheScriptForMoreAtTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        PicassoEnvironment.globalContext = context;
        // The item wrapper is registered under ITEM_TYPE before refreshView, so rows of that type
        // have a wrapper to build from.
        PicassoViewMap.registerViewWrapper(ITEM_TYPE, new WaterfallItemViewWrapper());
        List<String> calls = new ArrayList<>();
        ViewHost host = new ViewHost(context, null, null, null) {
            @Override
            public Value callMethod(String viewId, String method, JSONObject args) {
                calls.add(viewId + ":" + method);
                return null;
            }
        };
        PicassoView container = new PicassoView(context);
        host.setPicassoView(container);
        WaterfallModel model = new WaterfallModel();
        // hostId ties the model to this host, and that link is what lets host.findView("list")
        // return the view below.
        model.hostId = host.getHostId();
        model.viewId = "list";
        model.columns = 2;
        model.children = new PicassoModel[]{item(), item(), item()};
        // itemCount matches the three children. The adapter count of 4 asserted below is these
        // three plus the header row from headerModel.
        model.itemCount = 3;
        model.headerModel = new GroupModel();
        // Listing onLoadMore in actions lets the list call it. Three 50-high items fill only part
        // of a 2000-high view, so the end is visible at once and exactly one call is expected.
        model.actions = new String[]{"onLoadMore"};

        WaterfallViewWrapper wrapper = new WaterfallViewWrapper();
        PicassoWaterfallView view = wrapper.createView(context);
        wrapper.refreshView(view, model, container);
        // A real measure and layout are needed so the inner view lays out its rows and reaches the
        // end of the list.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 2000);

        assertSame(view, host.findView("list"));
        assertEquals(4, view.getAdapter().getItemCount());
        assertEquals(4, view.getInnerView().getChildCount());
        // item() never sets hostId, so this equality shows that refreshView passes the host id
        // down to the children.
        assertEquals(model.children[1].hostId, host.getHostId());
        assertEquals(List.of("list:onLoadMore"), calls);
    }

    @Test
    public void sectionPositionsCountAHeaderSlotBeforeEachSectionsItems() {
        WaterfallModel model = new WaterfallModel();
        model.children = new PicassoModel[0];
        // Two sections, of 2 and 3 items. Each section's header takes a position too, so positions
        // 0 to 6 run header, 0, 1, header, 0, 1, 2.
        model.indexes = new int[]{2, 3};
        // A null host is enough here, because the test only calls mapPositionToSection.
        PCSWaterfallAdapter adapter = new PCSWaterfallAdapter(null, model);

        // Each result is {index within the section, section}, with -1 for a header. So position 2
        // is item 1 of section 0, position 3 is section 1's header, and position 6 is item 2 of
        // section 1.
        assertArrayEquals(new int[]{-1, 0}, adapter.mapPositionToSection(0));
        assertArrayEquals(new int[]{1, 0}, adapter.mapPositionToSection(2));
        assertArrayEquals(new int[]{-1, 1}, adapter.mapPositionToSection(3));
        assertArrayEquals(new int[]{2, 1}, adapter.mapPositionToSection(6));
    }

    private static WaterfallItemModel item() {
        WaterfallItemModel item = new WaterfallItemModel();
        item.type = ITEM_TYPE;
        item.height = 50;
        return item;
    }
}
