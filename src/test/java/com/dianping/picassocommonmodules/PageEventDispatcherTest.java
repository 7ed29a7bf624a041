/*
 * Checks that the popover bridge module reports its page's lifecycle to a listener registered with
 * PageEventDispatcher under the popover key. The test expects a show when the page's first popover
 * call creates the module and a hide when the page is destroyed. Events are appended in call
 * order, so the expected string checks the order as well.
 */
package com.dianping.picassocommonmodules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.meituan.tripBizApp.initsdk.PicassoInit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageEventDispatcherTest {

    /**
     * Filled by the listener in call order and compared through its toString.
     */
    private final List<String> events = new ArrayList<>();

    // A field, as the dispatcher holds its listeners weakly.
    private final PageEventDispatcher.PageVisibilityListener listener = new PageEventDispatcher.PageVisibilityListener() {
        @Override
        public void onShow(PicassoVCHost viewController, JSONObject context) {
            events.add("show");
        }

        @Override
        public void onHide(PicassoVCHost viewController, JSONObject context) {
            events.add("hide");
        }
    };

    @Test
    public void popoverModuleTellsTheRegisteredListenerOfItsPageShowAndHide() throws Exception {
        // Sets up Picasso with the test application before the listener is registered and any
        // bridge call is made.
        new PicassoInit(RuntimeEnvironment.getApplication()).init();
        PageEventDispatcher.getInstance().registerListener(PopoverModule.KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE, listener);

        // A host built on a plain, fully started activity, with null for its other three
        // arguments.
        PicassoVCHost page = new PicassoVCHost(Robolectric.buildActivity(Activity.class).setup().get(), null, null, null);
        // The page's first popover call creates its module (show); the page's destroy ends it (hide).
        BridgeManager.call(page, "popover", "hide", new JSONObject("{}"), new BridgeCallback((status, data) -> { }));
        page.onDestroy();

        // The bridge callback ignores its answer; only the listener's events are checked.
        assertEquals("[show, hide]", events.toString());
    }
}
